/*
 * Callback receiving the chosen song name and its index in the list.
 */
package com.mirara.select;

public interface SongSelectListener 
{
	void onSongSelected(String song, int index);
}
