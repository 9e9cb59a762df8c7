/*
 * Exercises the favorites and recent history lists through the screen and checks the favorites,
 * recent_search and settings files behind them. The helpers add a favorite by opening a song and
 * pressing its favorites button, answer the clear dialog with a chosen button, and remove the
 * first favorite by long press. One test restarts the app to show the lists are reloaded from
 * their files, and another writes a malformed settings file to show that all settings fall back
 * together.
 */
package com.mirara.beatleslyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collections;

/** The favorites and recent history screens and their files. */
public class ListsTest extends AppTestBase {

	private void addFavorite(String song) {
		openSong(song);
		click(R.id.button_lyricsFavorites);
		// Back returns to the main screen, so the next call can start again from the main buttons.
		back();
	}

	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private AlertDialog answerClear(int button) {
		menu(R.id.menu_clear);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The chosen button is pressed on the latest alert, and the dialog is returned so the
		// caller can check its title.
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	private void removeFirstFavoriteByLongPress() {
		// getChildAt(0) is the first row laid out, which matches adapter position 0 only while the
		// list is scrolled to the top.
		list(R.id.favoriteslist).getChildAt(0).performLongClick();
		idle();
		final AlertDialog contextMenu = ShadowAlertDialog.getLatestAlertDialog();
		// The context menu's title must be the first favorite, which proves the long press hit the
		// row that MainActivity.favorites holds at index 0.
		assertEquals(MainActivity.favorites.get(0), shadowOf(contextMenu).getTitle().toString());
		// Item 0 of the context menu removes that favorite, as the shortened list below shows.
		shadowOf(contextMenu).clickOnItem(0);
		idle();
	}

	@Test
	public void favoritesScreenListsSortedOpensRemovesAndClears() throws Exception {
		click(R.id.button_mainFavorites);
		// With no favorites the button only shows a toast and the main screen stays.
		assertEquals("No Favorites Yet", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(R.id.button_mainFavorites));

		addFavorite("Yesterday");
		addFavorite("And I Love Her");
		addFavorite("Can't Buy Me Love");
		click(R.id.button_mainFavorites);
		// Favorites are listed sorted, whatever order they were added in.
		assertEquals(Arrays.asList("And I Love Her", "Can't Buy Me Love", "Yesterday"), items(list(R.id.favoriteslist)));

		tap(list(R.id.favoriteslist), "Yesterday");
		assertTrue(text(R.id.tv_bottom).contains("\"Yesterday\""));
		back();
		// Back from lyrics opened off the list lands on the list again, still with all three
		// entries.
		assertEquals(3, list(R.id.favoriteslist).getCount());

		removeFirstFavoriteByLongPress();
		assertEquals(Arrays.asList("Can't Buy Me Love", "Yesterday"), items(list(R.id.favoriteslist)));
		// Removing an entry updates the screen and the file together.
		assertEquals(Arrays.asList("Can't Buy Me Love", "Yesterday"), readFile("favorites"));

		assertEquals("Delete Favorites?", shadowOf(answerClear(AlertDialog.BUTTON_NEGATIVE)).getTitle().toString());
		// Answering No keeps both entries.
		assertEquals(2, list(R.id.favoriteslist).getCount());
		answerClear(AlertDialog.BUTTON_POSITIVE);
		// Answering Yes empties the file and leaves for the main screen.
		assertTrue(shows(R.id.button_mainFavorites));
		assertEquals(Collections.emptyList(), readFile("favorites"));

		addFavorite("Flying");
		click(R.id.button_mainFavorites);
		removeFirstFavoriteByLongPress();
		// Removing the last favorite by long press also leaves the empty list for the main screen.
		assertTrue(shows(R.id.button_mainFavorites));
	}

	@Test
	public void recentHistoryListsNewestFirstOpensAndClears() throws Exception {
		click(R.id.button_mainRecentHistory);
		assertEquals("No History Yet", ShadowToast.getTextOfLatestToast());

		openSong("Yesterday");
		back();
		openSong("Penny Lane");
		back();
		click(R.id.button_mainRecentHistory);
		// Recent history is listed newest first.
		assertEquals(Arrays.asList("Penny Lane", "Yesterday"), items(list(R.id.recentsearchlist)));

		tap(list(R.id.recentsearchlist), "Yesterday");
		assertTrue(text(R.id.tv_bottom).contains("\"Yesterday\""));
		back();
		assertEquals(2, list(R.id.recentsearchlist).getCount());

		assertEquals("Delete Recent History", shadowOf(answerClear(AlertDialog.BUTTON_NEGATIVE)).getTitle().toString());
		assertEquals(2, list(R.id.recentsearchlist).getCount());
		answerClear(AlertDialog.BUTTON_POSITIVE);
		assertTrue(shows(R.id.button_mainRecentHistory));
		assertEquals(Collections.emptyList(), readFile("recent_search"));
	}

	@Test
	public void listsSurviveARestart() {
		addFavorite("Flying");
		openSong("Love Me Do");
		restartApp();

		assertEquals(Arrays.asList("Flying"), MainActivity.favorites);
		// Both lists are read back from their files on restart; adding a favorite also opens the
		// song, so Flying follows Love Me Do in recent history.
		assertEquals(Arrays.asList("Love Me Do", "Flying"), MainActivity.recentSearches);
	}

	@Test
	public void recentHistoryKeeps25AndABadSettingsFileResetsAllSettings() throws Exception {
		openSong("Yesterday");
		// Twenty-five song jumps after Yesterday would make 26 entries; the list stops at 25, in
		// memory and in the file alike.
		for (int i = 0; i < 25; i++)
			click(R.id.button_lyricsSong);
		assertEquals(25, MainActivity.recentSearches.size());
		assertEquals(MainActivity.recentSearches, readFile("recent_search"));

		try (OutputStream out = activity.openFileOutput("settings", Context.MODE_PRIVATE)) {
			// Of three lines, the second is not a number; after the restart all three indices show
			// 0, 3 and 0, so the readable first line of 5 is dropped along with the bad one.
			out.write("5\nbad\n2\n".getBytes());
		}
		restartApp();
		assertEquals(0, MainActivity.textColorIndex);
		assertEquals(3, MainActivity.textSizeIndex);
		assertEquals(0, MainActivity.themeIndex);
	}
}
