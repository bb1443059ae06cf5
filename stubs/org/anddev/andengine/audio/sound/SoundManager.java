// Stand-in for AndEngine GLES1, which no registry serves: holds the SoundPool the game's sounds are loaded into.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class SoundManager {

	private final SoundPool mSoundPool = new SoundPool.Builder().setMaxStreams(5).build();

	public SoundPool getSoundPool() {
		return mSoundPool;
	}
}
