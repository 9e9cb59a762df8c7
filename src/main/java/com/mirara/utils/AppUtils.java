/*
 * Static helpers that work from any Context: a short toast, and a YouTube search started as an
 * ACTION_VIEW intent.
 */
package com.mirara.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class AppUtils
{
	public static void showToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens YouTube's search results for the query in whatever app handles the link.
	 */
	public static void searchYouTube(Context context, String query)
	{
		// Uri.encode escapes spaces and symbols, so "The Beatles Penny Lane" goes into the link as
		// The%20Beatles%20Penny%20Lane and reads back whole as the search_query parameter.
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://www.youtube.com/results?search_query=" + Uri.encode(query))));
	}
}
