/*
 * Checks the title screen under Robolectric. Start and back swap the two panels. The sound switch
 * flips the "effect" flag in "data" and its image, and a later launch keeps the choice. It also
 * covers the help dialog, a single banner across pause and resume, and that every id in R matches
 * the packaged resources. countBanners is public and static so the upgrade tests count banners the
 * same way.
 */
package com.ralvator.tendrops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

	private static int soundImage(MainActivity activity) {
		// The drawable shadow reports the resource the background was created from, which tells
		// musicon from musicoff.
		return shadowOf(activity.findViewById(R.id.musicButton).getBackground()).getCreatedFromResId();
	}

	public static int countBanners(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int banners = 0;
		// Only direct children of the content view are counted.
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof AdView)
				banners++;
		return banners;
	}

	@Test
	public void startAndBackSwapThePanels() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View main = activity.findViewById(R.id.main), second = activity.findViewById(R.id.secondmain);
		// At launch only the main panel shows.
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(View.GONE, second.getVisibility());
		activity.findViewById(R.id.startButton).performClick();
		assertEquals(View.GONE, main.getVisibility());
		assertEquals(View.VISIBLE, second.getVisibility());
		activity.findViewById(R.id.second_back).performClick();
		assertEquals(View.VISIBLE, main.getVisibility());
		assertEquals(View.GONE, second.getVisibility());
	}

	@Test
	public void soundSwitchFlipsTheFlagAndTheImageAndIsKept() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.musicon, soundImage(activity));
		activity.findViewById(R.id.musicButton).performClick();
		// Read with a default of true, so only a stored false passes.
		assertFalse(activity.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("effect", true));
		assertEquals(R.drawable.musicoff, soundImage(activity));

		// A fresh activity reads the stored flag and so starts on musicoff.
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals(R.drawable.musicoff, soundImage(again));
		again.findViewById(R.id.musicButton).performClick();
		// The default of false this time proves that true was stored.
		assertTrue(again.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("effect", false));
		assertEquals(R.drawable.musicon, soundImage(again));
	}

	@Test
	public void theSettingsOpenOnPlatformsThatRefuseWorldReadableFiles() {
		// Apps targeting Android N or later get a SecurityException for world-readable preference
		// files. The target is set to N to show the switch still works, and finally puts the
		// shared application info back for later tests.
		ApplicationInfo app = RuntimeEnvironment.getApplication().getApplicationInfo();
		int target = app.targetSdkVersion;
		app.targetSdkVersion = Build.VERSION_CODES.N;
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			activity.findViewById(R.id.musicButton).performClick();
			assertEquals(R.drawable.musicoff, soundImage(activity));
		} finally {
			app.targetSdkVersion = target;
		}
	}

	@Test
	public void helpOpensTheRulesDialog() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.helpButton).performClick();
		// Robolectric keeps the last dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void theBannerIsAddedOnceAcrossResumes() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, countBanners(controller.get()));
		controller.pause().resume();
		assertEquals(1, countBanners(controller.get()));
	}

	@Test
	public void everyIdInRMatchesThePackagedResources() throws Exception {
		Context context = Robolectric.setupActivity(MainActivity.class);
		// Each nested R class, such as drawable or id, is checked field by field against the id
		// the runtime finds by name and type, so an R out of step with the packaged resources
		// fails with that type and name.
		for (Class<?> type : R.class.getClasses())
			for (Field field : type.getFields())
				assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null),
						context.getResources().getIdentifier(field.getName(), type.getSimpleName(),
								context.getPackageName()));
	}
}
