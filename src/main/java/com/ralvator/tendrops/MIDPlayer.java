package com.ralvator.tendrops;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

public class MIDPlayer {
	private MediaPlayer player;
	public MIDPlayer(Context context,int resId){
		player=MediaPlayer.create(context, resId);
	}
	/**
	 * MediaPlayer.create returns a player that is already prepared. Calling prepare() again throws
	 * IllegalStateException, which is caught here so start() still runs.
	 */
	public void playMusic(boolean isLoop){
		player.setLooping(isLoop);
		try {
			player.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		}
		player.start();
	}
	public void freeMusic(){
		if(player!=null){
			player.stop();
			player.release();
		}
	}
	public void stopMusic(){
		if(player!=null){
			player.stop();
			// A stopped player must be prepared again before continueMusic can start it.
			try {
				player.prepare();
			} catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	public void pauseMusic(){
		if(player!=null){
			player.pause();
			
		}
	}
	public void continueMusic(){
		// start() is called only when the player is paused or stopped and prepared again, never
		// while it is playing.
		if((player!=null)&& !player.isPlaying()){
			player.start();
		}
	}
	
}
