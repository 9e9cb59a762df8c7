/*
 * Runs the whole lyrics browser from one activity, which swaps layouts in place for the main menu,
 * lyrics, recent history, favorites and settings screens and opens dialogs to pick a song or an
 * album. The static screenState records which screen is showing; back presses, option menus and
 * refreshScreen all branch on it, and returnScreen and previousScreen record where to go back to.
 * Favorites, recent searches and three display settings live in static fields and are written to
 * private files by saveFile, while loadFile restores the settings. onCreate must fill the color,
 * background and size tables before any screen is built, because every setup method styles its
 * views through getTextColor, getTextSize and getButtonBackground.
 */
package com.mirara.beatleslyrics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.mirara.ads.AdManager;
import com.mirara.analytics.AnalyticsTracker;
import com.mirara.database.LyricsManager;
import com.mirara.utils.AppUtils;
import com.mirara.select.AlbumSelectDialog;
import com.mirara.select.AlbumSelectListener;
import com.mirara.select.SongSelectDialog;
import com.mirara.select.SongSelectListener;
import com.mirara.select.StringListAdapter;
import com.google.analytics.tracking.android.an;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener, AlbumSelectListener, SongSelectListener {
	// Variables
	static String[] songNames;
	/**
	 * Album names handed to the album dialog; like songNames, it is not assigned anywhere in this
	 * class.
	 */
	static String[] albumNames;
	/**
	 * Favorite song titles as strings, with no duplicates because pushItem checks isFavorite
	 * first; saveFile sorts them before writing.
	 */
	static List favorites;
	/**
	 * Recent song titles, newest at index 0, capped at 25 entries by pushItem; repeats are
	 * allowed.
	 */
	static List recentSearches;
	static Random random;
	/**
	 * currentSong is the title whose lyrics are loaded; artistName comes from the thisArtist
	 * string resource and prefixes the video search text.
	 */
	public static String currentSong = "", artistName = "";
	/**
	 * Screen codes: 0 main, 1 lyrics, 2 song select, 3 album select, 4 recent, 5 favorites, 6
	 * settings; anything else is treated as main.
	 */
	public static int screenState;
	public static LyricsManager lyricsProvider;
	/**
	 * Set when a search is launched so onRestart knows to open the lyrics of currentSong instead
	 * of simply redrawing.
	 */
	public static boolean fromSearch;
	public static String searchQuery;
	public static Activity currentActivity;
	/**
	 * When true the lyrics view shows one random phrase; when false it shows the full formatted
	 * lyrics.
	 */
	static boolean phraseMode;
	private static boolean shuffleEnabled;
	/**
	 * previousScreen is the screen to restore when the settings screen is left.
	 */
	private static int songIndex, previousScreen, defaultTextColor;

	/**
	 * The three setting indices are keys into colorMap, buttonBackgrounds and textSizes;
	 * returnScreen is the screen the lyrics view goes back to, where 6 means a search rather than
	 * the settings screen.
	 */
	static int returnScreen, textColorIndex, themeIndex, textSizeIndex;

	static ProgressDialog progressDialog;
	/**
	 * Views of the most recently built layout; onClick compares clicked views against them and
	 * updates them in place.
	 */
	private static ScrollView lyricsScroll;
	private static TextView lyricsText, bottomText, textColorLabel, themeLabel, textSizeLabel;
	/**
	 * Maps a color index 0 to 9 to a color int; index 0 is the app's own TextColor resource.
	 */
	private static SparseIntArray colorMap;
	/**
	 * Maps a theme index 0 to 9 to the shared prototype drawable that getButtonBackground copies.
	 */
	private static SparseArray buttonBackgrounds;
	/**
	 * Maps a size index 0 to 10 to a Float text size.
	 */
	private static SparseArray textSizes;
	private static Spinner textColorSpinner, textSizeSpinner, themeSpinner;
	private static Button browseSongsButton, browseAlbumsButton, recentHistoryButton, favoritesButton, settingsButton,
			searchButton, defaultsButton;
	private static ImageButton youtubeButton, randomSongButton, modeButton, favoriteButton;
	private static LinearLayout textColorLayout, themeColorLayout, textSizeLayout;

	// Property Accessors
	public static Drawable getButtonBackground() {
		// themeIndex must be a key from 0 to 9; any other value gets null here and the next line
		// throws.
		Drawable drawable = (Drawable) buttonBackgrounds.get(themeIndex);
		// Each call returns a new drawable from the shared constant state, so every view gets its
		// own instance and pressed state or bounds are not shared between buttons.
		return drawable.getConstantState().newDrawable();
	}

	public static int getTextColor() {
		// SparseIntArray returns 0 for a missing key, so an index outside 0 to 9 yields a fully
		// transparent color instead of an error.
		return colorMap.get(textColorIndex);
	}

	public static float getTextSize() {
		// Valid indices are 0 to 10, giving 10 + 2 × index, so the default index 3 gives 16F; a
		// missing key returns null and the unboxing cast throws.
		return (Float) textSizes.get(textSizeIndex);
	}

	// Methods
	final ArrayList loadFile(String file) {
		// Reads a private app file: the settings file yields the three setting indices and a null
		// return, while a list file is returned as one string per line.
		Log.d("RushLyrics", "++++++ RESTORE " + file + " ++++++");
		FileInputStream fis = null;
		ArrayList arrayList = null;
		InputStreamReader isr = null;
		BufferedReader bufreader = null;

		try {

			// The name is compared by reference against the literal, which matches the literals
			// the callers pass.
			if (file != "settings") {
				String readString;

				arrayList = new ArrayList();
				fis = openFileInput(file);
				isr = new InputStreamReader(fis);
				bufreader = new BufferedReader(isr);

				// Each line becomes one list entry; an empty file gives an empty list.
				while ((readString = bufreader.readLine()) != null)
					arrayList.add(readString);
			} else {
				fis = openFileInput(file);
				isr = new InputStreamReader(fis);
				bufreader = new BufferedReader(isr);

				// Lines must be in the order color, size, theme, the same order saveFile writes
				// them.
				textColorIndex = Integer.parseInt(bufreader.readLine());
				Log.d("RushLyrics", "++++++ RESTORED COLOR = " + textColorIndex + " ++++++");
				textSizeIndex = Integer.parseInt(bufreader.readLine());
				Log.d("RushLyrics", "++++++ RESTORED SIZE = " + textSizeIndex + " ++++++");
				themeIndex = Integer.parseInt(bufreader.readLine());
				Log.d("RushLyrics", "++++++ RESTORED THEME = " + themeIndex + " ++++++");
			}

			// The reader wraps this stream, so closing the stream releases the file.
			if (fis != null)
				fis.close();
		} catch (Exception e) {
			Log.d("RushLyrics", e.toString());
			try {
				if (fis != null)
					fis.close();
			} catch (Exception closeFailure) {
			}

			// Any failure, including a missing file or a non-numeric line, resets all three
			// settings to the defaults 0, 3, 0, even when a list file was being read; a list read
			// that fails returns whatever lines were read before the failure.
			textColorIndex = 0;
			textSizeIndex = 3;
			themeIndex = 0;
		}

		// Null for the settings file, since only the list branch creates a list.
		return arrayList;
	}

	/**
	 * Overwrites the named private file in MODE_PRIVATE; a name matching none of the three
	 * literals writes nothing, and errors are only logged.
	 */
	final void saveFile(String file) {
		Log.d("RushLyrics", "++++++ SAVE " + file + " ++++++");
		OutputStreamWriter osw = null;

		try {
			String writeString;

			// One title per line, newest first, matching what loadFile returns for list files.
			if (file == "recent_search") {
				final Iterator iterator = recentSearches.iterator();

				osw = new OutputStreamWriter(openFileOutput(file, Context.MODE_PRIVATE));
				while (iterator.hasNext()) {
					writeString = iterator.next().toString();
					osw.write(writeString);
					osw.write("\n");
				}

				osw.flush();
			} else if (file == "favorites") {
				// Favorites are sorted in memory before writing, so the list shown later by
				// setupFavoritesMenu is in StringComparator order.
				Collections.sort(favorites, new StringComparator(this));

				final Iterator iterator = favorites.iterator();

				osw = new OutputStreamWriter(openFileOutput(file, Context.MODE_PRIVATE));
				while (iterator.hasNext()) {
					writeString = iterator.next().toString();
					osw.write(writeString);
					osw.write("\n");
				}

				osw.flush();
			} else if (file == "settings") {
				// Three lines of decimal integers in the order color, size, theme, for example 0,
				// 3, 0 for the defaults.
				osw = new OutputStreamWriter(openFileOutput(file, Context.MODE_PRIVATE));
				osw.write(textColorIndex + "");
				Log.d("RushLyrics", "++++++ SAVED COLOR = " + textColorIndex + " ++++++");
				osw.write("\n");
				osw.write(textSizeIndex + "");
				osw.write("\n");
				Log.d("RushLyrics", "++++++ SAVED SIZE = " + textSizeIndex + " ++++++");
				osw.write(themeIndex + "");
				osw.write("\n");
				Log.d("RushLyrics", "++++++ SAVED THEME = " + themeIndex + " ++++++");

				osw.flush();
			}

			// Closing after flush finishes the write; on an exception the catch closes the writer
			// instead.
			if (osw != null)
				osw.close();
		} catch (Exception e) {
			Log.d("RushLyrics", e.toString());
			try {
				if (osw != null)
					osw.close();
			} catch (Exception closeFailure) {
			}
		}
	}

	/**
	 * Adds an item to the recent list or to favorites and saves that list at once, so the file
	 * always matches memory after a push.
	 */
	private void pushItem(String item, String list) {
		Log.d("RushLyrics", "++++++ PUSH ++++++");
		// Check to see if already favorite

		if (list == "recent_search") {
			// Newest goes first; a repeat of an existing title is added again, not moved.
			recentSearches.add(0, item);

			// Only one entry is removed per push, which keeps the list at 25 or fewer: with 25
			// entries an insert makes 26 and the entry at index 25, the oldest, is dropped.
			if (recentSearches.size() > 25)
				recentSearches.remove(25);

			saveFile(list);
		} else if (list == "favorites") {
			// Favorites stay unique; a repeat only shows a toast and neither changes nor saves the
			// list.
			if (!isFavorite(item)) {
				favorites.add(item);

				AppUtils.showToast(MainActivity.currentActivity, "Added To Favorites");
				saveFile("favorites");
			} else
				AppUtils.showToast(MainActivity.currentActivity, "Already A Favorite");
		}
	}

	// Sends the report on a new thread
	static void sendReport(MainActivity activity, String report) {
		// Returns at once; the ReportSender runs on its own thread.
		new Thread(new ReportSender(activity, report)).start();
	}

	/**
	 * Static so dialog listeners can clear a list; it needs the activity because saveFile is an
	 * instance method, and saving the empty list truncates the file.
	 */
	static void deleteList(MainActivity activity, String list) {
		Log.d("RushLyrics", "++++++ DELETE ++++++");
		if (list == "recent_search") {
			recentSearches.clear();
			activity.saveFile("recent_search");
		} else if (list == "favorites") {
			favorites.clear();
			activity.saveFile("favorites");
		}
	}

	/**
	 * Removes only the first entry equal to item, then toasts and saves; when nothing matches, no
	 * toast appears and nothing is written.
	 */
	private void removeFavorite(String item) {
		Log.d("RushLyrics", "++++++ REMOVE FROM FAVORITES ++++++");
		for (int i = 0; i < favorites.size(); i++) {
			String currentItem = favorites.get(i).toString();

			if (currentItem.equals(item)) {
				favorites.remove(i);

				AppUtils.showToast(MainActivity.currentActivity, "Removed from Favorites");
				saveFile("favorites");

				break;
			}
		}
	}

	/**
	 * Lets code outside this class return the lyrics view to full-lyrics mode.
	 */
	static void resetPhraseMode() {
		phraseMode = false;
	}

	private static boolean isFavorite(String item) {
		Log.d("RushLyrics", "++++++ IS IN FAVORITES ++++++");
		// Linear scan with equals, so matching is exact and case-sensitive.
		boolean isFavorite = false;
		final Iterator iterator = favorites.iterator();

		// Search through favorites for item
		while (iterator.hasNext()) {
			final String favorite = iterator.next().toString();

			if (favorite.equals(item)) {
				isFavorite = true;

				break;
			}
		}

		return isFavorite;
	}

	/**
	 * Resets navigation and search state only; the three display settings are left as they are.
	 */
	private static void initVars() {
		Log.d("RushLyrics", "++++++ INIT VARS ++++++");
		MainActivity.screenState = 0;
		MainActivity.phraseMode = false;
		MainActivity.shuffleEnabled = false;
		MainActivity.songIndex = 0;
		MainActivity.fromSearch = false;
		MainActivity.searchQuery = null;
	}

	private void setupMainView() {
		Log.d("RushLyrics", "++++++ SETUP MAIN VIEW ++++++");
		// Rebuilding the layout replaces every view, so listeners, backgrounds, colors and sizes
		// are applied again on each call.
		setContentView(R.layout.main);
		MainActivity.screenState = 0;
		
		// Show Ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_mainAd);
		AdManager.getInstance(this).showAd(adLayout);
 
		browseSongsButton = (Button) findViewById(R.id.button_mainBrowseSongs);
		browseAlbumsButton = (Button) findViewById(R.id.button_mainBrowseAlbums);
		recentHistoryButton = (Button) findViewById(R.id.button_mainRecentHistory);
		favoritesButton = (Button) findViewById(R.id.button_mainFavorites);
		settingsButton = (Button) findViewById(R.id.button_mainSettings);
		searchButton = (Button) findViewById(R.id.button_mainSearch);

		browseSongsButton.setOnClickListener(this);
		browseAlbumsButton.setOnClickListener(this);
		recentHistoryButton.setOnClickListener(this);
		favoritesButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// Each button receives its own drawable copy from getButtonBackground.
		browseSongsButton.setBackgroundDrawable(getButtonBackground());
		browseAlbumsButton.setBackgroundDrawable(getButtonBackground());
		recentHistoryButton.setBackgroundDrawable(getButtonBackground());
		favoritesButton.setBackgroundDrawable(getButtonBackground());
		settingsButton.setBackgroundDrawable(getButtonBackground());
		searchButton.setBackgroundDrawable(getButtonBackground());

		browseSongsButton.setTextColor(getTextColor());
		browseAlbumsButton.setTextColor(getTextColor());
		recentHistoryButton.setTextColor(getTextColor());
		favoritesButton.setTextColor(getTextColor());
		settingsButton.setTextColor(getTextColor());
		searchButton.setTextColor(getTextColor());

		browseSongsButton.setTextSize(getTextSize());
		browseAlbumsButton.setTextSize(getTextSize());
		recentHistoryButton.setTextSize(getTextSize());
		favoritesButton.setTextSize(getTextSize());
		settingsButton.setTextSize(getTextSize());
		searchButton.setTextSize(getTextSize());
	}

	// Song Select Screen
	private void setupSongMenu() {
		Log.d("RushLyrics", "++++++ SETUP SONG MENU ++++++");
		// Shows a dialog over the current layout without changing screenState; the choice comes
		// back through onSongSelected.
		SongSelectDialog songDialog = new SongSelectDialog(this, songNames);
		songDialog.setListener(this);
		songDialog.show();
	}

	// Album Select Screen
	private void setupAlbumMenu() {
		Log.d("RushLyrics", "++++++ SETUP ALBUM MENU ++++++");
		// The album choice comes back through onAlbumSelected, which opens a song dialog for that
		// album.
		AlbumSelectDialog albumDialog = new AlbumSelectDialog(this, albumNames);
		albumDialog.setListener(this);
		albumDialog.show();
	}

	private void setupRecentMenu() {
		Log.d("RushLyrics", "++++++ SETUP RECENT MENU ++++++");
		// onClick opens this screen only when recentSearches is not empty.
		setContentView(R.layout.recentsearch);
		MainActivity.screenState = 4;
		
		// Show Ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_recentAd);
		AdManager.getInstance(this).showAd(adLayout);

		final ListView recentList = (ListView) findViewById(R.id.recentsearchlist);
		final StringListAdapter searchAdapter = new StringListAdapter(this);

		for (int i = 0; i < recentSearches.size(); i++) {
			final String currentSearch = (String) recentSearches.get(i);

			// Entries after the first null are not shown.
			if (currentSearch == null)
				break;

			searchAdapter.add(currentSearch);
		}

		recentList.setAdapter(searchAdapter);
		recentList.setOnItemClickListener(new RecentItemClickListener(this));
	}

	private void setupFavoritesMenu() {
		Log.d("RushLyrics", "++++++ SETUP FAVORITES MENU ++++++");
		// Long-pressing an entry opens the context menu handled by onCreateContextMenu and
		// onContextItemSelected.
		MainActivity.screenState = 5;
		setContentView(R.layout.favorites);
		
		// Show Ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_favoritesAd);
		AdManager.getInstance(this).showAd(adLayout);

		final ListView favoritesList = (ListView) findViewById(R.id.favoriteslist);
		final StringListAdapter favoritesAdapter = new StringListAdapter(this);

		for (int i = 0; i < favorites.size(); i++) {
			final String currentFavorite = (String) favorites.get(i);

			if (currentFavorite == null)
				break;

			favoritesAdapter.add(currentFavorite);
		}

		favoritesList.setAdapter(favoritesAdapter);
		favoritesList.setOnItemClickListener(new FavoriteItemClickListener(this));
		// Without this registration, long presses on the list would not call onCreateContextMenu.
		registerForContextMenu(favoritesList);
	}

	private void setupSettingsMenu() {
		Log.d("RushLyrics", "++++++ SETUP SETTINGS MENU ++++++");
		// Callers set previousScreen before calling this, and onBackPressed case 6 saves the
		// settings and returns there.
		MainActivity.screenState = 6;
		setContentView(R.layout.settings);
		
		// Show Ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_settingsAd);
		AdManager.getInstance(this).showAd(adLayout);

		textColorLabel = (TextView) findViewById(R.id.tv_settings_text_color);
		textColorLabel.setTextColor(MainActivity.getTextColor());
		textColorLabel.setTextSize(MainActivity.getTextSize());

		themeLabel = (TextView) findViewById(R.id.tv_settings_theme_color);
		themeLabel.setTextColor(MainActivity.getTextColor());
		themeLabel.setTextSize(MainActivity.getTextSize());

		textSizeLabel = (TextView) findViewById(R.id.tv_settings_text_size);
		textSizeLabel.setTextColor(MainActivity.getTextColor());
		textSizeLabel.setTextSize(MainActivity.getTextSize());

		textColorLayout = (LinearLayout) findViewById(R.id.ll_themeSettingsTextColor);
		textColorLayout.setBackgroundDrawable(getButtonBackground());

		themeColorLayout = (LinearLayout) findViewById(R.id.ll_themeSettingsThemeColor);
		themeColorLayout.setBackgroundDrawable(getButtonBackground());

		textSizeLayout = (LinearLayout) findViewById(R.id.ll_themeSettingsTextSize);
		textSizeLayout.setBackgroundDrawable(getButtonBackground());

		defaultsButton = (Button) findViewById(R.id.button_settingsDefaultValues);
		defaultsButton.setOnClickListener(this);
		defaultsButton.setTextColor(getTextColor());
		defaultsButton.setTextSize(MainActivity.getTextSize());
		defaultsButton.setBackgroundDrawable(getButtonBackground());

		// **** Text Color ***/
		textColorSpinner = (Spinner) findViewById(R.id.spinner_settings_color);
		StringListAdapter colorAdapter = new StringListAdapter(this);

		// The ColorList positions must match the keys 0 to 9 of colorMap and buttonBackgrounds,
		// because a spinner position is used as the index.
		String[] colors = getResources().getStringArray(R.array.ColorList);
		for (String color : colors)
			colorAdapter.add(color);

		textColorSpinner.setAdapter(colorAdapter);
		// The spinner starts at the stored index, so textColorIndex must be a valid position in
		// ColorList.
		textColorSpinner.setSelection(textColorIndex);
		textColorSpinner.setOnItemSelectedListener(new ColorSelectListener(this));

		// *** Theme Color ***/
		themeSpinner = (Spinner) findViewById(R.id.spinner_theme_color);
		// The theme spinner reuses the color adapter, so both spinners list the same color names
		// and positions.
		themeSpinner.setAdapter(colorAdapter);
		themeSpinner.setSelection(themeIndex);
		themeSpinner.setOnItemSelectedListener(new ThemeColorSelectListener(this));

		// **** Text Size ****/
		textSizeSpinner = (Spinner) findViewById(R.id.spinner_settings_size);
		StringListAdapter sizeAdapter = new StringListAdapter(this);

		String[] sizes = getResources().getStringArray(R.array.SizeList);
		for (String size : sizes)
			sizeAdapter.add(size);

		textSizeSpinner.setAdapter(sizeAdapter);
		textSizeSpinner.setSelection(textSizeIndex);
		textSizeSpinner.setOnItemSelectedListener(new SizeSelectListener(this));
	}

	final void setupLyricsView() {
		Log.d("RushLyrics", "++++++ SETUP LYRICS VIEW ++++++");
		// Reads lyricsProvider, so a song must be loaded before this runs, as onSongSelected,
		// onRestart and the random button do.
		setContentView(R.layout.lyric);
		MainActivity.screenState = 1;
		
		// Show Ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_lyricAd);
		AdManager.getInstance(this).showAd(adLayout);

		youtubeButton = (ImageButton) findViewById(R.id.button_lyricsYoutube);
		youtubeButton.setOnClickListener(this);
		youtubeButton.setBackgroundDrawable(getButtonBackground());

		randomSongButton = (ImageButton) findViewById(R.id.button_lyricsSong);
		randomSongButton.setOnClickListener(this);
		randomSongButton.setBackgroundDrawable(getButtonBackground());

		modeButton = (ImageButton) findViewById(R.id.button_lyricsMode);
		modeButton.setOnClickListener(this);
		modeButton.setBackgroundDrawable(getButtonBackground());

		favoriteButton = (ImageButton) findViewById(R.id.button_lyricsFavorites);
		favoriteButton.setOnClickListener(this);
		favoriteButton.setBackgroundDrawable(getButtonBackground());

		// Setup Song Title & Lyrics
		lyricsText = (TextView) findViewById(R.id.tv_lyric);
		lyricsText.setGravity(Gravity.CENTER_HORIZONTAL);
		lyricsText.setTextColor(getTextColor());
		lyricsText.setTextSize(getTextSize());
		lyricsText.setBackgroundDrawable(getButtonBackground());

		// The mode icon is chosen together with the text, so the button shows the mode currently
		// displayed.
		if (phraseMode) {
			lyricsText.setText(Html.fromHtml(lyricsProvider.getRandomPhrase()), BufferType.SPANNABLE);
			modeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_one_phrase));
		} else {
			lyricsText.setText(Html.fromHtml(lyricsProvider.getFormattedLyrics()), BufferType.SPANNABLE);
			modeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_all_lyrics));
		}

		// Setup Bottom Text
		bottomText = (TextView) findViewById(R.id.tv_bottom);
		bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
		bottomText.setTextColor(getTextColor());
		// The title line is drawn 2 points larger than the lyrics and in bold; with the default
		// size 16 it is 18.
		bottomText.setTextSize(getTextSize() + 2);
		bottomText.setTypeface(null, Typeface.BOLD);
		bottomText.setText(Html.fromHtml(lyricsProvider.getDisplayText()));
		bottomText.setBackgroundDrawable(getButtonBackground());

		// Set Favorite Icon
		if (isFavorite(currentSong))
			favoriteButton.setImageResource(R.drawable.ic_action_favorites_red);
		else
			favoriteButton.setImageResource(R.drawable.ic_action_favorites);

		// Kept so the random-song button can scroll the new lyrics back to the top.
		lyricsScroll = (ScrollView) findViewById(R.id.sv_main_lyrics);
	}

	final void refreshScreen() {
		// getActionBar exists only from Honeycomb on, hence the version check before clearing the
		// title.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			getActionBar().setTitle("");
			
		// Rebuilds whichever screen screenState names; cases 2 and 3 only reopen their dialogs
		// over the current layout.
		switch (screenState) {
			case 0: // Main
				setupMainView();
	
				break;
	
			case 1: // Lyrics
				setupLyricsView();
	
				break;
	
			case 2: // Song select
				setupSongMenu();
	
				break;
	
			case 3: // Album select
				setupAlbumMenu();
	
				break;
	
			case 4: // Recent
				setupRecentMenu();
	
				break;
	
			case 5: // Favorites
				setupFavoritesMenu();
	
				break;
	
			case 6: // Settings
				setupSettingsMenu();
	
				break;
	
			default:
				setupMainView();
	
				break;
		}
	}

	@Override
	final public void onAlbumSelected(AlbumSelectDialog albumSelectDialog, String albumName) {
		// Opens a second dialog listing only that album's songs; the album dialog is passed along
		// to the song dialog.
		String[] songs = LyricsManager.database.getSongsByAlbum(albumName);
		SongSelectDialog songDialog = new SongSelectDialog(this, songs);
		songDialog.setListener(this);
		songDialog.setAlbumDialog(albumSelectDialog);
		songDialog.show();
	}

	@Override
	final public void onSongSelected(String songName, int index) {
		Log.i("Analytics", "Song from Song List - " + songName);
		// Analytics event with the song title as its label and 0 as its value.
		an.a(this).a().a("Song Category", "Song List Search", songName, 0L);
		
		// The index is taken from the dialog, so it is a position within the list that dialog
		// showed.
		songIndex = index;

		currentSong = songName;
		// Pushing also saves the recent list, so the pick is stored before the lyrics appear.
		pushItem(currentSong, "recent_search");
		LyricsManager.loadSong(currentSong);
		// Records the screen that was showing so onBackPressed can return to it; loadSong has
		// already run before setupLyricsView builds the view from lyricsProvider.
		returnScreen = MainActivity.screenState;

		setupLyricsView();
	}

	// UI Listeners
	@Override
	public void onBackPressed() {
		Log.d("RushLyrics", "++++++ ON BACK PRESS ++++++");
		// Leaves the app from the main screen, returns to the main screen from a list, goes back
		// from lyrics to where the song was chosen, and saves settings on the way out of the
		// settings screen.
		switch (screenState) {
			case 0:
				finish();
	
				break;
	
			// initVars also clears fromSearch and searchQuery, so the main screen starts fresh.
			case 2:
			case 3:
			case 4:
			case 5:
				initVars();
				setupMainView();
	
				break;
	
			case 1:
				// returnScreen was recorded in onSongSelected or onRestart when the lyrics were
				// opened.
				switch (returnScreen) {
					case 2:
						// With shuffle on, a new random index within songNames is drawn before the
						// song list reopens.
						if (shuffleEnabled)
							songIndex = random.nextInt(songNames.length);
	
						setupSongMenu();
	
						break;
	
					case 3:
						setupAlbumMenu();
	
						break;
	
					case 4:
						setupRecentMenu();
	
						break;
	
					case 5:
						setupFavoritesMenu();
	
						break;
	
					// Reopens the search screen with the stored query; when searchQuery is null
					// nothing happens and the lyrics stay on screen.
					case 6:
						if (searchQuery != null) // Came from search
						{
							fromSearch = true;
							Intent intent = new Intent(MainActivity.this, SearchActivity.class);
							intent.putExtra("query", searchQuery);
							startActivity(intent);
						}
						break;
	
					default:
						setupMainView();
	
						break;
				}
	
				break;
	
			// Leaving the settings screen is the point where the choices are saved, so changes
			// made only on the spinners persist once back is pressed here.
			case 6: {
				final String logString = String.format("Theme Color : %d, Text Color : %d, Text Size : %d",
						themeIndex, textColorIndex, textSizeIndex);
				
				Log.i("Analytics", "Theme Set - " + logString);
				an.a(this).a().a("Theme Category", "Theme Set", logString, 0L);
				saveFile("settings");
	
				// Returns to the screen that opened the settings and redraws it with the new
				// theme, color and size.
				screenState = previousScreen;
				refreshScreen();
				break;
			}
	
			default:
				finish();
	
				break;
		}
	}

	@Override
	public void onClick(View v) {
		Log.d("RushLyrics", "++++++ ON CLICK ++++++");
		// Clicks are matched by identity against the static view fields, which always refer to the
		// views of the layout built last.
		if (v.equals(browseSongsButton)) 
		{	
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Main Page - Songs");
			this.setupSongMenu();
		}
		else if (v.equals(browseAlbumsButton)) 
		{	
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Main Page - Albums");
			this.setupAlbumMenu();
		}
		else if (v.equals(recentHistoryButton)) 
		{	
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Main Page - Recents");
			// An empty list shows a toast instead of an empty screen.
			if (recentSearches.size() > 0)
				this.setupRecentMenu();
			else
				AppUtils.showToast(MainActivity.currentActivity, "No History Yet");
		} 
		else if (v.equals(favoritesButton)) 
		{
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Main Page - Favorites");
			if (favorites.size() > 0)
				this.setupFavoritesMenu();
			else
				AppUtils.showToast(this, "No Favorites Yet");
		} 
		else if (v.equals(searchButton)) 
		{
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Main Page - Search");
			onSearchRequested();
		} 
		else if (v.equals(settingsButton)) 
		{
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Main Page - Settings");
			
			// Records where the settings screen was opened from, for the back press that leaves
			// it.
			MainActivity.previousScreen = MainActivity.screenState;
			this.setupSettingsMenu();
		} 
		else if (v.equals(youtubeButton)) 
		{		
			Log.i("Analytics", "Youtube Search - " + currentSong);
			an.a(this).a().a("Song Category", "YouTube Search", currentSong, 0L);
						
			// The query is the artist name and song title joined by a space.
			AppUtils.searchYouTube(this, MainActivity.artistName + " " + MainActivity.currentSong);
		} 
		else if (v.equals(randomSongButton)) 
		{
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Lyrics Page - Random");
			
			// Change Song
			songIndex = random.nextInt(songNames.length);
			currentSong = songNames[songIndex];
			pushItem(currentSong, "recent_search");
			LyricsManager.loadSong(currentSong);

			Log.d("RushLyrics", "++++++ SETUP NEW LYRICS ++++++");
			// The lyrics layout is not rebuilt; the existing views are restyled and refilled with
			// the new song.
			bottomText.setTextColor(getTextColor());
			bottomText.setTextSize(getTextSize() + 2);
			lyricsText.setTextColor(getTextColor());
			lyricsText.setTextSize(getTextSize());

			if (phraseMode)
				lyricsText.setText(Html.fromHtml(lyricsProvider.getRandomPhrase()), BufferType.SPANNABLE);
			else
				lyricsText.setText(Html.fromHtml(lyricsProvider.getFormattedLyrics()), BufferType.SPANNABLE);

			bottomText.setText(Html.fromHtml(lyricsProvider.getDisplayText()));

			if (isFavorite(currentSong))
				favoriteButton.setImageResource(R.drawable.ic_action_favorites_red);
			else
				favoriteButton.setImageResource(R.drawable.ic_action_favorites);

			// Scrolls back to the top while keeping the horizontal offset, so the new lyrics start
			// at their first line.
			lyricsScroll.scrollTo(lyricsScroll.getScrollX(), 0);
		} 
		else if (v.equals(modeButton)) 
		{
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Lyrics Page - Phrase Mode");
			
			// Change Modes
			MainActivity.phraseMode = !phraseMode;

			Log.d("RushLyrics", "++++++ SETUP SWITCH MODES ++++++");
			if (phraseMode) {
				lyricsText.setText(Html.fromHtml(lyricsProvider.getRandomPhrase()));
				modeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_one_phrase));
			} else {
				lyricsText.setText(Html.fromHtml(lyricsProvider.getFormattedLyrics()));
				modeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_all_lyrics));
			}
		} 
		else if (v.equals(favoriteButton)) 
		{
			// The favorite button toggles: a current favorite is removed and the plain icon shown;
			// otherwise it is added and the red icon shown.
			if (isFavorite(currentSong)) 
			{
				AnalyticsTracker.trackFavoriteRemoved(MainActivity.this, currentSong);
				removeFavorite(currentSong);
				favoriteButton.setImageResource(R.drawable.ic_action_favorites);
			} 
			else 
			{								
				Log.i("Analytics", "Favorite Added - " + currentSong);
				an.a(this).a().a("Song Category", "Added to Favorites", currentSong, 0L);
				
				pushItem(currentSong, "favorites");
				favoriteButton.setImageResource(R.drawable.ic_action_favorites_red);
			}
		} 
		else if (v.equals(defaultsButton)) 
		{
			AnalyticsTracker.trackButtonClick(MainActivity.this, "Settings Page - Default Values");
			
			// Default Values
			textColorIndex = 0;
			textSizeIndex = 3;
			themeIndex = 0;

			// Redraws the settings screen with the defaults before saving them to the settings
			// file.
			refreshScreen();
			saveFile("settings");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("RushLyrics", "++++++ ON CONFIG CHANGE ++++++");
		super.onConfigurationChanged(newConfig);

		// Rebuilds the current screen from screenState so the layouts are inflated again for the
		// new configuration.
		refreshScreen();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		Log.d("RushLyrics", "++++++ ON CONTEXT ITEM SELECTED ++++++");
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// Delete Favorite
		if (item.getItemId() == 0) {
			// Item id 0 is the first context_menu entry, because onCreateContextMenu uses each
			// entry's index as its id; info.position is the long-pressed row in the favorites
			// list.
			AnalyticsTracker.trackFavoriteRemoved(MainActivity.this, (String)favorites.get(info.position));
			favorites.remove(info.position);
		}

		// Save Adjusted List
		saveFile("favorites");

		// Update or Return Screen
		if (favorites.size() != 0) {
			// The favorites list is rebuilt from the list as it now stands; an empty list instead
			// goes through onBackPressed, which, on screen 5, returns to the main screen.
			setupFavoritesMenu();
		} else {
			// All Favorites Deleted - Return to Main Screen
			onBackPressed();
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("RushLyrics", "++++++ ON CREATE ++++++");
		
		super.onCreate(savedInstanceState);

		Log.d("RushLyrics", "++++++ INIT OTHERS ++++++");
		// Built first, before any screen that reads lyrics from it is shown.
		lyricsProvider = new LyricsManager(this.getBaseContext());

		// Set up text colors -
		// 0 = Default, 1 = Blue, 2 = Cyan, 3 = Gray, 4 = Green, 5 = Magenta, 6 = Red, 7 =
		// White, 8 = Yellow, 9 = Black
		defaultTextColor = getResources().getColor(R.color.TextColor);
		// Keys 0 to 9 here must match the order of the ColorList resource, since spinner positions
		// become these keys.
		colorMap = new SparseIntArray();
		colorMap.put(0, defaultTextColor);
		colorMap.put(1, Color.BLUE);
		colorMap.put(2, Color.CYAN);
		colorMap.put(3, Color.GRAY);
		colorMap.put(4, Color.GREEN);
		colorMap.put(5, Color.MAGENTA);
		colorMap.put(6, Color.RED);
		colorMap.put(7, Color.WHITE);
		colorMap.put(8, Color.YELLOW);
		colorMap.put(9, Color.BLACK);

		buttonBackgrounds = new SparseArray();
		buttonBackgrounds.put(0, getResources().getDrawable(R.drawable.custom_button_default));
		buttonBackgrounds.put(1, getResources().getDrawable(R.drawable.custom_button_blue));
		buttonBackgrounds.put(2, getResources().getDrawable(R.drawable.custom_button_cyan));
		buttonBackgrounds.put(3, getResources().getDrawable(R.drawable.custom_button_gray));
		buttonBackgrounds.put(4, getResources().getDrawable(R.drawable.custom_button_green));
		buttonBackgrounds.put(5, getResources().getDrawable(R.drawable.custom_button_magenta));
		buttonBackgrounds.put(6, getResources().getDrawable(R.drawable.custom_button_red));
		buttonBackgrounds.put(7, getResources().getDrawable(R.drawable.custom_button_white));
		buttonBackgrounds.put(8, getResources().getDrawable(R.drawable.custom_button_yellow));
		buttonBackgrounds.put(9, getResources().getDrawable(R.drawable.custom_button_black));

		textSizes = new SparseArray();
		// Sizes step by 2 from 10F at index 0 to 30F at index 10; TextView.setTextSize(float)
		// reads them as scaled pixels.
		textSizes.put(0, 10F);
		textSizes.put(1, 12F);
		textSizes.put(2, 14F);
		textSizes.put(3, 16F);
		textSizes.put(4, 18F);
		textSizes.put(5, 20F);
		textSizes.put(6, 22F);
		textSizes.put(7, 24F);
		textSizes.put(8, 26F);
		textSizes.put(9, 28F);
		textSizes.put(10, 30F);

		// The data loader runs on the current thread
		final Thread dataLoader = new Thread(new DataLoader(this));
		// Because run is called instead of start, loading finishes before the settings are read
		// and the first screen is drawn.
		dataLoader.run();
		artistName = getResources().getString(R.string.thisArtist);
		currentActivity = this;
		// Defaults are set before loadFile, so a missing settings file still leaves valid indices
		// 0, 3, 0.
		MainActivity.textColorIndex = 0;
		MainActivity.textSizeIndex = 3;
		MainActivity.themeIndex = 0;
		// initVars sets screenState to 0, so the first refresh shows the main screen.
		initVars();
		loadFile("settings");
		// Must follow loadFile so the first screen uses the restored colors, size and theme.
		refreshScreen();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		Log.d("RushLyrics", "++++++ ON CREATE CONTEXT MENU ++++++");
		String[] menuChoices;

		// Only the favorites list gets a menu; the header shows the favorite at the long-pressed
		// position.
		if (v.getId() == R.id.favoriteslist) {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			String title = (String) favorites.get(info.position);

			menu.setHeaderTitle(title);

			menuChoices = getResources().getStringArray(R.array.context_menu);

			// Each choice gets its index as item id and order, which onContextItemSelected relies
			// on to recognize id 0.
			for (int i = 0; i < menuChoices.length; i++)
				menu.add(Menu.NONE, i, i, menuChoices[i]);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d("RushLyrics", "++++++ ON CREATE OPTIONS MENU ++++++");
		MenuInflater inflater = getMenuInflater();

		// Items are then shown or hidden per screen by onPrepareOptionsMenu.
		inflater.inflate(R.menu.main_menu, menu);

		return true;
	}

	@Override
	public void onDestroy() {
		Log.d("RushLyrics", "++++++ ON DESTROY ++++++");
		// Close current ad
		AdManager.getInstance(this).destroy();
		
		// The ad is destroyed before the activity's own teardown.
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("RushLyrics", "++++++ ON OPTIONS ITEM SELECTED ++++++");
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Stays false for the settings and clear items even though they are handled; only about,
		// exit and report return true.
		boolean result = false;
		
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_settings:
				AnalyticsTracker.trackButtonClick(MainActivity.this, "Menu - Settings");
				
				// Stores the screen to return to before the settings layout replaces it.
				previousScreen = screenState;
				setupSettingsMenu();
				
				break;
				
			case R.id.menu_clear:
				// Clear acts only on screen 5 or 4, the screens where onPrepareOptionsMenu shows
				// it; each asks for confirmation and leaves the clearing to the dialog listeners.
				if (screenState == 5) 
				{
					AnalyticsTracker.trackButtonClick(MainActivity.this, "Menu - Clear Favorites");
					
					AlertDialog.Builder clearFavoritesAlert = new AlertDialog.Builder(this);
					
					clearFavoritesAlert.setMessage("Are you sure?");
					clearFavoritesAlert.setTitle("Delete Favorites?");
					clearFavoritesAlert.setCancelable(true);
					clearFavoritesAlert.setPositiveButton("Yes", new FavoritesClearListener(this));
					clearFavoritesAlert.setNegativeButton("No", new ClearFavoritesCancelListener(this));
					clearFavoritesAlert.create().show();
				} 
				else if (screenState == 4) 
				{
					AnalyticsTracker.trackButtonClick(MainActivity.this, "Menu - Clear Recent");
					AlertDialog.Builder clearRecentAlert = new AlertDialog.Builder(this);
					
					clearRecentAlert.setMessage("Are you sure?");
					clearRecentAlert.setTitle("Delete Recent History");
					clearRecentAlert.setCancelable(true);
					clearRecentAlert.setPositiveButton("Yes", new RecentClearListener(this));
					clearRecentAlert.setNegativeButton("No", new ClearRecentCancelListener(this));
					clearRecentAlert.create().show();
				}

				break;
				
			case R.id.menu_about:
				AnalyticsTracker.trackButtonClick(MainActivity.this, "Menu - About");
				startActivity(new Intent(MainActivity.this, AboutActivity.class));
				result = true;
	
				break;
				
			case R.id.menu_exit:
				finish();
				result = true;
	
				break;

			case R.id.menu_report_lyrics:
				AnalyticsTracker.trackButtonClick(MainActivity.this, "Menu - Report Lyrics");
				alert.setTitle("Report Incorrect Lyrics to Maplewood Studio");
				alert.setMessage("Briefly explain what is incorrect (optional)");
				alert.setCancelable(true);
				
				// The text field is handed to the confirm listener so the typed explanation is
				// available when Send is pressed.
				EditText incorrectReport = new EditText(this);
				alert.setView(incorrectReport);
				
				// The report dialog reuses the builder created at the top of this method.
				alert.setPositiveButton("Send", new ReportConfirmListener(this, incorrectReport));
				alert.setNegativeButton("Cancel", new ReportCancelListener(this));
				alert.create().show();
				
				result = true;
				break;

			default:
				break;
			}
		
		return result;
	}

	@Override
	// Show only the menu items that fit the current screen
	public boolean onPrepareOptionsMenu(Menu menu) {
		final MenuItem settingsItem = menu.findItem(R.id.menu_settings);
		final MenuItem reportItem = menu.findItem(R.id.menu_report_lyrics);
		final MenuItem clearItem = menu.findItem(R.id.menu_clear);

		// Settings is hidden only while the settings screen is showing.
		if (screenState == 6)
			settingsItem.setVisible(false);
		else
			settingsItem.setVisible(true);
		
		if (screenState == 1)
			reportItem.setVisible(true);
		else
			reportItem.setVisible(false);
		
		// Clear is offered only on the recent and favorites screens, the two cases
		// onOptionsItemSelected handles.
		if (screenState == 4 || screenState == 5)
			clearItem.setVisible(true);
		else
			clearItem.setVisible(false);

		return true;
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// Refresh Screen
		if (fromSearch) {
			// Returning from search treats currentSong as a pick: it is pushed to recent, logged
			// and loaded before the lyrics view is built.
			pushItem(currentSong, "recent_search");
			
			Log.i("Analytics", "Song from Search List - " + currentSong);
			an.a(this).a().a("Song Category", "Search List Search", currentSong, 0L);
			
			LyricsManager.loadSong(currentSong);
			fromSearch = false;
			// Marks the lyrics as opened from search, so back reopens the search screen with
			// searchQuery.
			returnScreen = 6;

			setupLyricsView();
		} else
			refreshScreen();
	}

	@Override
	public boolean onSearchRequested() {
		// The flag is set before the search interface opens so that onRestart sees it when the
		// activity returns.
		fromSearch = true;
		startSearch(null, false, null, false);
		return false;
	}

	@Override
	protected void onStart() {
		// Analytics tracking starts before the framework's own start handling.
		AnalyticsTracker.trackActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Analytics tracking stops before the framework's own stop handling, mirroring onStart.
		AnalyticsTracker.trackActivityStop(this);
		super.onStop();
	}

}
