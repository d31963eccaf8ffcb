/*
 * Settings screen that, after loading stored preferences, shows the current sound and vibration
 * values in two checkboxes. Listeners on them write each change straight back through
 * PreferenceSettings.
 */
package com.jalnovan.electricshockscreen;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

public class SettingsClass extends Activity {

	private CheckBox vibrateCheckBox;
	private CheckBox soundCheckBox;
	
	private LinearLayout rateLayout;
	private LinearLayout backgroundLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);	 
		 setContentView(R.layout.activity_settings);
		 // Must run before setChecked below, which unboxes the static Boolean fields that stay
		 // null until loaded.
		 PreferenceSettings.loadPreferences(this);
		 
		 vibrateCheckBox = findViewById(R.id.settings_cb_vibrate);
		 soundCheckBox = findViewById(R.id.settings_cb_sound);
		 
		 rateLayout = findViewById(R.id.settings_ll_rate);
		 backgroundLayout = findViewById(R.id.settings_ll_background);
		 
		 
		 vibrateCheckBox.setChecked(PreferenceSettings.vibrationEnabled);
		 soundCheckBox.setChecked(PreferenceSettings.soundEnabled);
		 
		 vibrateCheckBox.setOnCheckedChangeListener(new VibrateToggleListener(this));
		 soundCheckBox.setOnCheckedChangeListener(new SoundToggleListener(this));

		 rateLayout.setOnClickListener(new RateClickListener(this));
		 // The rate row gets a RateClickListener, and the background row opens the color picker,
		 // which saves the chosen color.
		 backgroundLayout.setOnClickListener(new ColorPickerOpener(this));
	 
	}
	

}
