/*
 * Tests the settings screen by driving the activity with helpers from AppTestBase. Each test opens
 * settings, picks spinner items by position with choose and reads them back with selected. The
 * tests check that a choice takes effect at once, that Default Values resets the spinners and
 * writes the file, and that after back and a fresh start the chosen text colour reaches other
 * screens.
 */
package com.mirara.beatleslyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.util.Arrays;

/** The settings screen: its spinners, Default Values, and saving on back. */
public class SettingsTest extends AppTestBase {

	private void choose(int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		// Runs idle() after the selection so its effects are applied before the caller asserts on
		// them.
		idle();
	}

	private int selected(int spinner) {
		return ((Spinner) activity.findViewById(spinner)).getSelectedItemPosition();
	}

	@Test
	public void spinnersApplyTheChoiceAtOnce() {
		click(R.id.button_mainSettings);
		// Positions 0, 0 and 3 are the defaults that Default Values later restores.
		assertEquals(0, selected(R.id.spinner_settings_color));
		assertEquals(0, selected(R.id.spinner_theme_color));
		assertEquals(3, selected(R.id.spinner_settings_size));

		choose(R.id.spinner_settings_color, 6);
		assertEquals(Color.RED, ((Button) activity.findViewById(R.id.button_settingsDefaultValues)).getCurrentTextColor());
		choose(R.id.spinner_theme_color, 1);
		assertTrue(isDrawable(activity.findViewById(R.id.ll_themeSettingsTextSize).getBackground(), R.drawable.custom_button_blue));
		choose(R.id.spinner_settings_size, 5);
		assertEquals(20f, ((TextView) activity.findViewById(R.id.tv_settings_text_size)).getTextSize(), 0.01f);
		// The colour choice must still hold after the later theme and size changes.
		assertEquals(6, selected(R.id.spinner_settings_color));
	}

	@Test
	public void defaultValuesResetRedrawAndSave() throws Exception {
		click(R.id.button_mainSettings);
		choose(R.id.spinner_settings_color, 2);
		choose(R.id.spinner_settings_size, 8);
		choose(R.id.spinner_theme_color, 4);

		click(R.id.button_settingsDefaultValues);
		assertEquals(0, selected(R.id.spinner_settings_color));
		assertEquals(3, selected(R.id.spinner_settings_size));
		assertEquals(0, selected(R.id.spinner_theme_color));
		// The settings file holds one line per spinner in the order colour, size, theme, so the
		// defaults 0, 3 and 0 give these three lines.
		assertEquals(Arrays.asList("0", "3", "0"), readFile("settings"));
	}

	@Test
	public void backSavesRedrawsTheOpeningScreenAndANewStartRestores() {
		openSong("Penny Lane");
		menu(R.id.menu_settings);
		// A fresh menu is created and prepared so the check sees the visibility the activity sets
		// while settings are open, where the settings item is hidden.
		final RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_settings).isVisible());

		choose(R.id.spinner_settings_color, 1);
		back();
		// Colour index 1 is blue, and leaving settings must redraw the lyric already on screen.
		assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.tv_lyric)).getCurrentTextColor());

		// After the restart, the saved index is read back into the static field and applied to the
		// main screen's buttons.
		restartApp();
		assertEquals(1, MainActivity.textColorIndex);
		assertEquals(Color.BLUE, ((Button) activity.findViewById(R.id.button_mainBrowseSongs)).getCurrentTextColor());
	}
}
