/*
 * Shows a list of song names and reports the choice through an optional SongSelectListener. Alone,
 * it offers a random-pick button; after an album choice, it lists that album's songs. onStart
 * wires the list, button and title each time the dialog starts. setAlbumDialog must be called
 * before the dialog starts for album mode to apply.
 */
package com.mirara.select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.mirara.beatleslyrics.R;

import java.util.Random;

public final class SongSelectDialog extends Dialog implements Button.OnClickListener
{
	String[] songs;
	SongSelectListener listener;
	static SongSelectDialog current;
	AlbumSelectDialog albumDialog;
	
	public SongSelectDialog(Context context, String[] songs) 
	{
		super(context);
		this.songs = songs;
		SongSelectDialog.current = null;
	}
	
	public final void setAlbumDialog(AlbumSelectDialog dialog)
	{
		this.albumDialog = dialog;
	}
	
	public final void setListener(SongSelectListener songListener)
	{
		this.listener = songListener;
	}

	/**
	 * Random pick from all songs, passed with its index from 0 to length-1. songs must be
	 * non-empty, because nextInt throws for a bound of 0.
	 */
	public final void onClick(View v) 
	{
		Random rgen = new Random();	
		int rand = rgen.nextInt(songs.length);
		
		if (listener != null)
			listener.onSongSelected(songs[rand], rand);
		dismiss();
	}    
	
    /** Called when the dialog is first created. */
    @Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.songselect);
	}
    
    @Override
    protected final void onStart()
    {
    	super.onStart();
    	SongSelectDialog.current = this;
    	
    	Button button = (Button)findViewById(R.id.but_random);
    	button.setOnClickListener(this);
    	
    	// In album mode the random button is hidden and the title shows the selected album.
    	if (albumDialog != null)
    		button.setVisibility(View.GONE);	
    	
    	ListView lv = (ListView)findViewById(R.id.lv_songList);
    	StringListAdapter adapter = new StringListAdapter(getContext());
    	
    	for (String song : songs)
    		adapter.add(song);
    	
    	lv.setAdapter(adapter);
    	lv.setOnItemClickListener(new SongClickListener(this));
    	
    	if (albumDialog == null)
    		setTitle("Select a song:");
    	else
    		setTitle(albumDialog.getSelectedAlbum() + ":");    	
    }
}
