/*
 * Compares any two objects by their toString values, using a Collator built once from the
 * activity's locale at construction time.
 */
package com.mirara.beatleslyrics;

import java.text.Collator;
import java.util.Comparator;

/**
 * Alphabetical order by the activity's locale, ignoring case.
 */
final class StringComparator implements Comparator<Object> {
	private final Collator collator;

	StringComparator(MainActivity activity) {
		collator = Collator.getInstance(activity.getResources().getConfiguration().locale);
		// SECONDARY strength counts accents but not case, so "yesterday" and "Yesterday" compare
		// as 0.
		collator.setStrength(Collator.SECONDARY);
	}

	@Override
	public final int compare(Object first, Object second) {
		// A null element throws a NullPointerException here from toString.
		return collator.compare(first.toString(), second.toString());
	}
}
