/*
 * Reads the song name from the tapped row, loads it, records where back should return and then
 * builds the lyrics view, all through MainActivity's static fields.
 */
package com.mirara.beatleslyrics;

import android.view.View;
import android.widget.AdapterView;

import com.mirara.database.LyricsManager;

/**
 * Opens the tapped song of the favorites or recent list; back from the lyrics returns to that
 * list, which is the current screen.
 */
class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	private final MainActivity activity;

	FavoriteItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The name comes from the adapter as shown, so with the favorites sorted on screen,
		// position 0 is the first sorted name, not the first entry of MainActivity.favorites.
		MainActivity.currentSong = (String) parent.getItemAtPosition(position);
		LyricsManager.loadSong(MainActivity.currentSong);
		// screenState is copied while it still names the list screen, before setupLyricsView runs.
		MainActivity.returnScreen = MainActivity.screenState;
		// Phrase mode is reset so every song opened from a list starts with its full lyrics.
		MainActivity.resetPhraseMode();
		activity.setupLyricsView();
	}
}
