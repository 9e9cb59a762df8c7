/*
 * Adds nothing to FavoriteItemClickListener, so a tapped recent entry opens the same way.
 */
package com.mirara.beatleslyrics;

final class RecentItemClickListener extends FavoriteItemClickListener {
	RecentItemClickListener(MainActivity activity) {
		super(activity);
	}
}
