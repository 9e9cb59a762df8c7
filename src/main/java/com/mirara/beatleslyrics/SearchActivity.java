/*
 * On creation the query is stored in the static MainActivity.searchQuery, and name matches are
 * merged with lyrics matches and listed. A tap or a back press then sets only statics and
 * finishes, so MainActivity acts on the outcome when it restarts.
 */
package com.mirara.beatleslyrics;

import android.app.Activity;
import android.app.SearchManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirara.database.LyricsManager;
import com.mirara.select.StringListAdapter;

import java.util.ArrayList;

/**
 * Lists the songs whose name or lyrics contain the query, each once. A tapped song is left in
 * MainActivity.currentSong for MainActivity.onRestart to open.
 */
public class SearchActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d("RushLyrics", "++++++ SEARCH ON CREATE ++++++");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		// The platform's search and MainActivity.onBackPressed both send the query under
		// SearchManager.QUERY ("query").
		MainActivity.searchQuery = getIntent().getStringExtra(SearchManager.QUERY);

		// Name matches keep their order and come first; lyrics matches are appended only if an
		// equal string is not already listed. In the tests, "love" gives Love Me Do, Can't Buy Me
		// Love and And I Love Her.
		final ArrayList results = LyricsManager.database.searchSongNames(MainActivity.searchQuery);
		for (Object song : LyricsManager.database.searchLyrics(MainActivity.searchQuery))
			if (!results.contains(song))
				results.add(song);

		final StringListAdapter resultsAdapter = new StringListAdapter(this);
		// Each result is cast to String, so both database search methods must return strings.
		for (Object song : results)
			resultsAdapter.add((String) song);

		final ListView resultsList = (ListView) findViewById(R.id.lv_searchList);
		resultsList.setAdapter(resultsAdapter);
		resultsList.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Unlike onBackPressed, this leaves MainActivity.fromSearch as it was, and that difference
		// is what marks a pick rather than a cancel.
		MainActivity.currentSong = (String) parent.getItemAtPosition(position);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Nothing chosen: MainActivity only redraws its screen.
		MainActivity.fromSearch = false;
		finish();
	}
}
