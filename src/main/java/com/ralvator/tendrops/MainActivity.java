/*
 * Runs the launch screen of the drops game: one layout holds a main menu frame and a second
 * mode-selection frame, and one shared click dispatch swaps their visibility, starts the game or
 * options screens, shows a help dialog, or toggles the stored sound-effect flag. The flag lives
 * under the "effect" key of the private "data" preferences; it is read on creation to pick the
 * music button image and read again on every click. onCreate also records the screen size in the
 * static camera fields, and onResume checks them to decide whether to attach a top banner ad.
 */
package com.ralvator.tendrops;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ralvator.mushroomparden.OptionActivity;

public class MainActivity extends Activity {

	/**
	 * Public, static and mutable: onCreate changes it to 480 by 800 only on an exact 480x800
	 * display, and because it is static the change lasts beyond this activity instance.
	 */
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 720;
	
	private Button startButton, musicButton, helpButton, classicButton, shengjiButton;

	private ImageButton backButton;

	private boolean musicState;

	private FrameLayout mainView, secondView;

	private com.ralvator.mushroomparden.SoundPoolTool sound;
	
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, or Android rejects them once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		startButton = (Button) findViewById(R.id.startButton);
		musicButton = (Button) findViewById(R.id.musicButton);
		helpButton = (Button) findViewById(R.id.helpButton);
		mainView = (FrameLayout) findViewById(R.id.main);
		secondView = (FrameLayout) findViewById(R.id.secondmain);
		classicButton = (Button) findViewById(R.id.classicButton);
		shengjiButton = (Button) findViewById(R.id.shengjiButton);
		backButton = (ImageButton) findViewById(R.id.second_back);
		// Each button gets its own listener object, but all of them share one onClick that
		// branches on the view id.
		startButton.setOnClickListener(new ButtonListener());
		musicButton.setOnClickListener(new ButtonListener());
		helpButton.setOnClickListener(new ButtonListener());
		classicButton.setOnClickListener(new ButtonListener());
		shengjiButton.setOnClickListener(new ButtonListener());
		backButton.setOnClickListener(new ButtonListener());
		SharedPreferences sharedPre = this.getSharedPreferences("data",
				MODE_PRIVATE);
		// Defaults to true, so with no saved value sound starts on and the button shows the "on"
		// image.
		musicState = sharedPre.getBoolean("effect", true);
		if (musicState)
			musicButton.setBackgroundResource(R.drawable.musicon);
		else
			musicButton.setBackgroundResource(R.drawable.musicoff);
		sound = new com.ralvator.mushroomparden.SoundPoolTool(this);
		// 判断是否为800*480分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: an 800x480 landscape screen matches the second clause, so height becomes 800
		// and onResume then skips the banner.
		if ((dm.widthPixels == 480 && dm.heightPixels == 800)
				|| (dm.widthPixels == 800 && dm.heightPixels == 480)) {
			CAMERA_WIDTH = 480;
			CAMERA_HEIGHT = 800;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A height still at 720 means no 480x800 screen was detected; the null check stops each
		// later resume from stacking another banner.
		if(CAMERA_HEIGHT==720 && adView == null){
		// 加载广告条
		adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin =0;
		// Laid over the existing content at the top edge, full width, as tall as the banner needs.
		params.gravity = Gravity.TOP;
        addContentView(adView, params);
		// 发起广告请求
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Null when no banner was made, as on a 480x800 display.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("十滴水是一个很漂亮好玩的游戏。游戏界面极具质感,音效生动。\n"
					+ "并且,您还可以在10种颜色中任意设定水滴颜色,这些都会让您耳目一新。\n"
					+ "十滴水是个简单又好玩的游戏,游戏操作非常容易,规则又非常简单。\n"
					+ "每次重新游戏都会有新的感受,堪称此类游戏中的佳品。\n"
					+ "朋友们,一起来玩十滴水吧!比比看,我们谁能通过更多的关卡.\n\n\n"
					+" 游戏规则 :\n"
					+"水滴介绍:\n"
					+"水滴分为五种:一级水滴,二级水滴,三级水滴,四级水滴,飞溅水滴.\n"
					+"游戏开始:\n"
					+"游戏开始时提供10个一级水滴(10次触碰机会),游戏界面上有各等级水滴若干,位置随机。过关标准:\n"
					+"使游戏界面上的所有水滴消失即可进入下一关。\n"
					+"操作方法:\n"
					+"我们要充分利用10个一级水滴,通过把水滴放入其他水滴后,会让水滴升一级。如果给四级水滴增加一个一级水滴则会使其爆裂为4个飞溅水滴,并向四个方向飞溅。每个飞溅水滴碰到的水滴也会升一级或爆裂,以此类推。\n"
					+"操作技巧:\n"
					+"十滴水强调用最少的水滴创造最大的 求连锁反应,我们应尽量让飞溅水滴去撞击四级(圆)水滴,使其消失。点击一次如连续消除三个四级水滴则系统奖励一个1级水滴(1次触碰机会)。连续消除六个四级水滴则系统奖励2个一级水滴(2次触碰机会),以此类推。每次过关也都会奖励一个一级水滴。最后,每10关增加一次游戏难度。\n"
					+"游戏失败:\n"
					+"当所有触碰机会用完,界面上仍有水滴,则游戏失败。\n\n\n"
					+"故事背景:\n"
					+"地球的水资源是有限的,她们来自江河湖海,来自我们的地球,我们的家。为了我们和我们的后代,我们必须要珍惜每一滴水。多年来我们一直在不断的索取,我们浪费了很多的水资源,我们已经让地球满目疮痍。我们不能在等了,必须从现在做起,珍惜周围的资源,让我们从热爱每一滴谁开始,去爱她们!这就是本款游戏所传递的思想:用最少的资源做最多的事,让我们一起来节约用水吧!");
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	class ButtonListener implements View.OnClickListener {

		public void onClick(View view) {
			SharedPreferences sharedPre = MainActivity.this
					.getSharedPreferences("data", MODE_PRIVATE);
			// Read again on each click, so the value matches the last one committed, even if
			// another screen changed it.
			musicState = sharedPre.getBoolean("effect", true);
			Editor editor = sharedPre.edit();
			// Uses the value from before the toggle below, so pressing the music button asks for
			// the select sound when turning sound off but not when turning it on.
			if (musicState)
				sound.play(com.ralvator.mushroomparden.SoundPoolTool.SELECT);
			switch (view.getId()) {
			case R.id.startButton:
				mainView.setVisibility(View.GONE);
				secondView.setVisibility(View.VISIBLE);
				break;
			case R.id.musicButton:
				if (musicState) {
					editor.putBoolean("effect", false);
					musicButton.setBackgroundResource(R.drawable.musicoff);
				} else {
					editor.putBoolean("effect", true);
					musicButton.setBackgroundResource(R.drawable.musicon);
				}
				// commit writes synchronously, so the next click reads back the new value.
				editor.commit();
				break;
			case R.id.helpButton:
				// The first call triggers onCreateDialog(1).
				MainActivity.this.showDialog(1);
				break;
			case R.id.classicButton:
				Intent intent = new Intent(MainActivity.this, GameActivity.class);
				MainActivity.this.startActivity(intent);
				break;
			case R.id.shengjiButton:
				Intent optionIntent = new Intent(MainActivity.this, OptionActivity.class);
				MainActivity.this.startActivity(optionIntent);
				break;
			// Undoes the start button's swap and returns to the main menu.
			case R.id.second_back:
				secondView.setVisibility(View.GONE);
				mainView.setVisibility(View.VISIBLE);
				break;
			}

		}
	}
}
