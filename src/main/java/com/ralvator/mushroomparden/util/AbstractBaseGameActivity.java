/*
 * Base activity for the mushroom game. AndEngine first calls onLoadEngine, which sizes the camera
 * from the screen. It then calls onLoadResources, which loads the font, every texture atlas and
 * the sounds, reads the sound-effect preference and creates three sprite pools. Subclasses supply
 * the scene through onLoadScene and read the public region, sound and font fields. The three
 * get...Sprite methods reuse a pooled sprite whose inUse flag is false, or create and pool a new
 * one, so they depend on onLoadResources having created the lists.
 */
package com.ralvator.mushroomparden.util;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class AbstractBaseGameActivity extends BaseGameActivity implements
		Constant {

	/**
	 * Static, so the size chosen in onLoadEngine is shared by every instance and by later readers,
	 * such as the background choice in onLoadResources.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 720;
	
	//音效播放之效果状态
	public boolean effectState = true;
	
	/**
	 * Five-frame bomb image; each pooled BombSprite is built on a deepCopy of this region.
	 */
	protected TiledTextureRegion bombRegion;
	protected BitmapTextureAtlas bombTextureAtlas;
	
	//游戏背景区域资源
	public BitmapTextureAtlas bgTexture;
	public TextureRegion bgRegion;
	/**
	 * Indexed by mushroom type minus one, so index 0 holds mogu1.png for type 1.
	 */
	public TextureRegion[] moguRegions;
	public BitmapTextureAtlas[] moguTextures;
	//子弹的资源
	public BitmapTextureAtlas bluetTexture;
	public TextureRegion bluetRegion;
	//两个功能按钮的资源
	public BitmapTextureAtlas pauseTexture;
	public TextureRegion pauseRegion;
	public BitmapTextureAtlas resetTexture;
	public TextureRegion resetRegion;
	
	//游戏结束界面everything
	public BitmapTextureAtlas winbgTexture;
	public TextureRegion winbgRegion;
	public BitmapTextureAtlas nextTexture;
	public TextureRegion nextRegion;
	public BitmapTextureAtlas losebgTexture;
	public TextureRegion losebgRegion;
	public BitmapTextureAtlas resetButtonTexture;
	public TextureRegion resetButtonRegion;
	//游戏暂停界面everything
	public BitmapTextureAtlas pausebgTexture;
	public TextureRegion pausebgRegion;
	public BitmapTextureAtlas conButtonTexture;
	public TextureRegion conButtonRegion;
	//随机数发生器
	public Random rand;

	public Camera mCamera;

	//使用的字体和字号
	public Font mFont;
	private BitmapTextureAtlas mFontTexture;

	//音效
	public Sound[] popSounds;
	public Sound winSound;
	public Sound loseSound;
	public Sound buttonSound;

	
	
	@Override
	public Engine onLoadEngine() {

		// 适应机型使用的一段判断语句
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// An 800x480 screen in either orientation gets a 480x800 camera. Any other screen size
		// keeps 480x720.
		if ((dm.widthPixels == 800 && dm.heightPixels == 480)
				|| (dm.widthPixels == 480 && dm.heightPixels == 800)) {
			CAMERA_WIDTH = 480;
			CAMERA_HEIGHT = 800;
		}

		// Built after the size check, so an 800x480 device gets a camera 800 high;
		// RatioResolutionPolicy then keeps this aspect ratio on the real screen.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		return new Engine(new EngineOptions(true,
				EngineOptions.ScreenOrientation.PORTRAIT, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera)
				.setNeedsSound(true).setNeedsMusic(true));
	}

	@Override
	public void onLoadResources() {
		// font
		FontFactory.setAssetBasePath("font/");
		mFontTexture = new BitmapTextureAtlas(512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Glyphs are drawn at size 50, anti-aliased, in opaque dark green (0,100,0) onto the
		// 512x512 font atlas; the atlas and the font are then registered with the engine.
		mFont = FontFactory.createFromAsset(mFontTexture, this, "font.ttf",
				50, true, Color.argb(255, 0, 100, 0));
		mEngine.getTextureManager().loadTexture(mFontTexture);
		mEngine.getFontManager().loadFont(mFont);

		
		
	
		//音效是否开启之设置
		SharedPreferences preferences = this.getSharedPreferences("data", MODE_PRIVATE);
		// A missing preference defaults to sound effects on; the value is read only here, at load
		// time.
		effectState = preferences.getBoolean("effect", true);
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		// 游戏背景图资源
		bgTexture = new BitmapTextureAtlas(512, 1024, TextureOptions.DEFAULT);
		// Relies on onLoadEngine having already set CAMERA_HEIGHT: 800 selects bg800.jpg, and any
		// other height selects bg720.jpg.
		if (CAMERA_HEIGHT == 800) {
			bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					bgTexture, this, "bg800.jpg", 0, 0);
		} else {
			bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					bgTexture, this, "bg720.jpg", 0, 0);
		}
		
		
		//采用集合方式 将多个相似功能的图片进行装载
		// 四个蘑菇Sprite资源
		moguTextures = new BitmapTextureAtlas[4];
		moguRegions = new TextureRegion[moguTextures.length];
		// Each mushroom image gets its own 128x128 atlas, loaded inside the loop rather than in
		// the batch load below; the files are mogu1.png to mogu4.png.
		for (int i = 0; i < moguTextures.length; i++) {
			moguTextures[i] = new BitmapTextureAtlas(128, 128, TextureOptions.DEFAULT);
			moguRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
					moguTextures[i], this, ("mogu" + (i+1) + ".png"), 0, 0);
			mEngine.getTextureManager().loadTexture(moguTextures[i]);
		}
		
		
		// 子弹资源
		bluetTexture = new BitmapTextureAtlas(32, 32, TextureOptions.DEFAULT);
		bluetRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				bluetTexture, this, "blast.png", 0, 0);
		// 功能按钮资源
		pauseTexture = new BitmapTextureAtlas(128, 256, TextureOptions.DEFAULT);
		pauseRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				pauseTexture, this, "pause.png", 0, 0);

		resetTexture = new BitmapTextureAtlas(128, 256, TextureOptions.DEFAULT);
		resetRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				resetTexture, this, "reset.png", 0, 0);

		// 炸弹的资源图片
		bombTextureAtlas = new BitmapTextureAtlas(1024, 1024,
				TextureOptions.DEFAULT);
		// Cut as 1 column by 5 rows, giving five frames stacked vertically in bomb.png.
		bombRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				bombTextureAtlas, this, "bomb.png", 0, 0, 1, 5);

		// 游戏胜利界面之所有需要的资源
		winbgTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		winbgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				winbgTexture, this, "winbg.png", 0, 0);

		nextTexture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
		nextRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				nextTexture, this, "next.png", 0, 0);

		// 游戏失败界面之所有需要的资源
		losebgTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		losebgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				losebgTexture, this, "losebg.png", 0, 0);

		resetButtonTexture = new BitmapTextureAtlas(256, 128,
				TextureOptions.DEFAULT);
		resetButtonRegion = BitmapTextureAtlasTextureRegionFactory
				.createFromAsset(resetButtonTexture, this, "resetbutton.png",
						0, 0);
		// 游戏暂停界面之所有需要的资源
		pausebgTexture = new BitmapTextureAtlas(512, 512, TextureOptions.DEFAULT);
		pausebgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				pausebgTexture, this, "pausebg.png", 0, 0);
		conButtonTexture = new BitmapTextureAtlas(256, 128, TextureOptions.DEFAULT);
		conButtonRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
				conButtonTexture, this, "jixu.png", 0, 0);
		// 加载纹理资源
		mEngine.getTextureManager().loadTextures(bgTexture,
				bluetTexture, pauseTexture, resetTexture, bombTextureAtlas,
				winbgTexture, losebgTexture, nextTexture, resetButtonTexture,pausebgTexture,conButtonTexture);

		try {
			//采用集合方式 获取音效文件
			SoundFactory.setAssetBasePath("audio/");

			// Six pop sounds, pop0.ogg to pop5.ogg; here numbering starts at 0, unlike the mogu
			// images.
			popSounds = new Sound[6];
			for (int i = 0; i < popSounds.length; i++) {
				popSounds[i] = SoundFactory.createSoundFromAsset(
						this.getSoundManager(), this, "pop" + i + ".ogg");
			}

			// 加载游戏胜利和失败以及按钮音效
			winSound = SoundFactory.createSoundFromAsset(this.getSoundManager(),
					this, "win.ogg");
			buttonSound = SoundFactory.createSoundFromAsset(this.getSoundManager(),
					this, "button.ogg");
			loseSound = SoundFactory.createSoundFromAsset(this.getSoundManager(),
					this, "fail.ogg");
			
		} catch (final IOException e) {
			// An IOException only prints its stack trace; any sound not yet created when it was
			// thrown stays null.
			e.printStackTrace();
		}

		//实例化 三种Sprite对象集合便于获取
		mushrooms = new ArrayList<MushroomSprite>();
		// The pools are created here, so the get...Sprite methods work only after onLoadResources
		// has run.
		bluets = new ArrayList<BluetSprite>();
		bombs = new ArrayList<BombSprite>();

	}

	@Override
	public void onLoadComplete() {
	}

	@Override
	public abstract Scene onLoadScene();

	
	/**
	 * Pool of every mushroom sprite created, across all types; nothing here removes entries.
	 */
	private ArrayList<MushroomSprite> mushrooms;
	/**
	 * 从集合里面取得空闲的指定类型蘑菇对象 或者新建一个
	 */
	public MushroomSprite getMushroomSprite(int type) {
		// Linear scan for a free sprite of the same type; a free sprite of another type is
		// skipped, so each type's share of the pool grows on its own.
		for (int i = 0; i < mushrooms.size(); i++) {
			if ((mushrooms.get(i).isInUse() == false)&&(mushrooms.get(i).getType() == type)) {
				return mushrooms.get(i);
			}
		}
		// No free match. Type must be 1 to 4, since it indexes MUSH_SIZE and moguRegions at
		// type-1; for example, type 3 gives a 60x60 sprite showing mogu3.png.
		MushroomSprite mush = new MushroomSprite(0, 0, MUSH_SIZE[type-1], MUSH_SIZE[type-1],
				moguRegions[type-1].deepCopy());
		mush.setType(type);
		// Returned still marked free, so the caller must set it in use, or the next call hands
		// back the same sprite.
		mush.setInUse(false);
		mushrooms.add(mush);
		return mush;
	}

	private ArrayList<BluetSprite> bluets;
	/**
	 * 从集合里面取得空闲的子弹对象 或者新建一个
	 */
	public BluetSprite getBluetSprite() {
		for (int i = 0; i < bluets.size(); i++) {
			if (bluets.get(i).isInUse() == false) {
				return bluets.get(i);
			}
		}
		// Each bullet is 20x20 and built on a deepCopy of the shared bullet region.
		BluetSprite bluet = new BluetSprite(0, 0, 20, 20, bluetRegion.deepCopy());
		bluet.setInUse(false);
		bluets.add(bluet);
		return bluet;
	}

	private ArrayList<BombSprite> bombs;
	/**
	 * 从集合里面取得空闲的炸弹对象 或者新建一个
	 */
	public BombSprite getBombSprite() {
		for (int i = 0; i < bombs.size(); i++) {
			if (bombs.get(i).isInUse() == false) {
				return bombs.get(i);
			}
		}
		// Each bomb is 80x80; as in the other pools, the new sprite comes back not in use.
		BombSprite bomb = new BombSprite(0, 0, 80, 80, bombRegion.deepCopy());
		bomb.setInUse(false);
		bombs.add(bomb);
		return bomb;
	}
	
	

}
