/*
 * Checkbox listener that commits each vibration on/off change to PreferenceSettings immediately;
 * onTouch checks it on every touch event.
 */
package com.jalnovan.electricshockscreen;

import android.widget.CompoundButton;

class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingsClass settings;

	VibrateToggleListener(SettingsClass settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceSettings.setVibrationEnabled(isChecked);
		
	}

}
