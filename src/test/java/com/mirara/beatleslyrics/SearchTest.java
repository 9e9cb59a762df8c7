/*
 * Covers SearchActivity and its hand-off back to MainActivity, as well as the About screen, the
 * exit paths and a rotation. The search helper imitates the platform: it presses the search
 * button, stops MainActivity, then starts SearchActivity with an ACTION_SEARCH intent that carries
 * the query. resultsOf cancels each search and restarts MainActivity, so the next search begins
 * from the main screen.
 */
package com.mirara.beatleslyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Search, About, Exit and a configuration change. */
public class SearchTest extends AppTestBase {

	/** What the platform's search does with the typed text. */
	private SearchActivity search(String query) {
		click(R.id.button_mainSearch);
		// The search button must set fromSearch before the search begins.
		assertTrue(MainActivity.fromSearch);
		// MainActivity is paused and stopped as it would be under the search screen, so the later
		// restart goes through onRestart.
		controller.pause().stop();
		return Robolectric.buildActivity(SearchActivity.class,
				new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).setup().get();
	}

	private static ListView results(Activity search) {
		return (ListView) search.findViewById(R.id.lv_searchList);
	}

	/** Searches, reads the results and goes back without a choice. */
	private List<Object> resultsOf(String query) {
		final SearchActivity search = search(query);
		final List<Object> results = items(results(search));
		search.onBackPressed();
		controller.restart().resume();
		return results;
	}

	@Test
	public void searchListsMatchesOfNameAndLyricsAndOpensThePick() {
		// "love" matches three songs and "buy" only one, and "zebra" gives an empty list rather
		// than a failure.
		assertEquals(Arrays.asList("Love Me Do", "Can't Buy Me Love", "And I Love Her"), resultsOf("love"));
		assertEquals(Arrays.asList("Can't Buy Me Love"), resultsOf("buy"));
		assertEquals(Collections.emptyList(), resultsOf("zebra"));
		// Cancelling clears fromSearch, and MainActivity stays on its main screen.
		assertFalse(MainActivity.fromSearch);
		assertTrue(shows(R.id.button_mainSearch));
		// The manifest must route the app's own ACTION_SEARCH intents to SearchActivity.
		assertEquals(SearchActivity.class.getName(), activity.getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_SEARCH).setPackage(activity.getPackageName()), 0).activityInfo.name);

		final SearchActivity search = search("lighthouse");
		assertEquals("lighthouse", MainActivity.searchQuery);
		// "lighthouse" is not in any song name, so A Hard Day's Night is found through its lyrics
		// alone.
		tap(results(search), "A Hard Day's Night");
		assertTrue(search.isFinishing());
		// Restarting MainActivity is what opens the picked song and records it first in recent
		// history.
		controller.restart().resume();
		idle();
		assertTrue(text(R.id.tv_bottom).contains("\"A Hard Day's Night\""));
		assertEquals("A Hard Day's Night", MainActivity.recentSearches.get(0));

		// Back from a song opened through search starts SearchActivity again with the same query,
		// so the user lands on the results again.
		back();
		final Intent again = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("lighthouse", again.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void aboutShowsNameAndMakerAndExitFinishes() {
		menu(R.id.menu_about);
		final Intent about = shadowOf(activity).getNextStartedActivity();
		final Activity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		// The about layout's root holds the name and the maker as its first two text views.
		final ViewGroup shown = (ViewGroup) ((ViewGroup) aboutActivity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Beatles Lyrics", ((TextView) shown.getChildAt(0)).getText().toString());
		assertEquals("by Maplewood Studio", ((TextView) shown.getChildAt(1)).getText().toString());
		aboutActivity.onBackPressed();
		assertTrue(aboutActivity.isFinishing());

		// Exit from the menu finishes MainActivity, and so does back from the main screen after a
		// restart.
		menu(R.id.menu_exit);
		assertTrue(activity.isFinishing());
		restartApp();
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rotationKeepsTheLyricsScreen() {
		openSong("Ticket to Ride");
		final Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Robolectric keeps the same instance only when the activity handles the change itself;
		// assertSame proves it was not recreated and the lyrics screen survived.
		controller.configurationChange(landscape);

		assertSame(activity, controller.get());
		assertTrue(text(R.id.tv_bottom).contains("\"Ticket to Ride\""));
	}
}
