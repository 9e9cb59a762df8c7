/*
 * Closes the dialog it is attached to without touching any list or file; the activity passed in is
 * not kept.
 */
package com.mirara.beatleslyrics;

import android.content.DialogInterface;

final class ClearFavoritesCancelListener implements DialogInterface.OnClickListener {
	ClearFavoritesCancelListener(MainActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
