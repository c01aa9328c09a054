/*
 * Runs the installed-app scan screen. onCreate sets up the ads, binds the views and starts the
 * shared app cache manager, which then reports back through the CacheListener methods. Each
 * progress callback moves the circular meter and refreshes the counters. onScanFinished stores the
 * results and writes the new status to preferences, then either shows a loaded interstitial or
 * moves straight on. openResults packs only the items flagged as threats, plus the cache byte
 * total, into an intent for the results screen and closes this one. The scanning flag gates meter
 * updates and is cleared on finish or back press.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.circularcounter.CircularCounter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollefen.security.antivirus.adapter.AppsListItem;
import com.sollefen.security.antivirus.helper.AppCacheManager;
import com.sollefen.security.antivirus.helper.CacheListener;
import com.sollefen.security.antivirus.metrics.Metrics;
import com.sollefen.security.antivirus.prefs.AppPrefs;

import java.util.ArrayList;

public class ScanActivity extends Activity implements CacheListener {
	/**
	 * Intent extra keys for the results screen, which reads the threat list and cache size back
	 * under these same names.
	 */
	public static String EXTRA_BLACK_APPS_LIST = "AV_BLACK_APPS_LIST";
	public static String EXTRA_APPS_CACHE = "AV_APPS_CACHE";
	/**
	 * EXTRA_ORIGIN names the launch source; SCAN_NOTIF and APP_INSTALLED_NOTIF are the two values
	 * that trackScreen reports separately.
	 */
	public static String EXTRA_ORIGIN = "ORIGIN";
	public static String SCAN_NOTIF = "SCAN_NOTIF";
	public static String APP_INSTALLED_NOTIF = "APP_INSTALLED_NOTIF";
	private AppCacheManager scanEngine = null;

	/**
	 * Cache total in bytes, copied in onScanFinished and handed to openResults.
	 */
	long cacheSize;
	/**
	 * True from onScanStarted until the scan finishes or back is pressed; updateProgress draws the
	 * meter only while it is set.
	 */
	boolean scanning = false;

	private TextView scanElementText;
	private TextView appsScannedOfText;
	private TextView cacheTotalText;
	private TextView threatsText;

	private CircularCounter meter;

	private String[] colors;

	private LinearLayout scanLayout;
	private ImageView statusIcon;
	private TextView statusTitleText;
	private TextView statusDescText;

	private InterstitialAd interstitialAd;
	private AppPrefs appPrefs;

	/**
	 * Replaced as a whole by the list delivered to onScanFinished; openResults filters it for
	 * threats.
	 */
	private ArrayList<AppsListItem> items = new ArrayList<AppsListItem>();
	/**
	 * Time of the latest user interaction, reported on pause; it stays 0 if the user never touched
	 * the screen.
	 */
	long lastInteractionTime = 0;

	private void updateProgress(int current, int total) {
		// Casting to float keeps the fraction: 45 of 120 gives 0.375, which rounds to 38, where
		// integer division would give 0 for every value below total.
		int percent = Math.round(((float) current / total) * 100);
		// Any Throwable raised while the meter is drawn is swallowed, so a progress callback
		// cannot end the activity.
		try {
			if (meter != null && scanning == true) {
				meter.a(percent, percent * 2, percent * 3);
			}
		} catch (Throwable e) {
		}
	}

	private void trackScreen() {
		appPrefs = AppPrefs.getInstance(this);
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(
				getResources().getString(R.string.analytics_tracking_id));
		String name = ScanActivity.class.getSimpleName();
		// The first visit is reported as "First Time ScanActivity screen" and later visits as
		// "ScanActivity screen".
		boolean firstTime = this.appPrefs.isFirstTime(name);
		t.setScreenName(firstTime ? "First Time " + name + " screen" : name
				+ " screen");
		t.send(new HitBuilders.AppViewBuilder().build());

		Bundle extras = getIntent().getExtras();
		// Defaults to empty, so when there are no extras or no origin neither notification branch
		// matches.
		String origin = "";

		if (extras != null) {
			origin = extras.getString(EXTRA_ORIGIN, "");
		}
		// A launch from either notification sends a second hit under that notification's name,
		// matched case-insensitively. Such launches are therefore counted both as a normal view
		// and by origin.
		if (origin.equalsIgnoreCase(SCAN_NOTIF)) {
			t.setScreenName(SCAN_NOTIF);
			t.send(new HitBuilders.AppViewBuilder().build());
		} else if (origin.equalsIgnoreCase(APP_INSTALLED_NOTIF)) {
			t.setScreenName(APP_INSTALLED_NOTIF);
			t.send(new HitBuilders.AppViewBuilder().build());
		}
	}

	/**
	 * Package-private so that code outside this class can move on to the results. Only the threat
	 * items travel in the intent, while the full cache byte total goes alongside them.
	 */
	final void openResults(long cache) {
		Metrics.trackScanCompleted(true, this);
		Intent i;
		i = new Intent().setClass(this.getBaseContext(),
				ScanResultsActivity.class);

		ArrayList<AppsListItem> black_apps = new ArrayList<AppsListItem>();
		for (int ii = 0; ii < items.size(); ii++) {
			AppsListItem app = items.get(ii);
			if (app.isThreat()) {
				black_apps.add(app);
			}
		}
		i.putParcelableArrayListExtra(EXTRA_BLACK_APPS_LIST, black_apps);
		i.putExtra(EXTRA_APPS_CACHE, cache);
		// finish removes the scan screen, so Back from the results does not return to a completed
		// scan.
		startActivity(i);
		finish();

	}

	private void setupBannerAd() {
		AdView mAdView = (AdView) findViewById(R.id.scan_adView);
		AdRequest banner = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BF1AAC523B45F7616AE099865B369F85").build();
		mAdView.loadAd(banner);
		mAdView.setAdListener(new ScanAdListener(this));
	}

	private void initViews() {
		scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		statusTitleText = (TextView) findViewById(R.id.tv_status_title);
		statusDescText = (TextView) findViewById(R.id.tv_status_desc);

		// An overdue scan downgrades an OK status to a warning, but an existing threat status is
		// kept.
		if (appPrefs.isScanOverdue() && !"STATUS_ERROR".equals(appPrefs.getStatus())) {
			appPrefs.setStatus("STATUS_WARNING");
		}
		updateStatusView();

		colors = getResources().getStringArray(R.array.colors);

		meter = (CircularCounter) findViewById(R.id.meter);

		// Each of the three rings takes its dimension and its colour from one of the first three
		// colors entries. The fourth entry is the background, so the array needs at least four
		// entries.
		meter.a(getResources().getDimension(R.dimen.first))
				.a(Color.parseColor(colors[0]))
				.b(getResources().getDimension(R.dimen.second))
				.b(Color.parseColor(colors[1]))
				.c(getResources().getDimension(R.dimen.third))
				.c(Color.parseColor(colors[2]))
				.setBackgroundColor(Color.parseColor(colors[3]));
		meter.setOnClickListener(new ScanClickListener(this));

		scanElementText = (TextView) findViewById(R.id.tv_scanelement);
		appsScannedOfText = (TextView) findViewById(R.id.tv_appsscannedof);
		cacheTotalText = (TextView) findViewById(R.id.tv_appscachetotal);
		threatsText = (TextView) findViewById(R.id.tv_threats);

		// Placeholders shown until the first progress callback fills them in.
		scanElementText.setText("");
		appsScannedOfText.setText("-- / --");
		cacheTotalText.setText("--");
		threatsText.setText("0");

	}

	/**
	 * The listener is registered before startScan, so the first callbacks reach this activity.
	 */
	final void startScan() {
		scanEngine = AppCacheManager.getInstance(getPackageManager(), this);
		scanEngine.setListener(this);
		scanEngine.startScan();
	}

	/**
	 * Any status other than OK or WARNING falls to the threat branch. For a warning that is
	 * neither never-scanned nor overdue, the description text is left unchanged.
	 */
	private void updateStatusView() {
		String status = appPrefs.getStatus();
		scanLayout.setBackgroundColor(0);
		Resources resources = getResources();
		if (status.equals("STATUS_OK")) {
			// Normal status
			scanLayout.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_normal));
			statusIcon.setImageDrawable(resources
					.getDrawable(R.drawable.ic_status_ok));
			statusTitleText.setText(resources.getString(R.string.status_ok));
			statusDescText.setText(resources
					.getString(R.string.no_threats_found));

		} else if (status.equals("STATUS_WARNING")) {
			// Warning status
			scanLayout.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_warning));
			statusIcon.setImageDrawable(resources
					.getDrawable(R.drawable.ic_status_warning));
			statusTitleText.setText(resources
					.getString(R.string.status_warning));
			if (appPrefs.isNeverScanned()) {
				statusDescText.setText(resources
						.getString(R.string.never_scanned));
			} else if (appPrefs.isScanOverdue()) {
				statusDescText.setText(resources
						.getString(R.string.long_time_since_last_scan));
			}
		} else { // "STATUS_ERROR"
			// Threat found
			scanLayout.setBackgroundDrawable(resources
					.getDrawable(R.drawable.bg_error));
			statusIcon.setImageDrawable(resources
					.getDrawable(R.drawable.ic_status_threat));
			statusTitleText
					.setText(resources.getString(R.string.status_threat));
			statusDescText.setText(resources
					.getString(R.string.status_threats_found));
		}
	}

	private void setupInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		AdRequest ar = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BF1AAC523B45F7616AE099865B369F85").build();
		// The request is counted before loading starts.
		Metrics.trackInterstitialRequested(this);
		interstitialAd.loadAd(ar);
		interstitialAd.setAdListener(new ScanActivityAdListener(this));

	}

	@Override
	public void onCleanStarted() {
	}

	@Override
	public void onScanStarted(int total) {
		// Enables meter drawing in updateProgress.
		scanning = true;
	}

	@Override
	public void onScanProgress(int current, int total, String pkgname,
			long cache, int threats) {
		updateProgress(current, total);

		scanElementText.setText(pkgname);
		appsScannedOfText.setText(Integer.toString(current) + " / "
				+ Integer.toString(total));
		// Integer division floors the value: 15,728,640 bytes shows "15 MB", and anything under 1
		// MB shows "0 MB".
		cacheTotalText.setText(Integer.toString((int) (cache / (1024 * 1024)))
				+ " MB");

		int CACHE_THRESHOLD = 10;

		// The floored megabytes are compared, so 10.9 MB reads as 10 and stays uncoloured, while
		// 11 MB turns orange. The colour is never reset within the scan.
		if ((int) (cache / (1024 * 1024)) > CACHE_THRESHOLD) {
			cacheTotalText.setTextColor(getResources().getColor(
					R.color.textorangecolor));
		}
		// At zero threats the initial "0" text and its colour stay as they are.
		if (threats > 0) {
			threatsText.setTextColor(getResources().getColor(
					R.color.textlightredcolor));
			threatsText.setText(Integer.toString(threats));
		}
	}

	@Override
	public void onCleanFinished(long result) {
		// Formatter turns the byte count into a short size such as "1.5 MB" appended in
		// parentheses.
		String msg = getString(R.string.cache_cleaned) + " ("
				+ Formatter.formatShortFileSize(this, result) + ")";
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onScanFinished(ArrayList<AppsListItem> items, long cache,
			int threats) {
		// cache is in bytes
		this.items = items;
		scanElementText.setText("");
		// Kept so that openResults can be called later with the same total.
		this.cacheSize = cache;
		// The status written here is the one that later screens read to choose their background.
		if (threats > 0) {
			appPrefs.setStatus("STATUS_ERROR");
		} else {
			appPrefs.setStatus("STATUS_OK");
		}
		scanning = false;
		// let's display the interstitial and once we are done, move needs to
		// happen in the callback of the interstitial

		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			long time = System.currentTimeMillis();
			Metrics.trackInterstitialShown(time, this);
		} else {
			openResults(this.cacheSize);
		}

		// These run even when openResults has already been called, because finish does not stop
		// the current method.
		appPrefs.setLastScanTime(System.currentTimeMillis());
		appPrefs.setNeverScanned(false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		scanning = false;
		// Stops the shared manager's work, so no further callbacks update this closing screen.
		scanEngine.cancelTasks();
		Metrics.trackBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Metrics.trackCreate(this);
		setContentView(R.layout.activity_scan);
		// Must precede initViews, which reads and may update the stored status.
		appPrefs = AppPrefs.getInstance(this);
		setupBannerAd();
		// Created before the scan starts, so it can load in the meantime and exists when
		// onScanFinished checks it.
		setupInterstitial();
		initViews();
		trackScreen();
		if (scanning == false) {
			startScan();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The last interaction time goes with the pause event, so its gap to the pause can be
		// measured.
		Metrics.trackPause(this, this.lastInteractionTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		Metrics.trackResume(this);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		this.lastInteractionTime = System.currentTimeMillis();
	}
}
