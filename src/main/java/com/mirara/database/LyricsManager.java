/*
 * Keeps the loaded song's details in static fields and turns its tagged lyrics into HTML. The
 * constructor resets that state and builds the shared database before returning. loadSong then
 * fills the album name, year, caption and joined phrase text. Until loadSong has run,
 * getFormattedLyrics returns null and getRandomPhrase returns the instrumental text.
 */
package com.mirara.database;

import android.content.Context;

import java.util.Random;

public final class LyricsManager 
{		
	private static String currentSong, lyricsText, albumYear, albumName, displayText;
	private static int phraseCount;
	public static LyricsDatabase database;
	private static Random random;
	
	public LyricsManager(Context context)
	{
		//initialize class vars
		lyricsText = null;
		displayText = null;
		albumName = null;
		albumYear = null;
		currentSong = null;
		phraseCount = 0;
		random = new Random();
		DatabaseInitThread initdb = new DatabaseInitThread(context);
		// run is called directly, so the database is ready when the constructor returns.
		initdb.run();
	}
	
	public static String getDisplayText()
	{
		return displayText;
	}
	
	public static void loadSong(String song)
	{
		currentSong = song;
		albumName = database.getAlbumOfSong(currentSong);
		albumYear = database.getAlbumYear(currentSong);
		String[] phrases = database.getLyricPhrases(currentSong);
		phraseCount = database.getPhraseCount(currentSong);
		
		// Expects a song that exists, since its year is compared here. Both "0" and "unreleased"
		// produce the unreleased caption.
		if (albumYear.equals("0") || albumYear.equals("unreleased"))
			displayText = "Lyrics from " + "\"<b>" + currentSong + "</b>\" (unreleased)";
		else
			displayText = "Lyrics from " + "\"<b>" + currentSong + "</b>" + "\"" + " from the " +
					albumYear + " album \"" + "<b>" + albumName + "</b>" + "\"" + ".";
	
        // Joins every phrase slot, empty ones included, only when the count is positive. A count
        // of 0 or -1 shows Instrumental.
        if(phraseCount > 0)
        {
	        lyricsText = "";
	        for(int i = 0; i < phrases.length; i ++)
	        	lyricsText += phrases[i];
        }
        else
			lyricsText = "<b>Instrumental</b>";
	}
	
	public static String getFormattedLyrics()
	{
		return formatLyrics(lyricsText);
	}
	
	/**
	 * Walks the raw text with i and edits the trimmed copy s at k. A newline becomes <br>, and k
	 * moves 3 further for the longer tag: "a\nb" gives "a<br>b", with k going from 1 to 5 at 'b'.
	 * PHRASE tags are deleted, i skips them and k steps back one. LABEL tags alternate between <b>
	 * and </b>. A tag or newline too near the end of s cuts s at k and stops the loop.
	 */
	private static String formatLyrics(String lyricsText)
	{
		String s;
		if(lyricsText != null)
		{
			s = lyricsText.trim();
			// i walks the raw text, k the matching position in the formatted copy
			int i = 0, k = 0;
			boolean boldoff = false, done = false;
			while(!done)
			{
				if(lyricsText.charAt(i) == '\n' || lyricsText.charAt(i) == '*')
				{
					if (lyricsText.charAt(i) == '\n')
					{
						//replace all new lines with an html break tag.
						if(k < s.length())
						{
							StringBuilder build = new StringBuilder(s);
							build.replace(k, k + 1, "<br>");
							s = build.toString();
							k+=3;
						}
						else
						{
							if(k == s.length())
								s = s.substring(0, k);
							done = true;
						}
					}
					else if (lyricsText.charAt(i) == '*')
					{
						if(lyricsText.substring(i+1,i+7).equals("PHRASE")) // remove phrase tags from database
						{
							if(k + 7 < s.length())
							{
								StringBuilder build = new StringBuilder(s);
								build.delete(k, k + 8);
								s = build.toString();
								i += 7;
								k--;
							}
							else
							{
								s = s.substring(0, k);
								done = true;
							}
						}
						else if (lyricsText.startsWith("/PHRASE", i+1)) //remove phrase ending tags
						{
							if(k + 8 < s.length())
							{
								StringBuilder build = new StringBuilder(s);
								build.delete(k, k + 9);
								s = build.toString();
								i += 8;
								k--;
							}
							else
							{
								s = s.substring(0, k);
								done = true;
							}
						}
						else if (lyricsText.substring(i+1,i+6).equals("LABEL")) //replace "label" tags from database with html bold tags
						{
							if(k + 6 < s.length())
							{
								StringBuilder build = new StringBuilder(s);
								if(boldoff == false)
									build.replace(k, k + 7, "<b>");
								else
									build.replace(k, k + 7, "</b>");
								
								s = build.toString();
								i += 6;
								
								if(boldoff == false)
								{
									boldoff = true;
									k+=2;
								}										
								else
								{
									boldoff = false;
									k+=3;
								}
							}
							else
							{
								s = s.substring(0, k);
								done = true;
							}
						}			
					}
				}
				i++;
				k++;
				if(!done && (i >= lyricsText.length()))
					done = true;
			}
			s = s.trim();
		}
		else
			s = null;
		return s;
	}
	
	/**
	 * Picks a zero-based index below phraseCount: with a count of 3, phrase 0, 1 or 2 is
	 * formatted.
	 */
	public static String getRandomPhrase()
	{
        if(phraseCount > 0)
        	return formatLyrics(database.getPhrase(currentSong, random.nextInt(phraseCount)));
		else
			return "<b>Instrumental</b>";
	}
}
