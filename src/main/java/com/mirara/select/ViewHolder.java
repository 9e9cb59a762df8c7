/*
 * Per-row cache of the text view, kept as the row's tag.
 */
package com.mirara.select;

import android.widget.TextView;

final class ViewHolder 
{
	TextView label;
}
