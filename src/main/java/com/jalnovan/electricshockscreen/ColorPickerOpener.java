/*
 * Click handler on the settings screen that opens a color picker set to the saved color;
 * ColorPickedListener stores the choice when it is confirmed.
 */
package com.jalnovan.electricshockscreen;

import android.view.View;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickerOpener implements View.OnClickListener {
	
	final SettingsClass settings;

	ColorPickerOpener(SettingsClass settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(settings, PreferenceSettings.backgroundColor,
                new ColorPickedListener(this));
            dialog.show();
		
	}

}
