/*
 * Builds the shared LyricsDatabase in LyricsManager.database. If no readable database file exists,
 * it copies the bundled one into place, then opens a read-only handle.
 */
package com.mirara.database;

import android.content.Context;

import java.io.IOException;

final class DatabaseInitThread extends Thread 
{
	private Context context;

	public DatabaseInitThread(Context context)
	{
		this.context = context;
	}
	
	@Override
	public final void run()
	{
		LyricsManager.database = new LyricsDatabase(context);
		try
		{
			LyricsManager.database.ensureDatabase();
		} catch (IOException ioe){ throw new Error("Unable to create database");	}
		
		// A failed open only prints its stack trace, and the helper stays assigned.
		try
		{
			LyricsManager.database.openDatabase();
		} catch (Exception e)
		{e.printStackTrace();}	
	}
}
