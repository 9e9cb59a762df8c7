/*
 * Callback receiving the tapped album and the dialog it came from.
 */
package com.mirara.select;

public interface AlbumSelectListener 
{
	void onAlbumSelected(AlbumSelectDialog dialog, String album);
}
