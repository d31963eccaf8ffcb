/*
 * Click handler that opens this app's store page by sending an ACTION_VIEW market URI built from
 * the package name through the held settings object.
 */
package com.jalnovan.electricshockscreen;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {
	
	/**
	 * Starts the intent and supplies the package name.
	 */
	final SettingsClass settings;

	RateClickListener(SettingsClass settings) {
		this.settings = settings;
	}

	@Override
	public void onClick(View v) {
		// Opens the app's store page.
		settings.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + settings.getPackageName())));
	}

}
