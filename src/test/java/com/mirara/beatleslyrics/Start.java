/*
 * Builds MainActivity under Robolectric and prints each of the six main-screen buttons' label,
 * text colour and size, then the song and album counts, as a quick look at the start screen
 * without a device; it asserts nothing.
 */
package com.mirara.beatleslyrics;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on this host: builds MainActivity under Robolectric and prints what its main
 * screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final int[] buttons = { R.id.button_mainBrowseSongs, R.id.button_mainBrowseAlbums, R.id.button_mainRecentHistory,
				R.id.button_mainFavorites, R.id.button_mainSettings, R.id.button_mainSearch };

		System.out.println(activity.getString(R.string.app_name) + ", main screen:");
		for (int id : buttons) {
			final Button button = (Button) activity.findViewById(id);
			// The colour prints as eight hex digits with alpha first, and the size prints in
			// pixels rounded to a whole number.
			System.out.printf("  [%s]  text colour #%08X, size %.0f%n", button.getText(), button.getCurrentTextColor(),
					button.getTextSize());
		}
		System.out.println(MainActivity.songNames.length + " songs, " + MainActivity.albumNames.length + " albums");
	}
}
