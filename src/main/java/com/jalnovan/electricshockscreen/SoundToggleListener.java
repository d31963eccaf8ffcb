/*
 * Checkbox listener that commits each sound on/off change to PreferenceSettings immediately, where
 * touch and playback code read it.
 */
package com.jalnovan.electricshockscreen;

import android.widget.CompoundButton;

class SoundToggleListener implements CompoundButton.OnCheckedChangeListener {
	
	final SettingsClass settings;

	SoundToggleListener(SettingsClass settings) {
		this.settings = settings;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceSettings.setSoundEnabled(isChecked);
		
	}

}
