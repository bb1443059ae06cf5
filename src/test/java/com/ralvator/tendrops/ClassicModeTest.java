/*
 * Drives the classic mode from the title screen into GameActivity under Robolectric and checks
 * GameView's private state through reflection. Tests write a known 6 by 6 board straight into the
 * view's ballIndex and ballCoors arrays. They tap cells through onTouchEvent and advance the game
 * by calling its private logic method, so each step happens exactly when the test asks. Sounds are
 * checked through the shadows of the view's MediaPlayer and SoundPool.
 */
package com.ralvator.tendrops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Classic mode as started from the title screen: start, classic, then the game. */
@RunWith(RobolectricTestRunner.class)
public class ClassicModeTest {

	/**
	 * A cell is 53 pixels square and the grid starts 100 pixels down, so cell (i, j) begins at x =
	 * 53 j and y = 100 + 53 i, and cell (2, 2) is tapped at (132, 232).
	 */
	private static final int CELL = 53, TOP = 100;

	private ActivityController<GameActivity> controller;
	private GameView view;

	@Before
	public void registerMusic() {
		// The shadow player rejects a data source it has no media info for, so every source gets a
		// 1000 ms length and no preparation delay, which lets the music start.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private void startGame(boolean sound) {
		MainActivity title = Robolectric.setupActivity(MainActivity.class);
		// The switch starts on, so one click turns the "effect" flag off before GameActivity reads
		// it.
		if (!sound)
			title.findViewById(R.id.musicButton).performClick();
		title.findViewById(R.id.startButton).performClick();
		title.findViewById(R.id.classicButton).performClick();
		Intent intent = shadowOf(title).getNextStartedActivity();
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		// The GameView is the content view's only child.
		view = (GameView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static Object get(Object owner, String name) throws Exception {
		// Looks only at fields declared on the runtime class itself, unlike UpgradeModeTest's
		// helper, so inherited fields can't be read this way.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private int intField(String name) throws Exception {
		return (Integer) get(view, name);
	}

	private int[][] board() throws Exception {
		return (int[][]) get(view, "ballIndex");
	}

	private int dropSize(int kind) throws Exception {
		return intField("drop" + kind + "Width");
	}

	/** Puts a known board in place, each drop centred in its cell as a new level does. */
	private void setBoard(int[][] sizes) throws Exception {
		// Writes into the view's own arrays, so the game sees the new board at once; an empty cell
		// gets size 0 and therefore its cell's centre.
		Point[][] coors = (Point[][]) get(view, "ballCoors");
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++) {
				board()[i][j] = sizes[i][j];
				int size = sizes[i][j] == 0 ? 0 : dropSize(sizes[i][j]);
				// For example, a drop 41 wide in column 1 gets x = 53 + (53 - 41) / 2 = 59, with
				// integer division rounding down.
				coors[i][j].set(CELL * j + (CELL - size) / 2, TOP + CELL * i + (CELL - size) / 2);
			}
	}

	private static int[][] emptyBoard() {
		return new int[6][6];
	}

	private void tap(int x, int y) {
		// Calls onTouchEvent directly, down then up at the same point, with board pixels and no
		// scaling.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void tapCell(int i, int j) {
		tap(CELL * j + CELL / 2, TOP + CELL * i + CELL / 2);
	}

	/** Runs one step of the loop's logic. */
	private void step() throws Exception {
		// logic is private, so it is called through reflection; each call is one step of what the
		// game's loop would do.
		Method logic = GameView.class.getDeclaredMethod("logic");
		logic.setAccessible(true);
		logic.invoke(view);
	}

	/** Runs the loop's logic step until no bullet flies. */
	private void settle() throws Exception {
		// The first step always runs, even with nothing in flight. After ten taps on size-4 drops
		// no bullet flies, and that single step is what ends the level. The cap of 500 steps keeps
		// a bullet that never goes away from hanging the test.
		for (int step = 0; step < 500 && (step == 0 || !((List<?>) get(view, "bulletList")).isEmpty()); step++)
			step();
	}

	private void clearTheBoardWithOneTap() throws Exception {
		// A lone size-1 drop at (0, 0) bursts when tapped, and its bullets find nothing to hit,
		// which leaves the board empty.
		int[][] sizes = emptyBoard();
		sizes[0][0] = 1;
		setBoard(sizes);
		tapCell(0, 0);
		settle();
	}

	private void tapLevelButton() throws Exception {
		Rect button = (Rect) get(view, "levelRect");
		tap(button.centerX(), button.centerY());
	}

	private int storedTopLevel() {
		// The -1 default tells a level never stored apart from any stored one.
		return controller.get().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("topLevel", -1);
	}

	private boolean effectPlayed(int resId) throws Exception {
		// Goes from the view to its effect player and on to that player's SoundPool, whose shadow
		// remembers every resource played.
		return shadowOf((SoundPool) get(get(view, "effectPlayer"), "soundPool")).wasResourcePlayed(resId);
	}

	@Test
	public void newGameStartsAtLevelOneWithTenDropsAndLoopingMusic() throws Exception {
		startGame(true);
		assertEquals(1, intField("level"));
		assertEquals(10, intField("dropNum"));
		for (int[] row : board())
			for (int size : row)
				assertTrue(size >= 0 && size <= 3);
		MediaPlayer player = (MediaPlayer) get(get(view, "musicPlayer"), "player");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		// Pausing and resuming the activity stops and restarts the music, and destroying it leaves
		// the player in END, the state after release.
		controller.pause();
		assertFalse(player.isPlaying());
		controller.resume();
		assertTrue(player.isPlaying());
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void soundOffPlaysNoMusicAndNoEffects() throws Exception {
		startGame(false);
		assertNull(get(view, "musicPlayer"));
		int[][] sizes = emptyBoard();
		sizes[2][2] = 3;
		setBoard(sizes);
		tapCell(2, 2);
		// The tap still shrinks the drop from 3 to 2; only the click effect is missing.
		assertEquals(2, board()[2][2]);
		assertFalse(effectPlayed(R.raw.click));
	}

	@Test
	public void aTapInsideADropUsesOneAndShrinksItCentred() throws Exception {
		startGame(true);
		int[][] sizes = emptyBoard();
		sizes[2][2] = 3;
		setBoard(sizes);
		Point drop = ((Point[][]) get(view, "ballCoors"))[2][2];
		int x = drop.x;

		// One pixel into cell (2, 2) is inside the cell but outside the centred drop, so the tap
		// changes nothing and costs no drop.
		tap(CELL * 2 + 1, TOP + CELL * 2 + 1);
		assertEquals(3, board()[2][2]);
		assertEquals(10, intField("dropNum"));

		tapCell(2, 2);
		assertEquals(2, board()[2][2]);
		assertEquals(9, intField("dropNum"));
		// The smaller drop stays centred: x moves right by half the difference between the two
		// widths.
		assertEquals(x + (dropSize(3) - dropSize(2)) / 2, drop.x);
		assertTrue(effectPlayed(R.raw.click));
	}

	@Test
	public void aBurstSendsFourBulletsAndEveryThirdBurstGivesADrop() throws Exception {
		startGame(true);
		int[][] sizes = emptyBoard();
		sizes[2][2] = 1;
		sizes[1][2] = 1;
		sizes[3][2] = 1;
		sizes[2][1] = 1;
		sizes[5][5] = 2;
		setBoard(sizes);

		// Bursting a size-1 drop sends one bullet in each of four directions.
		tapCell(2, 2);
		assertEquals(4, ((List<?>) get(view, "bulletList")).size());
		// With bullets in flight, the tap is refused with the clickwrong sound and the drop at (5,
		// 5) keeps size 2.
		tapCell(5, 5);
		assertEquals(2, board()[5][5]);
		assertTrue(effectPlayed(R.raw.clickwrong));

		settle();
		// The three size-1 neighbours are hit and burst too, four bursts in all; the third gives a
		// drop back, so 10 - 1 + 1 = 10.
		assertEquals(0, board()[1][2] + board()[3][2] + board()[2][1]);
		assertEquals(2, board()[5][5]);
		assertEquals(10, intField("dropNum"));
		assertTrue(effectPlayed(R.raw.bomb));
	}

	@Test
	public void aBulletThatLeavesOrHitsDoesNotHoldUpTheNextOne() throws Exception {
		startGame(true);
		int[][] sizes = emptyBoard();
		sizes[0][2] = 1;
		sizes[0][0] = 2;
		setBoard(sizes);
		tapCell(0, 2);
		List<?> bullets = (List<?>) get(view, "bulletList");
		// Index 0 is the north bullet, then east, west and south.
		Bullet east = (Bullet) bullets.get(1), west = (Bullet) bullets.get(2), south = (Bullet) bullets.get(3);
		int eastX = east.getBulletX(), westX = west.getBulletX(), southY = south.getBulletY();

		// The north bullet leaves the grid first, then the west one hits the drop at (0, 0).
		while (bullets.size() == 4)
			step();
		// Equal travel shows no bullet skipped its move in the step that removed another.
		assertEquals(westX - west.getBulletX(), east.getBulletX() - eastX);
		while (bullets.size() == 3)
			step();
		assertEquals(1, board()[0][0]);
		// The west bullet lowered the size-2 drop at (0, 0) to 1, and again the remaining bullets
		// kept pace.
		assertEquals(south.getBulletY() - southY, east.getBulletX() - eastX);
	}

	@Test
	public void aTapWaitsWhileTheLoopHoldsTheBoard() throws Exception {
		startGame(true);
		int[][] sizes = emptyBoard();
		sizes[2][2] = 3;
		setBoard(sizes);
		Thread tapper = new Thread(() -> tapCell(2, 2));
		// Holding the holder's monitor makes the tap thread wait for it, so after 200 ms the drop
		// is still 3; once the monitor is released, the tap completes and lowers it to 2.
		synchronized (view.getHolder()) {
			tapper.start();
			tapper.join(200);
			assertEquals(3, board()[2][2]);
		}
		tapper.join();
		assertEquals(2, board()[2][2]);
	}

	@Test
	public void clearingTheBoardWinsAndContinueGivesTheNextLevel() throws Exception {
		startGame(true);
		clearTheBoardWithOneTap();
		assertTrue((Boolean) get(view, "isWin"));
		assertTrue(effectPlayed(R.raw.win));

		tapLevelButton();
		// After a win, the level button opens level 2 with a fresh 10 drops.
		assertEquals(2, intField("level"));
		assertEquals(10, intField("dropNum"));
		assertFalse((Boolean) get(view, "isLevelOver"));
	}

	@Test
	public void usingTheLastDropWithDropsLeftLosesAndStoresTheBestLevel() throws Exception {
		startGame(true);
		clearTheBoardWithOneTap();
		tapLevelButton();

		int[][] full = emptyBoard();
		// One tap on a size-4 drop causes no burst, so ten taps on cells (0, 0) to (1, 3) use all
		// ten drops with the board still full.
		for (int[] row : full)
			java.util.Arrays.fill(row, 4);
		setBoard(full);
		for (int j = 0; j < 10; j++)
			tapCell(j / 6, j % 6);
		settle();
		assertTrue((Boolean) get(view, "isLevelOver"));
		assertFalse((Boolean) get(view, "isWin"));
		// The stored value is 1 even though the loss came on level 2.
		assertEquals(1, storedTopLevel());
		assertTrue(effectPlayed(R.raw.lose));

		tapLevelButton();
		// After a loss, the level button starts over at level 1.
		assertEquals(1, intField("level"));
		assertEquals(10, intField("dropNum"));
	}

	@Test
	public void theSurfaceGoingAwayStoresTheLevelAndEndsTheGame() throws Exception {
		startGame(true);
		// Losing the surface stores the level, finishes the activity and marks the game over.
		view.surfaceDestroyed(view.getHolder());
		assertEquals(1, storedTopLevel());
		assertTrue(controller.get().isFinishing());
		assertTrue((Boolean) get(view, "isOver"));
	}
}
