/*
 * Each public method fixes the category and action strings for one kind of event, and the caller
 * only picks the label; all of them funnel into track. For activity events the label is the
 * activity's simple class name, so two activities with the same simple name in different packages
 * are reported alike.
 */
package com.mirara.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.analytics.tracking.android.an;

/**
 * Logs each event under "Analytics" and sends it to the tracker, as MainActivity does with its
 * own events.
 */
public final class AnalyticsTracker
{
	public static void trackButtonClick(Context context, String button)
	{
		track(context, "Button Category", "Button Click", button);
	}

	public static void trackFavoriteRemoved(Context context, String song)
	{
		track(context, "Song Category", "Removed from Favorites", song);
	}

	public static void trackActivityStart(Activity activity)
	{
		track(activity, "Activity Category", "Activity Start", activity.getClass().getSimpleName());
	}

	public static void trackActivityStop(Activity activity)
	{
		track(activity, "Activity Category", "Activity Stop", activity.getClass().getSimpleName());
	}

	private static void track(Context context, String category, String action, String label)
	{
		// The log line is written before the hand-off on the next line, so it appears even if that
		// call throws.
		Log.i("Analytics", action + " - " + label);
		an.a(context).a().a(category, action, label, 0L);
	}
}
