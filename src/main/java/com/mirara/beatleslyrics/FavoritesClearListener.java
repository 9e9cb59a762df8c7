package com.mirara.beatleslyrics;

import android.content.DialogInterface;

/**
 * "Yes" of the clear dialog: empties favorites and leaves the emptied screen for the main one.
 */
final class FavoritesClearListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	FavoritesClearListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.deleteList(activity, "favorites");
		activity.onBackPressed();
	}
}
