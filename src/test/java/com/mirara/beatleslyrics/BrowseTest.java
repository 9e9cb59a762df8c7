/*
 * Drives the browsing paths end to end through real views: the main buttons, the song and album
 * pickers, the lyrics screen's buttons and the report menu. The assertions reach into
 * MainActivity's static fields and the private files as well as the screen, so they check what is
 * stored and not only what is shown. The report test runs a local HTTP server on report_url's port
 * and path to capture the post.
 */
package com.mirara.beatleslyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The main screen, the song and album lists, the lyrics screen and the lyrics report. */
public class BrowseTest extends AppTestBase {

	@Test
	public void mainScreenShowsSixButtonsInTheTheme() {
		// ids and texts are parallel arrays: entry i of one must match entry i of the other.
		final int[] ids = { R.id.button_mainBrowseSongs, R.id.button_mainBrowseAlbums, R.id.button_mainRecentHistory,
				R.id.button_mainFavorites, R.id.button_mainSettings, R.id.button_mainSearch };
		final String[] texts = { "Songs", "Albums", "Recent History", "Favorites", "Settings", "Search" };

		for (int i = 0; i < ids.length; i++) {
			final Button button = (Button) activity.findViewById(ids[i]);
			assertEquals(texts[i], button.getText().toString());
			// Text color and background are checked button by button, so a single button styled
			// differently fails the loop at its own index.
			assertEquals(activity.getResources().getColor(R.color.TextColor), button.getCurrentTextColor());
			assertTrue(isDrawable(button.getBackground(), R.drawable.custom_button_default));
		}
	}

