/*
 * Loads one select sound into a SoundPool of up to five streams on the system stream; play starts
 * it once at full volume and normal rate.
 */
package com.ralvator.mushroomparden;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ralvator.tendrops.R;

public class SoundPoolTool {
    private SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
    
    private int select;
    
    public static int SELECT = 1;
    
    public SoundPoolTool(Context context) {
    	select = soundPool.load(context, R.raw.select, 0);
    }
    
    public void play(int role) {
    	soundPool.play(select, 1, 1, 0, 0, 1);
    }
}
