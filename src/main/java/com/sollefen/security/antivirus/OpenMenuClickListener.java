/*
 * Forwards a tap on the bound view to MainActivity.openOptionsMenu, so the view opens the
 * activity's options menu.
 */
package com.sollefen.security.antivirus;

import android.view.View;

class OpenMenuClickListener implements View.OnClickListener
{
	final MainActivity activity;

	OpenMenuClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.openOptionsMenu();
	}
}
