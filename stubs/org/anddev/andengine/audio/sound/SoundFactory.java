// Stand-in for AndEngine GLES1, which no registry serves: loads a sound asset into the SoundPool.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {

	private static String sAssetBasePath = "";

	/**
	 * Unchecked here; AndEngine throws unless the path is empty or ends in a slash.
	 */
	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath)
			throws IOException {
		final int soundID = pSoundManager.getSoundPool().load(pContext.getAssets().openFd(sAssetBasePath + pAssetPath), 1);
		return new Sound(pSoundManager.getSoundPool(), soundID);
	}
}
