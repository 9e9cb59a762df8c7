/*
 * Holds one report string. run resolves report_url from the activity's resources, posts the text
 * as the request body, then reads the status code, so the request has completed before the
 * connection is dropped.
 */
package com.mirara.beatleslyrics;

import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one report as UTF-8 text to the report server named by report_url. The answer or the
 * failure is only logged.
 */
final class ReportSender implements Runnable {
	private final MainActivity activity;
	private final String report;

	ReportSender(MainActivity activity, String report) {
		this.activity = activity;
		this.report = report;
	}

	@Override
	public final void run() {
		try {
			final URL url = new URL(activity.getString(R.string.report_url));
			final HttpURLConnection connection = (HttpURLConnection) url.openConnection();

			connection.setRequestMethod("POST");
			// HttpURLConnection gives no output stream unless doOutput is set first.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");

			final OutputStream out = connection.getOutputStream();
			// The bytes are encoded in UTF-8 to match the charset declared in the header, whatever
			// the platform default is.
			out.write(report.getBytes("UTF-8"));
			out.close();

			// getResponseCode waits for the server's answer; the status is only logged, so to the
			// user an error status looks the same as success.
			Log.d("RushLyrics", "++++++ REPORT SENT: " + connection.getResponseCode() + " ++++++");
			connection.disconnect();
		} catch (Exception e) {
			Log.d("RushLyrics", "++++++ REPORT FAILED: " + e + " ++++++");
		}
	}
}
