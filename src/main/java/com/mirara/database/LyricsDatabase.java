package com.mirara.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class LyricsDatabase extends SQLiteOpenHelper 
{
	private final Context context;
	/**
	 * Read-only handle set by openDatabase and closed in close. The query methods take their own
	 * handles from getReadableDatabase instead.
	 */
	private SQLiteDatabase database;
	
	public static String stopWords = "the, of, a, i, is";

	public LyricsDatabase(Context context) 
	{
		// If the file's stored schema version is older than 5, the helper calls onUpgrade.
		super(context, "songs.db", null, 5);
		this.context = context;
	}

	/**
	 * No tables are created here; they arrive with the copied asset.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db){}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		try 
		{
			copyDatabase();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Counts the database as present only if it opens read-only. Any exception counts as absent,
	 * and a handle that did open is closed at once.
	 */
	private boolean databaseExists() 
	{
		SQLiteDatabase checkDatabase = null;
		try 
		{
			checkDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath("songs.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} 
		catch (Exception e) { }
		if(checkDatabase != null)
			checkDatabase.close();
		return checkDatabase != null;
	}

	/**
	 * Overwrites the file at the database path with the asset in 1 KB chunks. read returns -1 at
	 * end of stream, which ends the loop.
	 */
	private void copyDatabase() throws IOException 
	{
		InputStream openDataBase = context.getAssets().open("songs.db");
		OutputStream newDataBase = new FileOutputStream(context.getDatabasePath("songs.db"));
		
		byte[] buffer = new byte[1024];
		int size;
		
		while( (size = openDataBase.read(buffer)) > 0)
				newDataBase.write(buffer, 0, size);
		
		newDataBase.flush();
		newDataBase.close();
		openDataBase.close();
	}

	/**
	 * Doubles each single quote so the value fits inside a SQL string literal: don't becomes
	 * don''t. After an insert, i skips the added quote and length grows by one, so the scan still
	 * reaches the end.
	 */
	private static String escapeQuotes(String str) 
	{
		int length = str.length();
		
		if (!str.contains("'"))
		{
			return str;
		}
		else
		{
						
			for (int i = 0; i < length; i++)
			{
				if(str.charAt(i) == '\'')
				{
					StringBuilder build = new StringBuilder(str);
					build.insert(i, '\'');
					str = build.toString();
					i++;
					length++;
				}
			}
			return str;
		}
	}
	
	/**
	 * Returns the album's song names in name order, or null when no row matches.
	 */
	public final String[] getSongsByAlbum(String album)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String[] result = null;
		
		Cursor c = db.rawQuery("select SongName from song_table where AlbumName='" + escapeQuotes(album) + "' order by SongName", null);
		if(c.getCount() != 0)
		{
			c.moveToFirst();
			result = new String[c.getCount()];
			for (int i = 0; i < result.length; i ++)
			{
				if(!c.isAfterLast())
				{
					result[i] = c.getString(c.getColumnIndex("SongName"));
					c.moveToNext();
				}
			}
		}
		c.close();
		if(db != null)
			db.close();
		return result;
	}
	
	/**
	 * getReadableDatabase is opened and closed first so the helper creates the database path
	 * before the copy writes to it. A failed copy is raised as an Error.
	 */
	public final void ensureDatabase() throws IOException
	{
		if( !databaseExists() )
		{
			getReadableDatabase().close();
			try 
			{
				copyDatabase();
			}
			catch (Exception e) 
			{
				throw new Error("Error copying database");
			}
		}
	}
	
	public final void openDatabase()
	{
		try
		{
			this.database = SQLiteDatabase.openDatabase(context.getDatabasePath("songs.db").getPath(), 
					null, SQLiteDatabase.OPEN_READONLY);
		}
		catch(Exception e) { }
	}
	
	@Override
	public final synchronized void close() 
	{
	    if(this.database != null)
	        this.database.close();
	    super.close();
	}
	
	
	/**
	 * Matches with LIKE, so ASCII case is ignored and % or _ in the name act as wildcards. Returns
	 * -1 when no row matches. NumOfPhrases is read as text and parsed.
	 */
	public final int getPhraseCount(String songName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		int result = -1;
		
		Cursor c = db.rawQuery("select distinct NumOfPhrases from song_table" +
				" where SongName like '" + escapeQuotes(songName) + "'", null);
		
		if(c.getCount() != 0)
		{
			c.moveToFirst();
			result = Integer.parseInt(c.getString(c.getColumnIndex("NumOfPhrases")));
		}
		c.close();
		
		if(db != null)
			db.close();
		return result;
	}

	/**
	 * Returns AlbumYear as text for the exact song name, or null when no row matches.
	 */
	public final String getAlbumYear(String songName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String result = null;
		
		Cursor c = db.rawQuery("select distinct AlbumYear from song_table" + 
				" where SongName='" + escapeQuotes(songName) + "'", null);
		if(c.getCount() != 0)
		{
			c.moveToFirst();
			result = c.getString(c.getColumnIndex("AlbumYear"));
		}
		c.close();
		if(db != null)
			db.close();
		return result;
	}
	
	public final String getAlbumOfSong(String songName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String result = null;
		
		Cursor c = db.rawQuery("select AlbumName from song_table" + 
				" where SongName='" + escapeQuotes(songName) + "'", null);
		if(c.getCount() != 0)
		{
			c.moveToFirst();
			result = c.getString(c.getColumnIndex("AlbumName"));
		}
		c.close();
		if(db != null)
			db.close();
		return result;
	}
	
	public final String[] getLyricPhrases(String songName)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		String result[] = null, lyrics;
		int arrayIndex;
		
		c = db.rawQuery("select distinct Lyrics, NumOfPhrases from song_table" +
				" where SongName='" + escapeQuotes(songName) +
				"'", null);
	
		if(c.getCount() != 0)
		{ 	
			c.moveToFirst();
			lyrics = c.getString(c.getColumnIndex("Lyrics"));
			result = new String[ (Integer.parseInt(c.getString(c.getColumnIndex("NumOfPhrases"))) + 10)];
			
			int i = 0;
			for (arrayIndex = 0; arrayIndex < result.length; arrayIndex++)
			{
				boolean done = false;
				result[arrayIndex] = "";
				while(done == false && i < lyrics.length())
				{
					if(result[arrayIndex].contains("*PHRASE*"))
					{
						if(!result[arrayIndex].contains("*/PHRASE*"))
						{
							result[arrayIndex] += lyrics.charAt(i);
							i++;
						}
						else
							done = true;
					}
					else if (result[arrayIndex].contains("*LABEL*"))
					{
						if(result[arrayIndex].length() > 10 && 
								result[arrayIndex].endsWith("*LABEL*"))
							done = true;
						else
						{
							result[arrayIndex] += lyrics.charAt(i);
							i++;
						}
					}
					else
					{
						result[arrayIndex] += lyrics.charAt(i);
						i++;
					}
				}
			}
		}
		c.close();
		
		if(db != null)
			db.close();
		return result;
	}
	
	public final String getPhrase(String songName, int random)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = null;
		String result = null, lyrics;
		int desiredPhrase;
		
		c = db.rawQuery("select distinct Lyrics, NumOfPhrases from song_table" +
				" where SongName='" + escapeQuotes(songName) + 
				"'", null);
		if (c.getCount() != 0)
		{
			c.moveToFirst();
			lyrics = c.getString(c.getColumnIndex("Lyrics"));
			desiredPhrase = random;
			
			// found: copying the chosen phrase; done: its end tag was reached
			boolean found = false, done = false;
			result = "";
			for (int i = 0; !done && i < lyrics.length(); i++)
			{
				if(lyrics.charAt(i) == '*' && lyrics.charAt(i+1) == 'P' &&
						lyrics.charAt(i+2) == 'H' && lyrics.charAt(i+3) == 'R' && !found)
				{	
					if(desiredPhrase == 0)
						found = true;
					else
						desiredPhrase--;
				}
				if(found)
				{
					if(lyrics.charAt(i) == '*' && lyrics.charAt(i+2) == 'P') //*/PHRASE*
						done = true;
					else
						result += lyrics.charAt(i);
				}
			}
		}
		c.close();
		if(db != null)
			db.close();
		return result;
	}

	/**
	 * Returns songs whose Lyrics contain the trimmed text anywhere via LIKE '%…%'. The list is
	 * empty when nothing matches.
	 */
	public final ArrayList searchLyrics(String lyric) 
	{
		ArrayList songNames = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.rawQuery("select SongName from song_table" +
				" where Lyrics like '%" + escapeQuotes(lyric.trim()) + "%'", null);

		if (cursor != null) 
		{
			while (cursor.moveToNext()) 
				songNames.add(cursor.getString(0));
			cursor.close();
		}
		if(db != null)
			db.close();
		return songNames;
	}
	
	public final ArrayList searchSongNames(String name)
	{
	    ArrayList songNames = new ArrayList();
		SQLiteDatabase db = this.getReadableDatabase();
		
		Cursor cursor = db.rawQuery("select SongName from song_table" +
				" where SongName like '%" + escapeQuotes(name.trim()) + "%'", null);

		if (cursor != null) 
		{
			while(cursor.moveToNext()) 
				songNames.add(cursor.getString(0));
			cursor.close();
		}
		if(db != null)
			db.close();
		return songNames;
	}

	/**
	 * Returns every SongName in name order, or null when the table is empty.
	 */
	public final String[] getAllSongNames()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String[] result = null;		
		Cursor c = db.rawQuery("select SongName from song_table order by SongName", null);
		if(c.getCount() != 0)
		{
			c.moveToFirst();
			result = new String[c.getCount()];
			for (int i = 0; i < result.length; i++)
			{
				if(!c.isAfterLast())
				{
					result[i] = c.getString(c.getColumnIndex("SongName"));
					c.moveToNext();
				}
			}
			c.close();
		}
		if(db != null)
			db.close();
		return result;
	}
	
	/**
	 * Returns each distinct AlbumName in order, or null when the table is empty.
	 */
	public final String[] getAllAlbumNames()
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String[] result = null;		
		Cursor c = db.rawQuery("select distinct AlbumName from song_table order by AlbumName", null);
		if(c.getCount() != 0)
		{
			c.moveToFirst();
			result = new String[c.getCount()];
			for (int i = 0; i < result.length; i++)
			{
				if(!c.isAfterLast())
				{
					result[i] = c.getString(c.getColumnIndex("AlbumName"));
					c.moveToNext();
				}
			}
			c.close();
		}
		if(db != null)
			db.close();
		return result;
	}

}
