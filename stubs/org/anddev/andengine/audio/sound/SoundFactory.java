// Stand-in for AndEngine GLES1, which no registry serves: loads a sound asset, via a copy in the cache dir.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SoundFactory {

	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath)
			throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		final File file = new File(pContext.getCacheDir(), path);
		file.getParentFile().mkdirs();
		final InputStream in = pContext.getAssets().open(path);
		try {
			final OutputStream out = new FileOutputStream(file);
			try {
				final byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		final int soundID = pSoundManager.getSoundPool().load(file.getAbsolutePath(), 1);
		return new Sound(pSoundManager.getSoundPool(), soundID);
	}
}
