/*
 * Inflates the about layout and nothing more; it keeps no state and handles no input itself.
 */
package com.mirara.beatleslyrics;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's name and maker.
 */
public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
	}
}
