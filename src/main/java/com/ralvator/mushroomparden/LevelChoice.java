/*
 * Shows a grid of levels for the game mode saved in the "data" preferences, draws locked and
 * unlocked icons, and opens the game screen with the tapped level. onCreate reads the mode once
 * and builds the sound tool. onResume rereads the sound setting and the highest level reached,
 * then sets a new adapter and click listener. Both use the same rule: a zero-based position is
 * open only when it is not above that top level.
 */
package com.ralvator.mushroomparden;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvator.mushroomparden.util.Constant;
import com.ralvator.tendrops.R;

//关卡选择的Activity
public class LevelChoice extends Activity {
	/**
	 * @Fields effectState：声音状态
	 */
	private boolean effectState;
	/** @Fields levelLayout：添入level.xml内的GridView适配器 */
	private GridView levelLayout;
	private int mode;
	private SoundPoolTool sound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏并隐藏标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView, or it throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level);
		SharedPreferences sharedPre = getSharedPreferences("data",
				Context.MODE_PRIVATE); // 建立一个存数据的对象
		// The mode is read only here, so it stays fixed while this screen lives; it picks the
		// "topLevel" key and the index into Constant.levels.
		mode = sharedPre.getInt("mode", 0);
		// 找到关卡Layout
		levelLayout = (GridView) findViewById(R.id.levelChoose);

		sound = new SoundPoolTool(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPre = getSharedPreferences("data",
				Context.MODE_PRIVATE); // 建立一个存数据的对象
		// Rereading on every resume lets a level just cleared in the game screen show as open when
		// the player returns.
		effectState = sharedPre.getBoolean("effect", true);

		// 把现在这一模式的最高关卡取得
		final int topLevel = sharedPre.getInt("topLevel" + mode, 0);
		// 设置关卡图标
		levelLayout.setAdapter(new LevelAdapter(topLevel, this));
		// 在点击关卡的事件
		levelLayout.setOnItemClickListener(new OnItemClickListener() {
			// position is the zero-based row; with topLevel 2, rows 0 to 2 open and show as levels
			// 1 to 3.
			public void onItemClick(AdapterView<?> parent, 	
					View view, int position, long id) {
				// 只有不高于最高关的关是可以用的
				if (position <= topLevel) {
					// 如果声音开的则播放声音
					if (effectState) {
						// Plays only when the effect flag from the last resume is on.
						sound.play(SoundPoolTool.SELECT);
					}
					// 建立一个Intent对象
					Intent intent = new Intent(LevelChoice.this,
							MushroomPardenActivity.class);
					// 向Intent中添入数据
					intent.putExtra("level", position);

					// 开始一个新的Activity
					startActivity(intent);

				}
			}
		});
	}

	/**
	 * Builds the grid cells from the top level passed in at creation; a fresh adapter is made on
	 * each resume.
	 */
	class LevelAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int topLevel;
		private int levelCount;
		private Typeface font;
		SharedPreferences sharedPre;

		public LevelAdapter(int level, Context c) {
			inflater = LayoutInflater.from(c);
			topLevel = level;
			// The mode must be a valid index into Constant.levels; this count sets how many cells
			// the grid shows.
			levelCount = Constant.levels[mode];
			font = Typeface.createFromAsset(c.getAssets(), "font.ttf");
			sharedPre = getSharedPreferences("data",
					Context.MODE_PRIVATE); // 建立一个存数据的对象
		}

		@Override
		public int getCount() {
			// 把总关数给返回
			return levelCount;
		}

		@Override
		public Object getItem(int position) {
			// Each item is just its own position, boxed.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 取得View的每个部分
			ItemView item = null;
			// Cells are reused when scrolling, so the looked-up child views are kept in the tag
			// rather than found again.
			if (convertView == null) {
				item = new ItemView();
				// 建立填入适配器里的布局并把里面的每个元素取出来
				convertView = inflater.inflate(R.layout.levelitem, parent, false);
				item.image = (ImageView) convertView
						.findViewById(R.id.levelimage);
				item.level = (TextView) convertView.findViewById(R.id.level);
				convertView.setTag(item);
			} else {
				item = (ItemView) convertView.getTag();
			}
			// With topLevel 2, position 3 is locked and its text hidden, while position 2 shows
			// "3".
			if (position > topLevel) {
				// 把有锁的图片显示出来，同时文字部分隐藏
				item.image.setBackgroundResource(R.drawable.lock);
				// 不显示文字
				item.level.setVisibility(View.GONE);

			} else {
				// 把无锁的图片显示出来
				item.image.setBackgroundResource(R.drawable.unlock);
				// 显示文字
				item.level.setVisibility(View.VISIBLE);
				// 在字上设置艺术字
				item.level.setTypeface(font);
				// 在上面显示关卡的数
				item.level.setText(position + 1 + "");
			}
			return convertView;
		}

		// 用于将关卡图标的每部分放在一起
		private final class ItemView {
			public ImageView image;
			public TextView level;
		}
	}
}
