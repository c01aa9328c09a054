/*
 * Loads the vulnerability entries for the running SDK level from vulnerabilities.xml, shows each
 * as a two-line multiple-choice row, and mirrors each row's check state into AppPrefs under the
 * vulnerability's name. The vulnerabilities list and the adapter rows share indexes, which is what
 * lets a list position map back to a name.
 */
package com.sollefen.security.antivirus;

import android.app.ListActivity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sollefen.security.antivirus.database.VulnerabilityLoader;
import com.sollefen.security.antivirus.prefs.AppPrefs;
import com.sollefen.security.antivirus.util.Vulnerability;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the vulnerabilities of the device's API level, each with a check box that marks it fixed.
 */
public class VulnerabilitiesActivity extends ListActivity {
	/**
	 * Kept in row order, so position i in the list is vulnerabilities.get(i).
	 */
	private List<Vulnerability> vulnerabilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		vulnerabilities = VulnerabilityLoader.load(this, "vulnerabilities.xml",
				Build.VERSION.SDK_INT);
		List<String> rows = new ArrayList<String>();
		for (Vulnerability v : vulnerabilities) {
			rows.add(v.getName() + "\n" + v.getDescription());
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, rows));
		ListView list = getListView();
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Restores the saved check marks once the adapter is set, since check state can only be
		// applied to existing rows.
		for (int i = 0; i < vulnerabilities.size(); i++) {
			list.setItemChecked(i, AppPrefs.isVulnerabilityFixed(this,
					vulnerabilities.get(i).getName()));
		}
	}

	/**
	 * The list has already toggled the tapped row's check box.
	 */
	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// Two entries with the same name share one stored flag, so checking one also marks the
		// other after the screen is reopened.
		AppPrefs.setVulnerabilityFixed(this, vulnerabilities.get(position).getName(),
				list.isItemChecked(position));
	}
}
