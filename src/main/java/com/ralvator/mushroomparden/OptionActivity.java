/*
 * Shows the level packs as a Gallery of pack images. A tap plays the select sound if the "effect"
 * flag is on, stores the tapped position as "mode" in the "data" preferences, and starts
 * LevelChoice. The adapter takes its count from Constant.levels but its images from PACK_IMAGES by
 * position, so the two must stay the same length. The back button only finishes the activity.
 */
package com.ralvator.mushroomparden;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralvator.mushroomparden.util.Constant;
import com.ralvator.tendrops.R;

//关卡包选择的Activity
public class OptionActivity extends Activity {

	// Pack images, one for each entry of Constant.levels
	private static final int[] PACK_IMAGES = { R.drawable.level1, R.drawable.level2,
			R.drawable.level3, R.drawable.level4, R.drawable.level5, R.drawable.level6,
			R.drawable.level7, R.drawable.level8, R.drawable.level9, R.drawable.level10,
			R.drawable.level11 };

	private SoundPoolTool sound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The no-title feature has to be requested before setContentView on the next line, because
		// Android throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.option);
		sound = new SoundPoolTool(this);
		Gallery gallery = (Gallery) findViewById(R.id.level_gallery);
		gallery.setAdapter(new PackAdapter());
		gallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences sharedPre = getSharedPreferences("data", Context.MODE_PRIVATE);
				// With no stored flag, effects count as on.
				if (sharedPre.getBoolean("effect", true))
					sound.play(SoundPoolTool.SELECT);
				// LevelChoice and the game read the chosen pack from "mode".
				sharedPre.edit().putInt("mode", position).commit();
				startActivity(new Intent(OptionActivity.this, LevelChoice.class));
			}
		});
		findViewById(R.id.option_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * getItem and getItemId both give the position, and the click listener stores that same
	 * position as mode.
	 */
	class PackAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Constant.levels.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view keeps its inflated layout and only gets a new image, so whichever
			// view is reused at position 3 shows level4; a position past the end of PACK_IMAGES
			// would throw.
			if (convertView == null)
				convertView = LayoutInflater.from(OptionActivity.this).inflate(R.layout.optionitem,
						parent, false);
			((ImageView) convertView.findViewById(R.id.image)).setImageResource(PACK_IMAGES[position]);
			return convertView;
		}
	}
}
