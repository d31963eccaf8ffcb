/*
 * Full-screen touch screen that shows lightning while a finger is down. onTouch records the touch
 * point and the touching flag, starts vibration and sound, and invalidates LightningView, which
 * reads those fields and draws bolts with the shared LightningPainter. Release cancels vibration,
 * pauses and rewinds the player, and redraws without bolts. Pause releases the player, and resume
 * builds a new one plus a fresh painter.
 */
package com.jalnovan.electricshockscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class MainActivity extends Activity implements SurfaceHolder.Callback, View.OnTouchListener {

	Boolean touching = false;
	float x,y;
	
	LightningPainter lightning;

	MediaPlayer player = null;
	
	/**
	 * Static, so the count persists across activity instances within the process.
	 */
	private static int tapCount = 0;
		
	private Vibrator vibrator = null;
	
	private LightningView lightningView = null;

	/**
	 * Attaches the root lightning view to the layout
	 */
	private void attachLightningView() {
		
	
		// The view fills the window.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// if view does not exist, create and hook
		if (lightningView == null) {						
			// Created only once; later calls from the surface callbacks just reset the layout
			// params. The touch listener sends the view's events to onTouch.
			lightningView = new LightningView(this, this);
			addContentView(lightningView, lp);
			lightningView.setOnTouchListener(this);
		} else {
			// already exists, just change layout params
			lightningView.setLayoutParams(lp);
		}		
	}
	
	private void countTap(){
		tapCount++;
		if(tapCount>1){
			if(tapCount==2)
			return;
			
			if(tapCount%5!=0)
				return;
			
			return;
			
		}
			
	}

	/**
	 * Empty override: the back key does nothing, and the menu's exit item finishes the activity.
	 */
	@Override	
	public void onBackPressed ()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 getWindow().setFormat(PixelFormat.TRANSLUCENT);
		 // Android requires window features to be requested before setContentView.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_main);
		 // Must come before the painter is built, since its glow paint reads the stored color.
		 PreferenceSettings.loadPreferences(this);
		 vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		 attachLightningView();
		 lightning = new LightningPainter();
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.layout.menu, menu);
	    return true;
	}
	
	@Override
	public void onDestroy()
	{
		 super.onDestroy();		
		 
		 vibrator.cancel();
		 if(player!=null){
			player.stop();
			player.release();
			player=null;
		 }
		 
	 }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.exit)
			finish();
		 else if (item.getItemId() == R.id.preferences) {
			startActivity(new Intent(this, SettingsClass.class));
		}
	    
	    return true;
	}
	
	 @Override
	 public void onPause()
	 {
		 super.onPause();		
		 
		 // Stops any running vibration and releases the player; onResume creates a new one.
		 vibrator.cancel();
		 if(player!=null){
			player.stop();
			player.release();
			player=null;
		 }
		 
	 }

	
	@Override
	protected void onResume() {
		super.onResume();						 
		 
		 // A new player is created on each resume; its completion listener restarts it while sound
		 // is on, so a long press keeps the sound going.
		 player = MediaPlayer.create(this, R.raw.zapp2);
		 player.setOnCompletionListener(new SoundReplayListener(this));
		 
		 // Rebuilt so that a glow color chosen in settings takes effect on return.
		 lightning = new LightningPainter();
	}

		
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		boolean res = false;
		
		if(PreferenceSettings.vibrationEnabled){
			// Starts a 10 second vibration on every touch event, which is cancelled at ACTION_UP
			// or ACTION_CANCEL.
			vibrator.vibrate(10000);
		}
	
		
		x = event.getX();
		y = event.getY();
		
		switch (event.getAction()) {
		// ACTION_DOWN starts the sound, then falls through to ACTION_MOVE so a press also sets
		// touching and redraws.
		case MotionEvent.ACTION_DOWN:
			if(PreferenceSettings.soundEnabled){	
				if(player!=null)
					player.start();
			}
		case MotionEvent.ACTION_MOVE:
			view.invalidate();
			touching = true;
			res = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if(player!=null){
				player.pause();
				// Rewinds so that the next press plays the sound from its start.
				player.seekTo(0);
			}
			
			vibrator.cancel();
			touching = false;
			countTap();
			view.invalidate();
			touching = false;
			res = true;
			break;
		}
		return res;
	}

	 	 
	/**
	 * Each surface callback re-runs attachLightningView, which only updates the layout once the
	 * view exists.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("MainActivity", "surfaceChanged");
		attachLightningView();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("MainActivity", "surfaceCreated");
		attachLightningView();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("MainActivity", "surfaceDestroyed");
	}
}
