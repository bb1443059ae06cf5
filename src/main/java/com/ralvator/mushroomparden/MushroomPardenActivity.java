/*
 * Runs one puzzle level on a grid where each cell in grids holds a mushroom type, or 0 for empty,
 * and blockGrids holds the matching sprite placed from points. Loading the level XML fills the
 * board and the tap budget through addBlocks. A tap on a cell costs one tap and either lowers its
 * type by one or, at MUSH_TYPE1, clears it and fires four bluets. The per-frame update handler
 * moves the bluets and lets each hit lower or pop a block, then decides win or loss once none are
 * left. Win, lose and pause overlays are menu scenes whose items reload or advance the level
 * through gotoLevel, and a win saves the unlocked level count per mode.
 */
package com.ralvator.mushroomparden;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ralvator.mushroomparden.util.AbstractBaseGameActivity;
import com.ralvator.mushroomparden.util.BluetSprite;
import com.ralvator.mushroomparden.util.BombSprite;
import com.ralvator.mushroomparden.util.MushroomSprite;

import java.io.IOException;
import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.MenuScene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.level.LevelLoader;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class MushroomPardenActivity extends AbstractBaseGameActivity 
	implements Scene.IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {

	/**
	 * STATE_GAME runs logicGame each frame and STATE_OVER shows the win or lose overlay; gotoLevel
	 * sets it back to STATE_GAME.
	 */
	private int gameState = STATE_GAME;
	/**
	 * False while any bluet is in flight, so taps wait until a chain reaction has settled.
	 */
	private boolean canTouch = true;
	/**
	 * True from a tap until its queued sprite swap has run, so a second tap cannot act on a cell
	 * whose sprite is still being replaced.
	 */
	private boolean isTouchingBlock = false;
	private boolean win = false;

	private LevelLoader levelLoader;
	/**
	 * Taps left: set from the level's taps attribute in addBlocks and lowered by one for each tap
	 * on a non-empty cell.
	 */
	private int tapCount = 0;
	private int currLevel;
	/**
	 * Read from preferences; it selects LevelPack(mode + 1).xml, the levels[mode] count and the
	 * topLevel+mode key.
	 */
	private int mode;

	/**
	 * grids holds each cell's mushroom type, with 0 for empty; blockGrids is null wherever grids
	 * is 0; points holds each cell's top-left pixel corner.
	 */
	private int[][] grids;
	private MushroomSprite[][] blockGrids;
	private Point[][] points;

	/**
	 * Bluets in flight; logicGame treats an empty list as the end of a move.
	 */
	private ArrayList<BluetSprite> bluetSprites;

	private ChangeableText tapCountString;
	
	/*
	 * 状态菜单
	 */
	private MenuScene mWinScene;
	private MenuScene mLoseScene;
	private MenuScene mPauseScene;
	
	private Scene mainScene;
	
	/**
	 * Set on a reset tap and cleared only after the queued gotoLevel has run, so repeated taps
	 * queue a single reset.
	 */
	private boolean resetClicked = false;

	private AdView adView;
	
	/**
	 * 添加广告
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The ad banner is added only when CAMERA_HEIGHT is 800, and only once, not on every resume.
		if (CAMERA_HEIGHT == 800 && adView == null) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.bottomMargin = 0;
			layoutParams.gravity = Gravity.BOTTOM;
			// The banner is laid over the engine's view, anchored to the bottom edge.
			addContentView(adView, layoutParams);
			AdRequest request = new AdRequest();
			adView.loadAd(request);
		}
	}
		
	@Override
	protected void onDestroy() {
		if (adView != null) {
			// 结束后销毁
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * 加载资源完成后的场景初始化
	 */
	@Override
	public Scene onLoadScene() {
		this.mEngine.registerUpdateHandler(new FPSLogger());
		final Scene scene = new Scene();

		// One empty entity per layer; children draw in attach order, so a sprite's LAYER_* index
		// decides what draws over it.
		for (int i = 0; i < LAYER_COUNT; i++) {
			scene.attachChild(new Entity());
		}

		scene.setBackgroundEnabled(false);

		// 添加背景图
		scene.getChild(LAYER_BACKGROUND).attachChild(new Sprite(0, 0, bgRegion));
		
		// 添加Tap文字
		tapCountString = new ChangeableText(0, 0, mFont, "0", "X".length());
		tapCountString.setPosition(230, 40);
		scene.getChild(LAYER_OVER).attachChild(tapCountString);

		// 行列信息、地图坐标信息
		grids = new int[BOARD_ROWS][BOARD_COLUMNS];
		blockGrids = new MushroomSprite[BOARD_ROWS][BOARD_COLUMNS];
		points = new Point[BOARD_ROWS][BOARD_COLUMNS];

		for (int i = 0; i < grids.length; i++) {
			for (int j = 0; j < grids[i].length; j++) {
				grids[i][j] = 0;
				blockGrids[i][j] = null;
				// Column j sets x and row i sets y, each stepping BLOCK_SIZE pixels from the board
				// offset; row 1, column 2 starts at (2 * BLOCK_SIZE + BOARD_OFFSET_X, BLOCK_SIZE +
				// BOARD_OFFSET_Y).
				points[i][j] = new Point(j * BLOCK_SIZE + BOARD_OFFSET_X, i * BLOCK_SIZE + BOARD_OFFSET_Y);
			}
		}

		// 取得必要参数
		currLevel = this.getIntent().getIntExtra("level", 0);

		levelLoader = new LevelLoader();
		levelLoader.setAssetBasePath("level/");

		// Gives the root element a handler that does nothing; only the entity elements carry level
		// data.
		levelLoader.registerEntityLoader("level", new LevelLoader.IEntityLoader() {
			public void onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {
			}
		});

		// 关卡数据读取
		levelLoader.registerEntityLoader(TAG_ENTITY, new LevelLoader.IEntityLoader() {
			public void onLoadEntity(final String pEntityName,
					final Attributes pAttributes) {
				final int levelNumber = SAXUtils.getIntAttributeOrThrow(
						pAttributes, TAG_ENTITY_ATTRIBUTE_num);

				// Level numbers in the XML are 1-based, so currLevel 0 matches the entity whose
				// num is 1; all other entities are skipped.
				if (levelNumber == currLevel + 1) {
					String zappers = SAXUtils.getAttribute(pAttributes,
							TAG_ENTITY_ATTRIBUTE_zap, "");
					String solutions = SAXUtils.getAttribute(pAttributes,
							TAG_ENTITY_ATTRIBUTE_solu, "");
					int taps = SAXUtils.getIntAttributeOrThrow(pAttributes,
							TAG_ENTITY_ATTRIBUTE_taps);
					addBlocks(taps, zappers, solutions, scene);
				}
			}
		});

		// logic时用的对象
		bluetSprites = new ArrayList<BluetSprite>();

		// initLevel parses the level before the scene is returned, so grids, points, blockGrids
		// and tapCountString must already exist for addBlocks.
		initLevel(currLevel);
		initButton(scene);

		initWinScene();
		initLoseScene();
		initPauseScene();

		// 逻辑处理过程
		scene.registerUpdateHandler(new IUpdateHandler() {
			public void reset() {
			}

			// Runs only while this scene updates; a child scene set with modal update stops it,
			// which freezes play under the pause overlay and keeps the STATE_OVER branch from
			// repeating.
			public void onUpdate(final float pSecondsElapsed) {
				logic(scene);
			}
		});

		scene.setOnSceneTouchListener(this);

		this.mainScene = scene;
		return scene;
	}

	private void initLevel(int currLevel) {
		try {
			SharedPreferences preferences = getSharedPreferences("data",
					Context.MODE_PRIVATE);
			// mode defaults to 0, the first pack; an IOException is only logged and leaves the
			// board empty.
			mode = preferences.getInt("mode", 0);
			levelLoader.loadLevelFromAsset(this, "LevelPack" + (mode + 1)
					+ ".xml");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	private void initButton(final Scene scene) {
		final Sprite resetButton = new Sprite(0, 0, 80, 100, resetRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// A reset fires on release, at most once until the queued reload has run.
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP
						&& resetClicked == false) {
					resetClicked = true;
					if (effectState) {
						buttonSound.play();
					}
					// gotoLevel detaches sprites, so it is queued to the update thread rather than
					// run inside touch handling.
					runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							gotoLevel(currLevel);
							resetClicked = false;
						}
					});
				}
				return true;
			}
		};
		resetButton.setPosition(10, 10);
		scene.getChild(LAYER_OVER).attachChild(resetButton);
		scene.registerTouchArea(resetButton);

		final Sprite pauseButton = new Sprite(0, 0, 80, 100, pauseRegion) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
					if (effectState) {
						buttonSound.play();
					}
					// Modal update and touch freeze the level under the pause overlay while the
					// level stays drawn.
					scene.setChildScene(mPauseScene, false, true, true);
				}
				return true;
			}
		};
		pauseButton.setPosition(390, 10);
		scene.getChild(LAYER_OVER).attachChild(pauseButton);
		scene.registerTouchArea(pauseButton);
	}

	/**
	 * 添加方块
	 * @param taps
	 * @param zappers
	 * @param solutions
	 * @param scene
	 */
	private void addBlocks(final int taps, final String zappers, final String solutions,
			final Scene scene) {
		for (int i = 0; i < grids.length; i++) {
			for (int j = 0; j < grids[i].length; j++) {
				// zappers holds one digit per cell in row-major order: row i, column j reads
				// character i * BOARD_COLUMNS + j, and a '3' there places a type-3 mushroom. A
				// non-digit makes parseInt throw, and a string shorter than the board makes charAt
				// throw.
				final int num = Integer.parseInt(String.valueOf(zappers
						.charAt(i * BOARD_COLUMNS + j)));
				grids[i][j] = num;
				if (num != 0) {
					blockGrids[i][j] = getMushroomSprite(num);
					// Centres the sprite in its cell: a sprite 60 pixels wide in a 90-pixel cell
					// sits (90 - 60) / 2 = 15 pixels right of the corner.
					blockGrids[i][j].setPosition(points[i][j].x
							+ (BLOCK_SIZE - blockGrids[i][j].getWidthScaled())
							/ 2, points[i][j].y
							+ (BLOCK_SIZE - blockGrids[i][j].getHeightScaled())
							/ 2);

					scene.getChild(LAYER_GAME).attachChild(blockGrids[i][j]);

					blockGrids[i][j].setInUse(true);
				}
			}
		}

		tapCount = taps;
		tapCountString.setText("" + tapCount);
	}

	/**
	 * 逻辑处理
	 * @param scene
	 */
	private void logic(Scene scene) {
		switch (gameState) {
		case STATE_GAME:
			logicGame(scene);
			break;
		case STATE_OVER:
			if (win) {
				if (effectState) {
					winSound.play();
				}
		        
				// 添加成绩表
		        SharedPreferences preferences = getSharedPreferences("data", Context.MODE_PRIVATE);
		        // The key stores how many levels of this mode are unlocked: winning level 4 while
		        // it holds 4 raises it to 5, and replaying level 2 leaves it unchanged.
		        int topLevel = preferences.getInt("topLevel" + mode, 0);
		        if (currLevel >= topLevel) {
		        	SharedPreferences.Editor editor = preferences.edit();
		        	editor.putInt("topLevel" + mode, currLevel + 1);
		        	editor.commit();
		        }
				scene.setChildScene(mWinScene, false, true, true);
			} else {
				if (effectState) {
					loseSound.play();
				}
				scene.setChildScene(mLoseScene, false, true, true);
			}
			break;
		default:
			break;
		}
	}

	private void addFourBluetSprite(final Scene scene, int x, int y) {
		// One bluet for each direction index 0 to 3, all starting at the cell centre; moveBluets
		// reads the index back through getDirect.
		for (int i = 0; i < 4; i++) {
			BluetSprite bluet = getBluetSprite();
			bluet.setPosition(points[x][y].x
					+ (BLOCK_SIZE - bluet.getWidthScaled()) / 2,
					points[x][y].y
							+ (BLOCK_SIZE - bluet.getHeightScaled()) / 2);

			bluet.setDirect(i);
			scene.getChild(LAYER_GAME).attachChild(bluet);
			bluet.setInUse(true);
			bluetSprites.add(bluet);
		}
	}

	/**
	 * 移除一个弹珠
	 * @param bluetSprite
	 * @param scene
	 */
	private void removeBluet(BluetSprite bluetSprite, Scene scene) {
		// Removal from bluetSprites is left to the caller.
		bluetSprite.detachSelf();
		bluetSprite.clearEntityModifiers();
		bluetSprite.setInUse(false);
	}

	/**
	 * 判断是否需要将弹珠移除场外
	 * @param scene
	 */
	private void removeBluets(Scene scene) {
		for (int i = 0; i < bluetSprites.size(); i++) {
			BluetSprite bluet = bluetSprites.get(i);
			// A bluet is dropped 30 pixels past the left or top edge but as soon as its x or y
			// passes the right or bottom edge.
			if (bluet.getX() > CAMERA_WIDTH || bluet.getX() < -30
					|| bluet.getY() > CAMERA_HEIGHT || bluet.getY() < -30) {
				removeBluet(bluet, scene);
				bluetSprites.remove(i);
			}
		}
	}

	private void moveBluets() {
		for (int i = 0; i < bluetSprites.size(); i++) {
			BluetSprite bluet = bluetSprites.get(i);
			// Each frame moves a bluet BLUET_SPEED pixels regardless of elapsed time; any
			// direction other than left, right or up moves it down.
			if (bluet.getDirect() == BLUET_LEFT) {
				bluet.setPosition(bluet.getX() - BLUET_SPEED, bluet.getY());
			} else if (bluet.getDirect() == BLUET_RIGHT) {
				bluet.setPosition(bluet.getX() + BLUET_SPEED, bluet.getY());
			} else if (bluet.getDirect() == BLUET_UP) {
				bluet.setPosition(bluet.getX(), bluet.getY() - BLUET_SPEED);
			} else {
				bluet.setPosition(bluet.getX(), bluet.getY() + BLUET_SPEED);
			}
		}
	}

	private void manageBluetBlock(BluetSprite bluetSprite, int x, int y,
			Scene scene) {
		// Already on the update thread, so unlike touchedBlock it swaps sprites directly and
		// spends no tap.
		removeBluet(bluetSprite, scene);

		if (effectState) {
			// popSounds is indexed by type minus one.
			popSounds[blockGrids[x][y].getType() - 1].play();
		}

		// A MUSH_TYPE1 block is cleared and bursts into four new bluets, which can hit
		// neighbouring blocks and carry the chain on.
		if (blockGrids[x][y].getType() == MUSH_TYPE1) {
			grids[x][y] = 0;

			final BombSprite bomb = getBombSprite();

			blockGrids[x][y].detachSelf();
			blockGrids[x][y].setInUse(false);
			blockGrids[x][y] = null;

			addFourBluetSprite(scene, x, y);

			bomb.setPosition(points[x][y].x
					+ (BLOCK_SIZE - bomb.getWidthScaled()) / 2,
					points[x][y].y
							+ (BLOCK_SIZE - bomb.getHeightScaled()) / 2);
			scene.getChild(LAYER_GAME).attachChild(bomb);
			bomb.setInUse(true);

			// The bomb animation plays once at 40 ms per frame; its removal is queued when it
			// ends.
			bomb.animate(40, false, new AnimatedSprite.IAnimationListener() {
				@Override
				public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
					removeBombSprite(bomb, scene);
				}
			});
		} else {
			// Any higher type drops by one: a type-3 block becomes type 2 in grids and in its
			// replacement sprite.
			grids[x][y] = blockGrids[x][y].getType() - 1;

			blockGrids[x][y].detachSelf();
			blockGrids[x][y].setInUse(false);
			// The right side reads the old sprite's type before the assignment replaces it.
			blockGrids[x][y] = getMushroomSprite(blockGrids[x][y].getType() - 1);
			blockGrids[x][y]
					.setPosition(
							points[x][y].x
									+ (BLOCK_SIZE - blockGrids[x][y]
											.getWidthScaled()) / 2, points[x][y].y
									+ (BLOCK_SIZE - blockGrids[x][y]
											.getHeightScaled()) / 2);
			scene.getChild(LAYER_GAME).attachChild(blockGrids[x][y]);
			blockGrids[x][y].setInUse(true);
		}
	}

	/**
	 * 弹珠与障碍的碰撞检测
	 * @param scene
	 */
	private void collideBluetWithBlock(Scene scene) {
		// Each bluet hits at most one block per frame; after it is removed at index i, i is
		// stepped back so the bluet shifted into that slot is still checked.
		for (int i = 0; i < bluetSprites.size(); i++) {
			BluetSprite bluet = bluetSprites.get(i);
			for (int j = 0; j < BOARD_ROWS; j++) {
				boolean hit = false;
				for (int k = 0; k < BOARD_COLUMNS; k++) {
					// Only non-empty cells are tested, since blockGrids is null wherever grids is
					// 0.
					if (grids[j][k] != 0 && bluet.collidesWith(blockGrids[j][k])) {
						manageBluetBlock(bluet, j, k, scene);
						bluetSprites.remove(i);
						hit = true;
						break;
					}
				}

				if (hit) {
					i--;
					break;
				}
			}
		}
	}

	/**
	 * 关卡游戏逻辑
	 * @param scene
	 */
	private void logicGame(Scene scene) {
		// With nothing in flight the last move has settled. Out of taps, the level ends and is won
		// only if every cell is 0; with taps left, an empty board wins early and otherwise play
		// goes on.
		if (bluetSprites.size() == 0) {
			if (tapCount == 0) {
				boolean over = true;
				next: for (int i = 0; i < BOARD_ROWS; i++) {
					for (int j = 0; j < BOARD_COLUMNS; j++) {
						if (grids[i][j] != 0) {
							over = false;
							break next;
						}
					}
				}

				win = over;
				gameState = STATE_OVER;
			} else {
				boolean over = true;
				next: for (int i = 0; i < BOARD_ROWS; i++) {
					for (int j = 0; j < BOARD_COLUMNS; j++) {
						if (grids[i][j] != 0) {
							over = false;
							break next;
						}
					}
				}

				if (over) {
					win = true;
					gameState = STATE_OVER;
				}
			}
			canTouch = true;
		} else {
			// 动作
			canTouch = false;
			removeBluets(scene);
			collideBluetWithBlock(scene);
			moveBluets();
		}
	}

	/**
	 * Runs from the animation callback, so detaching is deferred to the update thread.
	 */
	private void removeBombSprite(final BombSprite bombSprite, final Scene scene) {
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				bombSprite.detachSelf();
				bombSprite.setInUse(false);
			}
		});
	}

	private void touchedBlock(final int x, final int y, final Scene scene) {
		// Taps on empty cells are ignored and cost nothing.
		if (grids[x][y] != 0) {
			if (effectState) {
				popSounds[blockGrids[x][y].getType() - 1].play();
			}
			
			if (blockGrids[x][y].getType() == MUSH_TYPE1) {
				isTouchingBlock = true;

				// grids changes now so logicGame sees the new state at once, while the sprite swap
				// waits for the update thread.
				grids[x][y] = 0;
				runOnUpdateThread(new Runnable() {
					// The bomb is fetched when the Runnable is built, in touch handling, and
					// placed only when it runs.
					final BombSprite bomb = getBombSprite();

					@Override
					public void run() {
						blockGrids[x][y].detachSelf();
						blockGrids[x][y].setInUse(false);
						blockGrids[x][y] = null;

						addFourBluetSprite(scene, x, y);
						
						bomb.setPosition(points[x][y].x
								+ (BLOCK_SIZE - bomb.getWidthScaled()) / 2,
								points[x][y].y
										+ (BLOCK_SIZE - bomb.getHeightScaled())
										/ 2);
						scene.getChild(LAYER_GAME).attachChild(bomb);
						bomb.setInUse(true);

						bomb.animate(40, false, new AnimatedSprite.IAnimationListener() {
							@Override
							public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
								removeBombSprite(bomb, scene);
							}
						});
						
						isTouchingBlock = false;
					}

				});

			} else {
				isTouchingBlock = true;

				grids[x][y] = blockGrids[x][y].getType() - 1;

				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						blockGrids[x][y].detachSelf();
						blockGrids[x][y].setInUse(false);
						blockGrids[x][y] = getMushroomSprite(blockGrids[x][y]
								.getType() - 1);
						blockGrids[x][y].setPosition(points[x][y].x
								+ (BLOCK_SIZE - blockGrids[x][y]
										.getWidthScaled()) / 2, points[x][y].y
								+ (BLOCK_SIZE - blockGrids[x][y]
										.getHeightScaled()) / 2);
						scene.getChild(LAYER_GAME).attachChild(blockGrids[x][y]);
						blockGrids[x][y].setInUse(true);
						isTouchingBlock = false;
					}
				});

			}
			
			// tapCount can reach 0 here; logicGame ends the level once any bluets this tap
			// launched are gone.
			tapCount--;
			tapCountString.setText("" + tapCount);
		}
	}

	/**
	 * 触屏交互
	 */
	@Override
	public boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent) {
		// A tap counts on release.
		if (gameState == STATE_GAME && canTouch && touchEvent.getAction() == TouchEvent.ACTION_UP && !isTouchingBlock) {
			int x = (int) touchEvent.getX();
			int y = (int) touchEvent.getY();

			if (y >= BOARD_OFFSET_Y && x >= BOARD_OFFSET_X) {
				// Maps a touch to a cell of 90 px squares whose top-left corner is (15, 130). For
				// example, (200, 400) gives row 3, column 2. A touch above or left of the grid is
				// ignored, because the division would round it into row or column 0.
				int i = (y - BOARD_OFFSET_Y) / BLOCK_SIZE;
				int j = (x - BOARD_OFFSET_X) / BLOCK_SIZE;
				if (i < 0 || j < 0 || i >= BOARD_ROWS || j >= BOARD_COLUMNS) {
					return true;
				}

				touchedBlock(i, j, scene);
			}
		}
		return true;
	}

	private void initWinScene() {
		this.mWinScene = new MenuScene(this.mCamera);
		this.mWinScene.setBackgroundEnabled(false);

		final Sprite winBackground = new Sprite(0, 0, winbgRegion);
		// Each overlay centres its background on the camera and its single button horizontally, 40
		// pixels above the background's bottom edge.
		winBackground.setPosition((CAMERA_WIDTH - winBackground.getWidthScaled()) / 2,
				(CAMERA_HEIGHT - winBackground.getHeightScaled()) / 2);

		mWinScene.attachChild(winBackground);

		final SpriteMenuItem nextMenuItem = new SpriteMenuItem(BUTTON_NEXT, nextRegion);
		nextMenuItem.setPosition(winBackground.getX() + (winBackground.getWidthScaled() - nextMenuItem.getWidthScaled()) / 2,
				winBackground.getY() + winBackground.getHeightScaled() - nextMenuItem.getHeightScaled() - 40);
		
		mWinScene.addMenuItem(nextMenuItem);
		// All three overlays share this listener, which tells them apart by item ID.
		mWinScene.setOnMenuItemClickListener(this);
	}

	private void initLoseScene() {
		this.mLoseScene = new MenuScene(this.mCamera);
		this.mLoseScene.setBackgroundEnabled(false);
		final Sprite loseBackground = new Sprite(0, 0, losebgRegion);
		loseBackground.setPosition((CAMERA_WIDTH - loseBackground.getWidthScaled()) / 2,
				(CAMERA_HEIGHT - loseBackground.getHeightScaled()) / 2);
		mLoseScene.attachChild(loseBackground);

		final SpriteMenuItem resetMenuItem = new SpriteMenuItem(BUTTON_RESET,
				resetButtonRegion);
		resetMenuItem.setPosition(
				loseBackground.getX() + (loseBackground.getWidthScaled() - resetMenuItem.getWidthScaled()) / 2, 
				loseBackground.getY() + loseBackground.getHeightScaled() - resetMenuItem.getHeightScaled() - 40);
		
		mLoseScene.addMenuItem(resetMenuItem);
		mLoseScene.setOnMenuItemClickListener(this);
	}
	
	private void initPauseScene() {
		this.mPauseScene = new MenuScene(this.mCamera);
		this.mPauseScene.setBackgroundEnabled(false);
		final Sprite pauseBackground = new Sprite(0, 0, pausebgRegion);
		pauseBackground.setPosition((CAMERA_WIDTH - pauseBackground.getWidthScaled()) / 2,
				(CAMERA_HEIGHT - pauseBackground.getHeightScaled()) / 2);
		mPauseScene.attachChild(pauseBackground);

		final SpriteMenuItem continueMenuItem = new SpriteMenuItem(BUTTON_PLAY,
				conButtonRegion);
		continueMenuItem.setPosition(
				pauseBackground.getX() + (pauseBackground.getWidthScaled() - continueMenuItem.getWidthScaled()) / 2, 
				pauseBackground.getY() + pauseBackground.getHeightScaled() - continueMenuItem.getHeightScaled() - 40);
		
		mPauseScene.addMenuItem(continueMenuItem);
		mPauseScene.setOnMenuItemClickListener(this);
	}
	
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,
			float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case BUTTON_NEXT:
			// Next wraps to level 0 after the last level of the current mode.
			this.currLevel = this.currLevel + 1 >= levels[mode] ? 0
					: this.currLevel + 1;
			// The level change is queued only when an overlay is showing, after it has been
			// cleared.
			if (this.mainScene.hasChildScene()) {
				this.mainScene.clearChildScene();
				
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						gotoLevel(currLevel);
					}
				});
			}
			if (effectState) {
				buttonSound.play();
			}
			return true;
		case BUTTON_RESET:
			if (this.mainScene.hasChildScene()) {
				this.mainScene.clearChildScene();
				
				runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						gotoLevel(currLevel);
					}
				});
			}
			if (effectState) {
				buttonSound.play();
			}
			return true;
		// Only closes the pause overlay; level state is untouched, so updates resume where they
		// stopped.
		case BUTTON_PLAY:
			if (this.mainScene.hasChildScene()) {
				this.mainScene.clearChildScene();
				if (effectState) {
					buttonSound.play();
				}
			}
			return true;
		default:
			return false;
		}
	}

	/**
	 * Detaches every bluet and block sprite and resets the flags and tap counter. It then reloads
	 * the level XML, whose matching entity rebuilds the board through addBlocks, and restores
	 * STATE_GAME last.
	 */
	private void gotoLevel(int level) {
		for (int i = 0; i < bluetSprites.size(); i++) {
			removeBluet(bluetSprites.get(i), mainScene);
		}
		bluetSprites.clear();
		for (int i = 0; i < BOARD_ROWS; i++) {
			for (int j = 0; j < BOARD_COLUMNS; j++) {
				// Only non-empty cells have a sprite to detach.
				if (grids[i][j] != 0) {
					grids[i][j] = 0;
					blockGrids[i][j].detachSelf();
					blockGrids[i][j].setInUse(false);
					blockGrids[i][j] = null;
				}
			}
		}
		canTouch = true;
		isTouchingBlock = false;
		win = false;
		// Stays 0 unless the reload finds a matching entity and addBlocks sets it.
		tapCount = 0;
		tapCountString.setText("" + tapCount);

		initLevel(level);

		gameState = STATE_GAME;
	}
}