	@Test
	public void songListOpensFormattedLyricsAndRecordsTheSong() throws Exception {
		click(R.id.button_mainBrowseSongs);
		assertEquals("Select a song:", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
		// The picker shows MainActivity.songNames in the same order, and the sample database holds
		// exactly ten songs.
		assertEquals(Arrays.asList((Object[]) MainActivity.songNames), items(dialogList(R.id.lv_songList)));
		assertEquals(10, MainActivity.songNames.length);

		tap(dialogList(R.id.lv_songList), "Yesterday");
		final CharSequence lyrics = ((TextView) activity.findViewById(R.id.tv_lyric)).getText();
		// The markup becomes styled text: labels turn into plain words and no asterisk from the
		// raw markup may remain.
		assertTrue(lyrics.toString().startsWith("Verse\nSample line about troubles far away\nSample line about an old song"));
		assertFalse(lyrics.toString().contains("*"));
		// The span starting at characters 0 to 5 covers the label Verse, which must be bold.
		final StyleSpan bold = ((Spanned) lyrics).getSpans(0, 5, StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		assertEquals("Lyrics from \"Yesterday\" from the 1965 album \"Help!\".", text(R.id.tv_bottom));
		// Opening a song writes it at the top of the recent_search file straight away.
		assertEquals("Yesterday", readFile("recent_search").get(0));
	}

	@Test
	public void randomSongButtonOpensASong() {
		click(R.id.button_mainBrowseSongs);
		// The random button belongs to the dialog, not the activity, so it is reached through the
		// latest dialog and clicked directly.
		ShadowDialog.getLatestDialog().findViewById(R.id.but_random).performClick();
		idle();

		// The pick is random, so the test checks only that it is one of songNames and that its
		// name reaches the bottom line.
		assertTrue(Arrays.asList(MainActivity.songNames).contains(MainActivity.currentSong));
		assertTrue(text(R.id.tv_bottom).contains("\"" + MainActivity.currentSong + "\""));
	}

	@Test
	public void albumListOpensOnlyThatAlbumsSongs() {
		click(R.id.button_mainBrowseAlbums);
		final Dialog albums = ShadowDialog.getLatestDialog();
		// The sample database holds five albums.
		assertEquals(5, items(dialogList(R.id.lv_albumList)).size());

		tap(dialogList(R.id.lv_albumList), "A Hard Day's Night");
		final Dialog songs = ShadowDialog.getLatestDialog();
		assertEquals("A Hard Day's Night:", shadowOf(songs).getTitle());
		assertEquals(Arrays.asList("A Hard Day's Night", "And I Love Her", "Can't Buy Me Love"),
				items(dialogList(R.id.lv_songList)));
		// Inside one album's song list the random button is hidden.
		assertEquals(View.GONE, songs.findViewById(R.id.but_random).getVisibility());

		tap(dialogList(R.id.lv_songList), "And I Love Her");
		// Choosing a song must close both the song dialog and the album dialog, so nothing stays
		// stacked over the lyrics.
		assertFalse(songs.isShowing());
		assertFalse(albums.isShowing());
		assertTrue(text(R.id.tv_bottom).contains("1964 album \"A Hard Day's Night\""));

		// Back from a song reached through the albums leads to the main screen, not to the album
		// picker.
		activity.onBackPressed();
		assertTrue(shows(R.id.button_mainBrowseAlbums));
	}

	@Test
	public void lyricsScreenButtonsSwitchModeChangeSongKeepFavoritesAndSearchYouTube() throws Exception {
		openSong("Penny Lane");
		final ImageButton mode = (ImageButton) activity.findViewById(R.id.button_lyricsMode);
		// A song opens in all-lyrics mode, so the button shows the all-lyrics icon.
		assertTrue(isDrawable(mode.getDrawable(), R.drawable.ic_action_all_lyrics));

		click(R.id.button_lyricsMode);
		assertTrue(isDrawable(mode.getDrawable(), R.drawable.ic_action_one_phrase));
		// One-phrase mode shows a single phrase of Penny Lane; any of its three phrases passes,
		// because the pick is random.
		assertTrue(text(R.id.tv_lyric).matches("Sample line about a (barber shop|blue suburban sky|street in town)"));
		click(R.id.button_lyricsMode);
		assertTrue(isDrawable(mode.getDrawable(), R.drawable.ic_action_all_lyrics));

		click(R.id.button_lyricsSong);
		// The song button jumps to another song and records it first in recent history; a size of
		// 2 counts Penny Lane plus that new entry.
		assertEquals(MainActivity.currentSong, MainActivity.recentSearches.get(0));
		assertEquals(2, MainActivity.recentSearches.size());
		assertTrue(text(R.id.tv_bottom).contains("\"" + MainActivity.currentSong + "\""));

		back();
		openSong("Penny Lane");
		final ImageButton favorite = (ImageButton) activity.findViewById(R.id.button_lyricsFavorites);
		click(R.id.button_lyricsFavorites);
		assertEquals("Added To Favorites", ShadowToast.getTextOfLatestToast());
		assertTrue(isDrawable(favorite.getDrawable(), R.drawable.ic_action_favorites_red));
		// The favorites toggle rewrites the file at once: one line after the first tap, none after
		// the second.
		assertEquals(Arrays.asList("Penny Lane"), readFile("favorites"));
		click(R.id.button_lyricsFavorites);
		assertTrue(isDrawable(favorite.getDrawable(), R.drawable.ic_action_favorites));
		assertEquals(0, readFile("favorites").size());

		click(R.id.button_lyricsYoutube);
		final Intent youtube = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		// The query is the band name followed by the song, read back decoded from the link's
		// parameter.
		assertEquals("The Beatles Penny Lane", youtube.getData().getQueryParameter("search_query"));
	}

	@Test
	public void reportMenuSendsTheSongAndTheTextToTheReportServer() throws Exception {
		final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
		final URL url = new URL(activity.getString(R.string.report_url));
		// The server binds to loopback on report_url's port and answers at its path, so the test
		// needs report_url to point at the local machine; each request's method and body are
		// queued together.
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
		server.createContext(url.getPath(), exchange -> {
			received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// Status 200 with length -1 sends no body, and close ends the exchange so the client's
			// wait for a status code returns.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try {
			final RoboMenu menu = new RoboMenu(activity);
			// A RoboMenu is inflated and prepared by hand so item visibility can be read; the
			// report item stays hidden until a song is open.
			activity.onCreateOptionsMenu(menu);
			activity.onPrepareOptionsMenu(menu);
			assertFalse(menu.findItem(R.id.menu_report_lyrics).isVisible());

			openSong("Can't Buy Me Love");
			activity.onPrepareOptionsMenu(menu);
			assertTrue(menu.findItem(R.id.menu_report_lyrics).isVisible());

			menu(R.id.menu_report_lyrics);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(dialog).getView()).setText("Second verse is wrong");
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();

			// The post is awaited for up to 20 seconds rather than assumed finished when idle
			// returns; a timeout gives null and fails the next assertion.
			final String report = received.poll(20, TimeUnit.SECONDS);
			assertTrue(report, report.startsWith("POST "));
			assertTrue(report, report.contains("Can't Buy Me Love"));
			assertTrue(report, report.contains("A Hard Day's Night"));
			assertTrue(report, report.contains("Second verse is wrong"));

			menu(R.id.menu_report_lyrics);
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
			// Cancelling must send nothing; one second with no request counts as proof.
			assertEquals(null, received.poll(1, TimeUnit.SECONDS));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails, so later
			// tests can bind it again.
			server.stop(0);
		}
	}
}
