/*
 * Process-wide preference cache whose static fields mirror the SMWS shared preferences file. Each
 * setter commits its value synchronously and then updates the field. loadPreferences must run
 * before any setter or field read, since setters use prefs and the Boolean fields start null.
 */
package com.jalnovan.electricshockscreen;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceSettings extends Application {

	public static Boolean soundEnabled;
	public static Boolean vibrationEnabled;
	
	public static int backgroundColor;
	
	private static SharedPreferences prefs;
	
	
	public static void setBackgroundColor(int color) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("background", color);
		edit.commit();
		backgroundColor = color;
	}

	 public static void loadPreferences(Context context) {
	        // Runs only once per process, and later calls keep the cached values. Missing keys
	        // default to sound on, vibration on and color 0xff1146cb.
	        if (prefs == null) {
	            prefs = context.getSharedPreferences("SMWS", MODE_PRIVATE);
	            
	            setSoundEnabled(prefs.getBoolean("enablesound", true));
	            setVibrationEnabled(prefs.getBoolean("enablevibr", true));
	            setBackgroundColor(prefs.getInt("background", 0xff1146cb));
	            
	            
	        }
	    }
	
	public static void setSoundEnabled(Boolean val) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("enablesound", val);
		edit.commit();
		soundEnabled = val;
	}
	
	public static void setVibrationEnabled(Boolean val) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("enablevibr", val);
		edit.commit();
		vibrationEnabled = val;
	}

	
}
