/*
 * Runs the upgrade mode on a 480 by 800 dp mdpi display, which is 480 by 800 pixels. The test
 * reaches the game through UpgradeModeTest's static helpers. It checks that the title screen has
 * no banner while the game gets the taller camera and background and a single bottom banner that
 * survives a pause and resume.
 */
package com.ralvator.mushroomparden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.ralvator.mushroomparden.util.AbstractBaseGameActivity;
import com.ralvator.tendrops.MainActivity;
import com.ralvator.tendrops.R;
import com.ralvator.tendrops.TitleScreenTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The upgrade mode on a 480x800 display: a taller camera and background, the banner in the game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UpgradeMode800Test {

	/** The sizes are static: put back what every other test sees. */
	@After
	public void restoreCameraSize() {
		MainActivity.CAMERA_WIDTH = AbstractBaseGameActivity.CAMERA_WIDTH = 480;
		MainActivity.CAMERA_HEIGHT = AbstractBaseGameActivity.CAMERA_HEIGHT = 720;
	}

	@Test
	public void theGameGetsA480x800CameraAndBackgroundAndOneBannerAtTheBottom() {
		// Checked first because on this display the title screen carries no banner, whereas
		// TitleScreenTest, with no display qualifiers, finds one.
		assertEquals(0, TitleScreenTest.countBanners(Robolectric.setupActivity(MainActivity.class)));

		// Pack 0 with top level 0 leaves only its first level open, and the click at position 0
		// starts it.
		LevelChoice levels = UpgradeModeTest.openLevels(0, 0);
		UpgradeModeTest.click((AdapterView<?>) levels.findViewById(R.id.levelChoose), 0);
		ActivityController<MushroomPardenActivity> controller = Robolectric
				.buildActivity(MushroomPardenActivity.class, UpgradeModeTest.nextStarted(levels)).setup();
		MushroomPardenActivity game = controller.get();

		// The camera's sizes are floats, hence the zero delta.
		assertEquals(480, game.mCamera.getWidth(), 0);
		assertEquals(800, game.mCamera.getHeight(), 0);
		assertEquals(800, game.bgRegion.getHeight());
		assertEquals(1, TitleScreenTest.countBanners(game));
		// addContentView puts the banner after the engine's view.
		ViewGroup content = game.findViewById(android.R.id.content);
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		// Pausing and resuming must not add a second banner.
		controller.pause().resume();
		assertEquals(1, TitleScreenTest.countBanners(game));
	}
}
