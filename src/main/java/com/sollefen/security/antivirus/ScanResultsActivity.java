/*
 * Shows the outcome of an app scan. onCreate reads the threat list and cache byte total that the
 * scan screen put in its intent, reloads each app's icon, and passes the apps still installed to
 * showResults. showResults binds the views and registers this activity with the shared app cache
 * manager, so cache-cleaning callbacks arrive here; it then shows either a no-threats message or a
 * name-sorted list. The vulnerability card is shown or hidden by comparing the loaded
 * vulnerability list against the fixed flags in preferences, on create and on every resume.
 * onCleanStarted and onCleanFinished swap the delete-cache control for a spinning wheel and back.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollefen.security.antivirus.adapter.AppsListAdapter;
import com.sollefen.security.antivirus.adapter.AppsListItem;
import com.sollefen.security.antivirus.helper.AppCacheManager;
import com.sollefen.security.antivirus.helper.CacheListener;
import com.sollefen.security.antivirus.helper.ProgressWheel;
import com.sollefen.security.antivirus.metrics.Metrics;
import com.sollefen.security.antivirus.prefs.AppPrefs;
import com.sollefen.security.antivirus.util.Vulnerability;
import com.sollefen.security.antivirus.database.VulnerabilityLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanResultsActivity extends Activity implements CacheListener {

	private TextView noThreatsText;
	private TextView cacheTotalText;

	private ImageView deleteCacheButton;
	private ImageView vulnsInfoButton;
	private LinearLayout deleteCacheLayout;
	private LinearLayout vulnsLayout;
	private LinearLayout vulnerabilitiesLayout;

	/**
	 * Cache total in bytes from the intent extra, or 0 when the extra is absent.
	 */
	long cacheSize;
	/**
	 * True between onCleanStarted and onCleanFinished.
	 */
	boolean scanning;
	/**
	 * Stays null when no threats were passed in.
	 */
	AppsListAdapter adapter = null;
	AppCacheManager scanEngine;
	AppPrefs appPrefs;
	private ListView appsListView;
	private ProgressWheel progressWheel;

	/**
	 * vulnerabilitiesLayout is bound first because updateBackground draws on it.
	 */
	private void showResults(ArrayList<AppsListItem> items) {
		vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
		updateBackground();
		// init UI components
		appsListView = (ListView) findViewById(R.id.blackappsList);

		noThreatsText = (TextView) findViewById(R.id.tv_nothreats);
		cacheTotalText = (TextView) findViewById(R.id.tv_totalcache);
		deleteCacheButton = (ImageView) findViewById(R.id.iv_deletecache);
		vulnsInfoButton = (ImageView) findViewById(R.id.iv_vulnsinfo);
		vulnsLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
		LinearLayout vulnerabilityCard = (LinearLayout) findViewById(R.id.ll_vulns);
		// The vulnerabilities panel stays hidden until checkVulnerabilities decides whether it is
		// needed.
		vulnsLayout.setVisibility(View.GONE);

		// Registers this activity as the manager's listener before the delete-cache handler is
		// attached, so cleaning callbacks land here.
		initScanEngine();
		deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deletecache);
		deleteCacheLayout.setOnClickListener(new ScanResultsFixListener(this));

		vulnsLayout.setVisibility(View.GONE);
		// Integer division floors the value: 5,242,880 bytes shows "5 MB", and anything under 1 MB
		// shows "0 MB".
		cacheTotalText.setText(Integer
				.toString((int) (cacheSize / (1024 * 1024))) + " MB");

		vulnerabilityCard.setOnClickListener(new ScanResultsVulnListener(this));
		vulnsLayout.setOnClickListener(new ScanResultsDetailsListener(this));
		vulnsInfoButton.setOnClickListener(new ScanResultsSettingsListener(this));
		// Show the list only if dangerous apps were found
		if (items.size() == 0) {
			appsListView.setVisibility(View.GONE);
			noThreatsText.setVisibility(View.VISIBLE);
		} else {
			noThreatsText.setVisibility(View.GONE);
			appsListView.setVisibility(View.VISIBLE);
			adapter = new AppsListAdapter(this);
			// The observer is registered before setItems, so the first data change is already
			// observed.
			adapter.registerDataSetObserver(new ScanResultsDataObserver(this));
			appsListView.setAdapter(adapter);
			sortAndDisplay(items);
			updateBackground();
		}
		// Bound last, but it must exist before onCleanStarted runs because the cleaning callbacks
		// show and spin it.
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
	}

	private void trackScreen() {
		AppPrefs appPrefs = AppPrefs.getInstance(this);
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(
				getResources().getString(R.string.analytics_tracking_id));
		String name = ScanResultsActivity.class.getSimpleName();
		boolean firstTime = appPrefs.isFirstTime(name);
		t.setScreenName(firstTime ? "First Time ScanResultActivity screen"
				: "ScanResultActivity screen");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Sorts the caller's list in place, so the list passed in is reordered before the adapter
	 * receives it.
	 */
	private void sortAndDisplay(ArrayList<AppsListItem> items) {
		// sort list
		Collections.sort(items, new AppNameComparator(this));
		// display items
		adapter.setItems(items);
	}

	private void setupBannerAd() {
		AdView mAdView = (AdView) findViewById(R.id.scanresults_adView);
		AdRequest banner = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BF1AAC523B45F7616AE099865B369F85").build();
		mAdView.loadAd(banner);
		mAdView.setAdListener(new ScanResultsAdListener(this));
	}

	/**
	 * Only registers the listener; it starts no scan, so only the cleaning callbacks matter here.
	 */
	private void initScanEngine() {
		scanEngine = AppCacheManager.getInstance(this.getPackageManager(), this);
		scanEngine.setListener(this);
	}

	/**
	 * Uses the same status mapping as the scan screens but sets only the background; any status
	 * other than OK or WARNING gets the error background.
	 */
	final void updateBackground() {
		String status = appPrefs.getStatus();
		vulnerabilitiesLayout.setBackgroundColor(0);
		Resources resources = getResources();
		if (status.equals("STATUS_OK")) {
			// Normal status
			vulnerabilitiesLayout.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_normal));

		} else if (status.equals("STATUS_WARNING")) {
			// Warning status
			vulnerabilitiesLayout.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_warning));
		} else { // "STATUS_ERROR"
			// Threat found
			vulnerabilitiesLayout.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_error));
		}
	}

	/**
	 * Loads the vulnerabilities for the running SDK level and counts how many are marked fixed.
	 * With 5 loaded and 5 fixed the panel is hidden and true is returned; with 5 loaded and 3
	 * fixed it is shown and false is returned. An empty list gives 0 equal to 0, so it is hidden.
	 */
	private boolean checkVulnerabilities() {
		List<Vulnerability> vulnerabilities = VulnerabilityLoader.load(this,
				"vulnerabilities.xml", Build.VERSION.SDK_INT);

		int count = 0;
		int fixed = 0;
		for (int i = 0; i < vulnerabilities.size(); i++) {
			Vulnerability v = vulnerabilities.get(i);
			count += 1;
			if (AppPrefs.isVulnerabilityFixed(this, v.getName()))
				fixed += 1;
		}
		// Hide vulnerability if all items are fixed
		if (count == fixed) {
			vulnsLayout.setVisibility(View.GONE);
			return true;
		} else
			vulnsLayout.setVisibility(View.VISIBLE);

		return false;
	}

	/**
	 * Looks vulnerabilitiesLayout up again, so the back button setup does not depend on
	 * showResults having run.
	 */
	private void setupBackButton() {
		vulnerabilitiesLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
		Button backButton = (Button) findViewById(R.id.btn_back);
		// A grey shadow with radius 5 and no offset, drawn evenly around the text.
		backButton.setShadowLayer(5, 0, 0, Color.parseColor("#A8A8A8"));
		backButton.setOnClickListener(new ScanResultsBackClickListener(this));
	}

	@Override
	public void onCleanStarted() {
		// The delete-cache control is hidden while cleaning, so it cannot be triggered twice.
		scanning = true;
		deleteCacheLayout.setVisibility(View.GONE);
		progressWheel.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();
	}

	@Override
	public void onScanStarted(int total) {
	}

	@Override
	public void onScanProgress(int current, int total, String name, long cache,
			int threats) {
	}

	@Override
	public void onCleanFinished(long amount) {
		// Undoes onCleanStarted and hides the delete icon, so an already cleaned cache cannot be
		// cleaned again from this screen.
		this.progressWheel.setVisibility(View.GONE);
		deleteCacheLayout.setVisibility(View.VISIBLE);
		deleteCacheButton.setVisibility(View.GONE);
		// The smaller size is applied for the longer cleaned message that replaces the megabyte
		// total.
		cacheTotalText.setTextSize(16);
		cacheTotalText.setText(getResources().getString(
				R.string.cache_is_cleaned));
		this.progressWheel.stopSpinning();
		scanning = false;
	}

	@Override
	public void onScanFinished(ArrayList<AppsListItem> items, long cache,
			int threats) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Metrics.trackCreate(this);
		setContentView(R.layout.activity_sresults);
		appPrefs = AppPrefs.getInstance(this);
		Intent intent = getIntent();
		ArrayList<AppsListItem> list = intent
				.getParcelableArrayListExtra(ScanActivity.EXTRA_BLACK_APPS_LIST);
		this.cacheSize = intent.getLongExtra(ScanActivity.EXTRA_APPS_CACHE, 0);
		// fix icons
		ArrayList<AppsListItem> fix_icons = new ArrayList<AppsListItem>();

		// Items whose package can no longer be found are skipped, so apps removed since the scan
		// drop out of the list.
		for (int i = 0; i < list.size(); ++i) {
			AppsListItem current = list.get(i);
			try {
				Drawable icon = this.getPackageManager().getApplicationIcon(
						current.getPackageName());
				current.setIcon(icon);
				fix_icons.add(current);
			} catch (PackageManager.NameNotFoundException e) {
				// nothing to do here
			}
		}

		setupBannerAd();
		trackScreen();
		showResults(fix_icons);
		// Runs after showResults because it toggles vulnsLayout, which is bound there.
		checkVulnerabilities();
		setupBackButton();
	}

	@Override
	protected void onResume() {
		// Rechecks on every return to this screen, so a vulnerability fixed elsewhere hides the
		// panel. At startup it runs twice, once from onCreate and once here.
		checkVulnerabilities();
		super.onResume();
	}
}
