/*
 * Handles the color dialog's result: OK saves the chosen color as the persisted glow color and
 * prints it, while cancelling changes nothing.
 */
package com.jalnovan.electricshockscreen;

import yuku.ambilwarna.AmbilWarnaDialog;

class ColorPickedListener  implements AmbilWarnaDialog.OnAmbilWarnaListener {
	
	final ColorPickerOpener clickListener;

	ColorPickedListener(ColorPickerOpener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onCancel(AmbilWarnaDialog dialog) {
	}

	@Override
	public void onOk(AmbilWarnaDialog dialog, int color) {
		PreferenceSettings.setBackgroundColor(color);
		System.out.println("" + color);
	}


}
