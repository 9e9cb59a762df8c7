/*
 * On a song tap, reports the name and position to any listener, dismisses the album dialog if it
 * is showing, then closes this dialog.
 */
package com.mirara.select;

import android.view.View;
import android.widget.AdapterView;

final class SongClickListener implements AdapterView.OnItemClickListener 
{
	final SongSelectDialog dialog;
	
	SongClickListener(SongSelectDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		if (dialog.listener != null)
			dialog.listener.onSongSelected(dialog.songs[position], position);
		
		if (dialog.albumDialog != null)
			if(dialog.albumDialog.isShowing())
				dialog.albumDialog.dismiss();
			
		dialog.dismiss();
	}
}
