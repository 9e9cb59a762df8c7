/*
 * Dismisses its dialog and nothing else, so the recent history and its file stay as they were.
 */
package com.mirara.beatleslyrics;

import android.content.DialogInterface;

final class ClearRecentCancelListener implements DialogInterface.OnClickListener {
	ClearRecentCancelListener(MainActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
