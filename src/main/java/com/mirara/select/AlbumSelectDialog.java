/*
 * Shows a titled list of album names and reports taps through an optional AlbumSelectListener.
 * onStart builds the list from the constructor's array. A tap stores the album, so
 * getSelectedAlbum returns it, or null before any tap.
 */
package com.mirara.select;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.mirara.beatleslyrics.R;

public final class AlbumSelectDialog extends Dialog 
{
	private Context context = null;
	String[] albums;
	String selectedAlbum;
	/**
	 * Set to the dialog in onStart, and reset to null by each new instance's constructor.
	 */
	static AlbumSelectDialog current;
	AlbumSelectListener listener;
    
	public AlbumSelectDialog(Context context, String[] albums) 
	{
		super(context);
		this.albums = albums;
		this.context = context;
		selectedAlbum = null;
		current = null;
	}
	
	public final String getSelectedAlbum()
	{
		return selectedAlbum;
	}
		
	public final void setListener(AlbumSelectListener albumListener)
	{
		this.listener = albumListener;
	}
	
    /** Called when the dialog is first created. */
    @Override
	protected final void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.albumselect);
	}
    
    @Override 
	protected final void onStart()
    {
    	super.onStart();
    	// Static handle to the most recently started dialog.
    	AlbumSelectDialog.current = this;
    	
    	// Rebuilt on every start, so the list reflects the current albums array.
    	ListView lv = (ListView)findViewById(R.id.lv_albumList);
    	StringListAdapter adapter = new StringListAdapter(context);
    	
    	for(String album : albums)
    		adapter.add(album);
    	
    	lv.setAdapter(adapter);
    	lv.setOnItemClickListener(new AlbumClickListener(this));
    	setTitle("Select an album:");    	
    }
}
