/*
 * Fills the screen with a GameView and always gives it a SoundPoolTool for effects. It adds a
 * MIDPlayer for the music only when the flag is on, which is the default. initAll runs before the
 * view becomes the content. Pause, resume and destroy then pause, continue and free that music,
 * each behind a null check because no player exists when sound was off.
 */
package com.ralvator.tendrops;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hosts the classic game's GameView. Music plays only while the "effect" flag in "data" is on.
 */
public class GameActivity extends Activity {

	private MIDPlayer musicPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GameView gameView = new GameView(this);
		if (getSharedPreferences("data", MODE_PRIVATE)
				.getBoolean("effect", true)) {
			musicPlayer = new MIDPlayer(this, R.raw.music);
			gameView.setMIDMusic(musicPlayer);
		}
		gameView.setEffectPlayer(new SoundPoolTool(this));
		gameView.initAll();
		setContentView(gameView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (musicPlayer != null)
			musicPlayer.pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (musicPlayer != null)
			musicPlayer.continueMusic();
	}

	@Override
	protected void onDestroy() {
		if (musicPlayer != null)
			musicPlayer.freeMusic();
		super.onDestroy();
	}
}
