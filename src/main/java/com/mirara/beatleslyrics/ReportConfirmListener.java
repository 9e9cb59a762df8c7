/*
 * Builds a three-line report from MainActivity.currentSong, that song's album looked up in the
 * database and the text of the EditText given at construction, then hands it to
 * MainActivity.sendReport and thanks the user.
 */
package com.mirara.beatleslyrics;

import android.content.DialogInterface;
import android.widget.EditText;

import com.mirara.database.LyricsManager;
import com.mirara.utils.AppUtils;

/**
 * "Send" of the report dialog: reports the current song, its album and the typed explanation,
 * which may be empty.
 */
final class ReportConfirmListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final EditText explanation;

	ReportConfirmListener(MainActivity activity, EditText explanation) {
		this.activity = activity;
		this.explanation = explanation;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Example: Can't Buy Me Love with "Second verse is wrong" typed gives the lines "Song:
		// Can't Buy Me Love", "Album: A Hard Day's Night" and "Explanation: Second verse is
		// wrong".
		final String report = "Song: " + MainActivity.currentSong + "\nAlbum: "
				+ LyricsManager.database.getAlbumOfSong(MainActivity.currentSong) + "\nExplanation: "
				+ explanation.getText().toString();

		MainActivity.sendReport(activity, report);
		// The thank-you toast does not wait on any result from sendReport.
		AppUtils.showToast(activity, "Thank you for the report");
	}
}
