/*
 * Orders AppsListItem values by application name with case ignored, so "alpha" sorts before
 * "Beta"; the constructor keeps nothing from its context.
 */
package com.sollefen.security.antivirus;

import android.content.Context;

import com.sollefen.security.antivirus.adapter.AppsListItem;

import java.util.Comparator;

/**
 * Orders apps by application name, ignoring case.
 */
class AppNameComparator implements Comparator<AppsListItem> {
	AppNameComparator(Context context) {
	}

	@Override
	public int compare(AppsListItem first, AppsListItem second) {
		return first.getApplicationName().compareToIgnoreCase(
				second.getApplicationName());
	}
}
