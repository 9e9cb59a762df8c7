/*
 * The same confirm handler as FavoritesClearListener, but it empties recent_search.
 */
package com.mirara.beatleslyrics;

final class RecentClearListener extends FavoritesClearListener {
	RecentClearListener(MainActivity activity) {
		super(activity, "recent_search");
	}
}
