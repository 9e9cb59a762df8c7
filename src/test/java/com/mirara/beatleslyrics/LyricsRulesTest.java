/*
 * Calls LyricsManager and LyricsDatabase directly, without the screen, to pin down the rules the
 * lyrics view relies on. It checks the HTML built from the stored markup, the instrumental and
 * unreleased special cases, that the random phrase pick can reach every phrase, and that names
 * containing an apostrophe work in each query.
 */
package com.mirara.beatleslyrics;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.mirara.database.LyricsDatabase;
import com.mirara.database.LyricsManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The rules the lyrics screen rests on: formatting, the phrase pick and quoting in SQL. */
public class LyricsRulesTest extends AppTestBase {

	@Test
	public void formatsLabelsBoldLinesBrokenAndMarksInstrumentalAndUnreleased() {
		LyricsManager.loadSong("Yesterday");
		// Labels become bold, lines are joined with <br> and phrase markers are dropped; the
		// expected string is the whole of Yesterday.
		assertEquals("<b>Verse</b><br>Sample line about troubles far away<br>Sample line about an old song<br>"
				+ "<b>Bridge</b><br>Sample line about a question unanswered", LyricsManager.getFormattedLyrics());

		LyricsManager.loadSong("Flying");
		// A song with no phrases gives a bold Instrumental, both as its lyrics and as its random
		// phrase.
		assertEquals("<b>Instrumental</b>", LyricsManager.getFormattedLyrics());
		assertEquals("<b>Instrumental</b>", LyricsManager.getRandomPhrase());

		LyricsManager.loadSong("Carnival of Light");
		// An unreleased song's display line carries no album or year.
		assertEquals("Lyrics from \"<b>Carnival of Light</b>\" (unreleased)", LyricsManager.getDisplayText());

		// songs.db is edited in place to feed in markup that has a label after the last phrase;
		// LyricsManager must read this same file for the check to mean anything.
		final SQLiteDatabase songs = SQLiteDatabase.openDatabase(activity.getDatabasePath("songs.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		songs.execSQL("update song_table set Lyrics = ? where SongName = ?",
				new Object[] { "*PHRASE*Sample line*/PHRASE*\n*LABEL*Repeat*LABEL*", "Love Me Do" });
		songs.close();
		LyricsManager.loadSong("Love Me Do");
		// The newline before the label still becomes <br>, and the closing /PHRASE marker is
		// stripped just like the opening one.
		assertEquals("Sample line<br><b>Repeat</b>", LyricsManager.getFormattedLyrics());
	}

	@Test
	public void randomPhraseReachesEveryPhrase() {
		LyricsManager.loadSong("Yesterday");
		final Set<String> picked = new HashSet<>();
		// Sixty picks over three phrases miss a given phrase with chance (2/3)^60, about 3e-11, so
		// a missing phrase means the pick can never reach it.
		for (int i = 0; i < 60; i++)
			picked.add(LyricsManager.getRandomPhrase());

		assertEquals(new HashSet<>(Arrays.asList("Sample line about troubles far away", "Sample line about an old song",
				"Sample line about a question unanswered")), picked);
	}

	@Test
	public void namesWithAnApostropheAreQuoted() {
		final LyricsDatabase database = LyricsManager.database;
		// Each lookup uses a name with an apostrophe, which the SQL has to quote for the match to
		// work.
		assertEquals(Arrays.asList("A Hard Day's Night", "And I Love Her", "Can't Buy Me Love"),
				Arrays.asList(database.getSongsByAlbum("A Hard Day's Night")));
		assertEquals("1964", database.getAlbumYear("Can't Buy Me Love"));
		assertEquals(3, database.getPhraseCount("Can't Buy Me Love"));
		// The name search ignores case: "can't" finds Can't Buy Me Love.
		assertEquals(Arrays.asList("Can't Buy Me Love"), database.searchSongNames("can't"));
	}
}
