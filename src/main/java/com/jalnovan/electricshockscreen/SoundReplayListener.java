/*
 * Restarts the activity's current player each time playback ends while sound is on, so the sound
 * repeats.
 */
package com.jalnovan.electricshockscreen;

import android.media.MediaPlayer;

class SoundReplayListener implements MediaPlayer.OnCompletionListener{
	 final MainActivity activity;
	 
	 SoundReplayListener(MainActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void onCompletion(MediaPlayer player) {
		if(PreferenceSettings.soundEnabled){
				activity.player.start();
		}
	}
		
}
