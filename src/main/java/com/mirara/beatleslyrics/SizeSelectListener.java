/*
 * Writes the picked position into the static MainActivity.textSizeIndex and redraws through the
 * activity, so the chosen size holds on every screen that reads that index.
 */
package com.mirara.beatleslyrics;

import android.view.View;
import android.widget.AdapterView;

/**
 * Applies the chosen text size. The spinner also reports its current position when laid out, and
 * a redraw lays out new spinners, so only a changed position redraws.
 */
final class SizeSelectListener implements AdapterView.OnItemSelectedListener {
	private final MainActivity activity;

	SizeSelectListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Example: with size index 3 stored, the layout report of 3 does nothing; a tap on 1
		// stores 1 and redraws once, and the rebuilt spinner's report of 1 is ignored.
		if (position != MainActivity.textSizeIndex) {
			MainActivity.textSizeIndex = position;
			activity.refreshScreen();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
