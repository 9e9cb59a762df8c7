/*
 * One confirm handler serves both clear dialogs. The list name chosen at construction decides
 * which list MainActivity.deleteList empties: the one-argument constructor means favorites, and
 * RecentClearListener passes recent_search.
 */
package com.mirara.beatleslyrics;

import android.content.DialogInterface;

/**
 * "Yes" of the clear dialog: empties the list and leaves the emptied screen for the main one.
 */
class FavoritesClearListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final String list;

	FavoritesClearListener(MainActivity activity) {
		this(activity, "favorites");
	}

	FavoritesClearListener(MainActivity activity, String list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.deleteList(activity, list);
		activity.onBackPressed();
	}
}
