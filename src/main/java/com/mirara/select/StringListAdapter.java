/*
 * Backs a ListView with a growing list of strings, inflating a styled row for each. Background,
 * text color and text size come from MainActivity when a row is first inflated. Recycled rows get
 * their ViewHolder back from the view tag, so only the text is set again.
 */
package com.mirara.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirara.beatleslyrics.MainActivity;
import com.mirara.beatleslyrics.R;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public final class StringListAdapter extends BaseAdapter 
{
	private Context context = null;
	private LayoutInflater inflater = null;
	private ArrayList items;
	private ViewHolder holder = null;

	public StringListAdapter(Context context) 
	{
		this.context = context;
		this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList();
	}

	@SuppressWarnings("unchecked")
	public final void add(String item)
	{
		items.add(item);
	}

	public final int getCount() 
	{
		return this.items.size();
	}
	
	/**
	 * Positions outside the list return null instead of throwing.
	 */
	public final Object getItem(int position) 
	{
		if (position >= 0 && position < items.size())
			return this.items.get(position);
		else
			return null;
	}

	/**
	 * Every row reports id 0, so ids do not tell rows apart.
	 */
	public final long getItemId(int position) 
	{
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		// Styling is applied only to newly inflated rows; a recycled row keeps the style it
		// already has.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_view_row, null);
			convertView.setBackgroundDrawable(MainActivity.getButtonBackground());
			((TextView)(convertView.findViewById(R.id.tv_mainText))).setTextColor(MainActivity.getTextColor());
			((TextView)(convertView.findViewById(R.id.tv_mainText))).setTextSize(MainActivity.getTextSize());
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.label = (TextView) convertView.findViewById(R.id.tv_mainText);
		holder.label.setText((CharSequence)items.get(position));

		return convertView;
	}
}
