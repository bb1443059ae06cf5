// Stand-in for AndEngine GLES1, which no registry serves: activity that builds the engine and scene and feeds touches to it.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseGameActivity extends Activity {

	protected Engine mEngine;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		onLoadResources();
		final Scene scene = onLoadScene();
		mEngine.setScene(scene);
		onLoadComplete();
		// A blank view stands in for AndEngine's render surface, so nothing is drawn; touches are
		// only scaled to the camera size.
		setContentView(new View(this) {
			@Override
			public boolean onTouchEvent(MotionEvent pEvent) {
				float x = pEvent.getX();
				float y = pEvent.getY();
				if (getWidth() > 0 && getHeight() > 0) {
					final Camera camera = mEngine.getCamera();
					x = x * camera.getWidth() / getWidth();
					y = y * camera.getHeight() / getHeight();
				}
				final Scene current = mEngine.getScene();
				if (current != null) {
					current.onSceneTouchEvent(new TouchEvent(pEvent.getActionMasked(), x, y));
				}
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEngine.start();
	}

	@Override
	protected void onPause() {
		mEngine.stop();
		super.onPause();
	}

	public void runOnUpdateThread(Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}

	public SoundManager getSoundManager() {
		return mEngine.getSoundManager();
	}
}
