/*
 * Loads five raw effects into one SoundPool when built and plays one at a time, chosen by role
 * constant. The mute flag is read from preferences only in the constructor, so a later change to
 * "effect" applies only to a newly built instance.
 */
package com.ralvator.tendrops;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Plays five effects, all muted when the "effect" preference is false.
 */
public class SoundPoolTool {

	public static int BOMB = 0;
	public static int WIN = 1;
	public static int LOSE = 2;
	public static int CLICK = 3;
	public static int CLICKWRONG = 4;

	/**
	 * At most two effects play at once; starting a third stops one of the running streams.
	 */
	private SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 10);

	private int bomb, win, lose, click, clickwrong;

	private boolean musicState;

	public SoundPoolTool(Context context) {
		// load is asynchronous and returns a sample id at once; a play request made before loading
		// finishes gives no sound.
		bomb = soundPool.load(context, R.raw.bomb, 0);
		win = soundPool.load(context, R.raw.win, 0);
		lose = soundPool.load(context, R.raw.lose, 0);
		click = soundPool.load(context, R.raw.click, 0);
		clickwrong = soundPool.load(context, R.raw.clickwrong, 0);
		SharedPreferences sharedPre = context.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		musicState = sharedPre.getBoolean("effect", true);
	}

	public void play(int role) {
		if (musicState) {
			// Roles outside 0 to 4 play nothing. Each match plays once at full volume on both
			// channels at rate 2, which is double speed.
			if (role == BOMB)
				soundPool.play(bomb, 1, 1, 0, 0, 2);
			else if (role == WIN)
				soundPool.play(win, 1, 1, 0, 0, 2);
			else if (role == LOSE)
				soundPool.play(lose, 1, 1, 0, 0, 2);
			else if (role == CLICK)
				soundPool.play(click, 1, 1, 0, 0, 2);
			else if (role == CLICKWRONG)
				soundPool.play(clickwrong, 1, 1, 0, 0, 2);
		}
	}

}
