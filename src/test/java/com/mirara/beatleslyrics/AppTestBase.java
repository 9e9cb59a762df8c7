/*
 * Each test gets a freshly set-up MainActivity, and the helpers drive it through real clicks, menu
 * items and list taps. After each action the main looper is drained, so posted work and dialogs
 * settle before anything is asserted. The controller and activity fields are shared with
 * subclasses, and restartApp replaces both.
 */
package com.mirara.beatleslyrics;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Starts MainActivity as the app does and taps its real views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@Before
	public void startApp() {
		// setup takes the activity through create to resume and makes it visible, so the main
		// screen's views can be found at once.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** Ends the running activity and starts the app anew; files stay. */
	void restartApp() {
		// The old instance is taken through pause, stop and destroy in order before the new one is
		// built.
		controller.pause().stop().destroy();
		startApp();
	}

	static void idle() {
		// Runs everything queued on the main looper; without it, clicks posted to the looper and
		// dialog work stay pending under Robolectric's paused looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	void back() {
		activity.onBackPressed();
		idle();
	}

	void menu(int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	boolean shows(int id) {
		// A null result means the view is not in the current layout, which is how the tests tell
		// the screens apart.
		return activity.findViewById(id) != null;
	}

	boolean isDrawable(Drawable drawable, int resId) {
		// getDrawable returns a new Drawable on each call, so comparing constant states is how the
		// tests check that both come from the same resource.
		return drawable.getConstantState() == activity.getResources().getDrawable(resId).getConstantState();
	}

	static List<Object> items(ListView list) {
		final List<Object> items = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			items.add(list.getAdapter().getItem(i));
		return items;
	}

	static void tap(ListView list, String item) {
		final int position = items(list).indexOf(item);
		// Stops the test with a readable message instead of handing performItemClick the position
		// -1.
		if (position < 0)
			fail(item + " is not listed");
		// A null view is enough here, because the item listeners read only the parent and the
		// position.
		list.performItemClick(null, position, 0);
		idle();
	}

	static ListView dialogList(int id) {
		// Lists inside dialogs are looked up in the most recently shown dialog, not among the
		// activity's views.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Songs button, then the song in the song list. */
	void openSong(String song) {
		click(R.id.button_mainBrowseSongs);
		tap(dialogList(R.id.lv_songList), song);
	}

	List<String> readFile(String name) throws Exception {
		final List<String> lines = new ArrayList<>();
		// Reads the app's private file under that name; a missing file throws
		// FileNotFoundException and fails the test.
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.openFileInput(name)))) {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		}
		return lines;
	}
}
