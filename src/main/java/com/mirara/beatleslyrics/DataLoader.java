/*
 * A single run sets every static list MainActivity needs: song and album names from
 * LyricsManager.database, the two history lists from activity.loadFile, and a new Random.
 */
package com.mirara.beatleslyrics;

import com.mirara.database.LyricsManager;

import java.util.Random;

/**
 * Fills the activity's song and album names from the database and its favorites and recent
 * history from their files.
 */
final class DataLoader implements Runnable {
	private final MainActivity activity;

	DataLoader(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MainActivity.songNames = LyricsManager.database.getAllSongNames();
		MainActivity.albumNames = LyricsManager.database.getAllAlbumNames();
		// These file names are the same ones FavoritesClearListener and RecentClearListener pass
		// to deleteList, so loading and clearing touch the same files.
		MainActivity.favorites = activity.loadFile("favorites");
		MainActivity.recentSearches = activity.loadFile("recent_search");
		MainActivity.random = new Random();
	}
}
