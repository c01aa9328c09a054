package com.sollefen.security.antivirus;

import android.view.View;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.sollefen.security.antivirus.prefs.AppPrefs;

/**
 * The floating menu's star: closes the menu and shows the rating prompt at once, as Rate us does.
 */
class EmailClickListener implements View.OnClickListener
{
	final MainActivity activity;
	final FloatingActionMenu menu;

	EmailClickListener(MainActivity activity, FloatingActionMenu menu)
	{
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public void onClick(View view)
	{
		menu.close(true);
		new com.a.a_2(activity, activity.getResources().getString(R.string.email))
		.a(true)
		.b(4)
		.a(0);
		AppPrefs.setRated(activity, true);
	}
}
