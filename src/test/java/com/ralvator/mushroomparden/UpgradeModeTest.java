/*
 * Drives the upgrade mode under Robolectric from the title screen to a running
 * MushroomPardenActivity. It checks the board, tap count and menus by reading private fields
 * through reflection. Each helper builds the next activity from the intent the previous one
 * started, and openLevels and click are shared with UpgradeMode800Test. Time passes only when
 * advance runs the main looper, where the engine's updates are posted, so every tap is followed by
 * a short advance. Boards are compared as 30-digit strings, read row by row over 6 rows of 5
 * cells.
 */
package com.ralvator.mushroomparden;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralvator.tendrops.MainActivity;
import com.ralvator.tendrops.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Upgrade mode as started from the title screen: start, upgrade, a pack, a level, then the game. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeModeTest {

	// Levels 1 and 2 of LevelPack1.xml
	private static final String LEVEL1 = "000000000000100002000010000100";
	private static final String LEVEL2 = "000000110001200000000000000000";

	private MushroomPardenActivity game;

	/**
	 * Walks from the runtime class up through its superclasses, since fields such as mainScene or
	 * grids may be declared on a parent. NoSuchFieldException is rethrown only after the class
	 * with no superclass has been searched.
	 */
	private static Object get(Object owner, String name) throws Exception {
		for (Class<?> type = owner.getClass();; type = type.getSuperclass())
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null)
					throw e;
			}
	}

	static void click(AdapterView<?> list, int position) {
		// performItemClick needs the clicked view, so a fresh one comes from the adapter; the
		// position doubles as the id, as in PackAdapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	static Intent nextStarted(android.app.Activity activity) {
		// Robolectric removes the intent it returns, so each call gives the next started activity,
		// or null when none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Start reveals the second panel, whose shengjiButton starts OptionActivity, and the activity
	 * is built from that very intent.
	 */
	private static OptionActivity openPacks() {
		MainActivity title = Robolectric.setupActivity(MainActivity.class);
		title.findViewById(R.id.startButton).performClick();
		title.findViewById(R.id.shengjiButton).performClick();
		return Robolectric.buildActivity(OptionActivity.class, nextStarted(title)).setup().get();
	}

	static LevelChoice openLevels(int pack, int topLevel) {
		OptionActivity packs = openPacks();
		// Written before the click so that LevelChoice, built afterwards, finds the top level
		// under "topLevel" plus the pack number, e.g. "topLevel1" for pack 1.
		packs.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putInt("topLevel" + pack, topLevel).commit();
		click((AdapterView<?>) packs.findViewById(R.id.level_gallery), pack);
		return Robolectric.buildActivity(LevelChoice.class, nextStarted(packs)).setup().get();
	}

	private void play(int level) {
		// Making the wanted level the top level of pack 0 leaves it open, so the click at its
		// index starts the game.
		LevelChoice levels = openLevels(0, level);
		click((AdapterView<?>) levels.findViewById(R.id.levelChoose), level);
		game = Robolectric.buildActivity(MushroomPardenActivity.class, nextStarted(levels)).setup().get();
	}

	private static void advance(int millis) {
		// Runs everything posted to the main looper within that time, including the engine's
		// update ticks every 16 ms, so 50 ms gives about three updates.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap on the game's view at a point of the 480x720 camera. */
	private void tap(float x, float y) {
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		// Maps camera coordinates onto the view's pixel size; on a 960 by 1440 view, a tap at
		// (240, 445) is sent at (480, 890).
		float scaleX = view.getWidth() / 480f, scaleY = view.getHeight() / 720f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * scaleX, y * scaleY, 0));
		advance(50);
	}

	private void tapCell(int row, int column) {
		// Cells are 90 pixels square from an origin at (15, 130) and the tap hits a cell's centre,
		// so cell (3, 2) is tapped at (240, 445).
		tap(15 + 90 * column + 45, 130 + 90 * row + 45);
	}

	private Scene menu() throws Exception {
		// Gives null while no menu is shown, as after retry or continue.
		return ((Scene) get(game, "mainScene")).getChildScene();
	}

	private void tapMenuItem(int id) throws Exception {
		// Every menu used here holds the item to press at child 1, and the ID check makes sure the
		// expected menu is up: 0 for the next level, 1 for retry, 2 for continue.
		Sprite item = (Sprite) menu().getChild(1);
		assertEquals(id, ((IMenuItem) item).getID());
		tap(item.getX() + item.getWidth() / 2, item.getY() + item.getHeight() / 2);
	}

	private String board() throws Exception {
		// Flattens the grid row by row into one digit per cell, so row 3, column 2 is character 3
		// * 5 + 2 = 17.
		StringBuilder cells = new StringBuilder();
		for (int[] row : (int[][]) get(game, "grids"))
			for (int cell : row)
				cells.append(cell);
		return cells.toString();
	}

	private String taps() throws Exception {
		return ((ChangeableText) get(game, "tapCountString")).getText();
	}

	@Test
	public void choosingAPackStoresTheModeAndOpensItsLevels() {
		OptionActivity packs = openPacks();
		AdapterView<?> gallery = (AdapterView<?>) packs.findViewById(R.id.level_gallery);
		// One gallery entry per pack in Constant.levels.
		assertEquals(11, gallery.getAdapter().getCount());
		click(gallery, 3);
		assertEquals(3, packs.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("mode", 0));
		assertEquals(LevelChoice.class.getName(), nextStarted(packs).getComponent().getClassName());
		packs.findViewById(R.id.option_back).performClick();
		assertTrue(packs.isFinishing());
	}

	@Test
	public void levelsPastTheTopLevelAreLockedAndAnOpenOneStartsTheGame() {
		LevelChoice levels = openLevels(1, 1);
		AdapterView<?> grid = (AdapterView<?>) levels.findViewById(R.id.levelChoose);
		// Every pack offers 150 levels.
		assertEquals(150, grid.getAdapter().getCount());
		TextView open = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.level);
		assertEquals(View.VISIBLE, open.getVisibility());
		// Labels count from 1, so index 1 shows "2".
		assertEquals("2", open.getText().toString());
		assertEquals(View.GONE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.level).getVisibility());

		click(grid, 2);
		// A locked level starts nothing.
		assertNull(nextStarted(levels));
		click(grid, 1);
		Intent intent = nextStarted(levels);
		assertEquals(MushroomPardenActivity.class.getName(), intent.getComponent().getClassName());
		// The extra carries the 0-based index, not the label.
		assertEquals(1, intent.getIntExtra("level", -1));
	}

	@Test
	public void theBoardComesFromThePackAndATapStepsAMushroomDown() throws Exception {
		play(0);
		assertEquals(LEVEL1, board());
		assertEquals("3", taps());
		// The scene's second child holds one mushroom sprite per nonzero cell of LEVEL1, which are
		// rows 2 to 5 of column 2.
		Entity blocks = ((Scene) get(game, "mainScene")).getChild(1);
		assertEquals(4, blocks.getChildCount());

		tapCell(3, 2);
		// One tap lowers the 2 at (3, 2) to 1 and costs one of the three taps; the sprite stays in
		// place and only its type changes.
		assertEquals('1', board().charAt(3 * 5 + 2));
		assertEquals("2", taps());
		assertEquals(4, blocks.getChildCount());
		assertEquals(1, ((com.ralvator.mushroomparden.util.MushroomSprite[][]) get(game, "blockGrids"))[3][2].getType());
	}

	@Test
	public void bluetsReachRowsFourAndFiveAndClearingTheBoardWins() throws Exception {
		play(0);
		tapCell(3, 2);
		tapCell(3, 2);
		// The second tap empties (3, 2), and two seconds lets the bullets and the bursts they
		// cause run until every mushroom is gone.
		advance(2000);
		assertEquals("000000000000000000000000000000", board());
		// Clearing level index 0 of pack 0 stores 1 as that pack's top level.
		assertEquals(1, game.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("topLevel0", 0));

		tapMenuItem(0);
		assertFalse(((Scene) get(game, "mainScene")).hasChildScene());
		// The next-level item loads LEVEL2 with its single tap.
		assertEquals(LEVEL2, board());
		assertEquals("1", taps());
	}

	@Test
	public void usingTheLastTapWithMushroomsLeftLosesAndRetryReloads() throws Exception {
		play(1);
		assertEquals(LEVEL2, board());
		// LEVEL2's only tap lowers the 2 at (2, 2) and leaves mushrooms on the board with no taps
		// left, which brings up the retry menu.
		tapCell(2, 2);
		advance(100);
		assertEquals("0", taps());
		tapMenuItem(1);
		assertNull(menu());
		// Retry restores both the board and the tap count.
		assertEquals(LEVEL2, board());
		assertEquals("1", taps());
	}

	@Test
	public void pauseFreezesTheGameUntilContinue() throws Exception {
		play(0);
		tapCell(2, 2);
		// (430, 60) is the pause button; while paused, two seconds pass without change and the tap
		// on (5, 2) is ignored.
		tap(430, 60);
		advance(2000);
		tapCell(5, 2);
		// The bullet sent down from (2, 2) has not yet reached the 2 at (3, 2).
		assertEquals('2', board().charAt(3 * 5 + 2));
		assertEquals('1', board().charAt(5 * 5 + 2));

		tapMenuItem(2);
		assertNull(menu());
		advance(2000);
		// After continue, that bullet goes on and lowers (3, 2) from 2 to 1.
		assertEquals('1', board().charAt(3 * 5 + 2));
	}

	@Test
	public void resetRestoresTheLevel() throws Exception {
		play(0);
		tapCell(3, 2);
		assertEquals("2", taps());
		// (50, 60) is the reset button.
		tap(50, 60);
		assertEquals(LEVEL1, board());
		assertEquals("3", taps());
	}
}
