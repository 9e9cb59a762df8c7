package com.mirara.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: one shared instance that shows no ad, so each screen's ad layout
 * stays as it is.
 */
public final class AdManager
{
	private static AdManager instance;

	public static AdManager getInstance(Context context)
	{
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public final void showAd(LinearLayout adLayout) {}

	public final void destroy() {}
}
