/*
 * Writes the picked position into the static MainActivity.themeIndex and has the activity redraw,
 * so every screen built afterwards uses that theme.
 */
package com.mirara.beatleslyrics;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the chosen theme color. The spinner also reports its current position when laid out, and
 * a redraw lays out new spinners, so only a changed position redraws.
 */
final class ThemeColorSelectListener implements AdapterView.OnItemSelectedListener {
	private final MainActivity activity;

	ThemeColorSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Example: with theme index 0 stored, the spinner's first report of 0 is ignored; a tap on
		// 2 stores 2 and redraws once, and the new spinner's report of 2 is ignored.
		if (position != MainActivity.themeIndex) {
			MainActivity.themeIndex = position;
			activity.refreshScreen();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
