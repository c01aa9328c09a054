/*
 * On tap, replaces MainActivity's DatabaseUpdater with a new one and runs its update, then
 * rewrites the virus database label with the version stored in AppPrefs. The label is built after
 * update() returns, so it reflects whatever version is stored at that point.
 */
package com.sollefen.security.antivirus;

import android.view.View;

import com.sollefen.security.antivirus.database.DatabaseUpdater;
import com.sollefen.security.antivirus.prefs.AppPrefs;

class UpdateDatabaseClickListener implements View.OnClickListener
{
	final MainActivity activity;

	UpdateDatabaseClickListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.databaseUpdater = new DatabaseUpdater(activity);
		activity.databaseUpdater.update();
		activity.virusDbText.setText(activity.getResources().getString(R.string.virus_database) + " " + AppPrefs.getDatabaseVersion(activity));
	}
}
