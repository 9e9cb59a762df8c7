/*
 * Closes the report dialog without sending, so the typed explanation is dropped.
 */
package com.mirara.beatleslyrics;

import android.content.DialogInterface;

final class ReportCancelListener implements DialogInterface.OnClickListener {
	ReportCancelListener(MainActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
