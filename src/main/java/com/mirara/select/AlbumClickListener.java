/*
 * Stores the tapped album on its dialog and passes the dialog and album to any listener. The
 * dialog stays open.
 */
package com.mirara.select;

import android.view.View;
import android.widget.AdapterView;

final class AlbumClickListener implements AdapterView.OnItemClickListener
{
	final AlbumSelectDialog dialog;
	
	AlbumClickListener(AlbumSelectDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
							int position, long id) 
	{
		dialog.selectedAlbum = dialog.albums[position];
		if (dialog.listener != null)
			dialog.listener.onAlbumSelected(dialog, dialog.albums[position]);
	}	
}
