package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's tracker, under the name the app calls. Only the members the app
 * uses are here; each event is logged on this device instead of being sent to the analytics
 * service.
 */
public final class an
{
	private static an instance;

	public static an a(Context context)
	{
		if (instance == null)
			instance = new an();
		return instance;
	}

	public final an a()
	{
		return this;
	}

	public final void a(String category, String action, String label, long value)
	{
		Log.i("an", "Event: " + category + " / " + action + " / " + label + " / " + value);
	}
}
