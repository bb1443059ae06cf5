// Stand-in for AndEngine GLES1, which no registry serves: a sound loaded into a SoundPool.
package org.anddev.andengine.audio.sound;

import android.media.SoundPool;

public class Sound {

	private final SoundPool mSoundPool;
	private final int mSoundID;

	public Sound(SoundPool pSoundPool, int pSoundID) {
		mSoundPool = pSoundPool;
		mSoundID = pSoundID;
	}

	public void play() {
		// Always full volume, unlike AndEngine's Sound, whose volume can be set.
		mSoundPool.play(mSoundID, 1, 1, 1, 0, 1);
	}
}
