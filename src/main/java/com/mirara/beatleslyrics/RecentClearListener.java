package com.mirara.beatleslyrics;

import android.content.DialogInterface;

/**
 * "Yes" of the clear dialog: empties the recent history and leaves the emptied screen for the
 * main one.
 */
final class RecentClearListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	RecentClearListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		MainActivity.deleteList(activity, "recent_search");
		activity.onBackPressed();
	}
}
