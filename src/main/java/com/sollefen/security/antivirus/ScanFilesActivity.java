/*
 * Runs the file scan screen. onCreate sets up the ads and views, then starts the shared file scan
 * manager, which reports back through onScanStarted, onScanProgress and onScanFinished. Starting
 * swaps the results panel and back button out for the spinning progress wheel, and progress
 * callbacks refresh the scanned and match counters. Finishing stops the wheel, then either shows a
 * loaded interstitial or calls showResults, which swaps the panels back. This screen stays open
 * after the scan and does not write a result status when it ends; a back press cancels the scan.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sollefen.security.antivirus.helper.FileScanListener;
import com.sollefen.security.antivirus.helper.FileScanManager;
import com.sollefen.security.antivirus.helper.FileScanResult;
import com.sollefen.security.antivirus.helper.ProgressWheel;
import com.sollefen.security.antivirus.helper.ScanProgress;
import com.sollefen.security.antivirus.metrics.Metrics;
import com.sollefen.security.antivirus.prefs.AppPrefs;

public class ScanFilesActivity extends Activity implements FileScanListener {
	public static String EXTRA_BLACK_APPS_LIST = "AV_BLACK_APPS_LIST";
	public static String EXTRA_APPS_CACHE = "AV_APPS_CACHE";

	private FileScanManager fileScanner = null;

	/**
	 * Set when the scan starts and cleared on finish or back press.
	 */
	private boolean scanning = false;

	private TextView elementText;
	private TextView appsScannedText;
	private TextView threatsText;

	private ProgressWheel progressWheel;

	private LinearLayout scanLayout;
	private ImageView statusIcon;
	private TextView statusTitleText;
	private TextView statusDescText;

	private LinearLayout progressLayout;
	private LinearLayout resultsLayout;

	private ImageView backButton;

	private InterstitialAd interstitialAd;
	private AppPrefs appPrefs;

	long lastInteractionTime = 0;

	/**
	 * Whether this is the first visit is checked under this class's simple name. The screen name
	 * sent is fixed text, either with a "First Time" prefix or without it.
	 */
	private void trackScreen() {
		AppPrefs appPrefs = AppPrefs.getInstance(this);
		Tracker t = GoogleAnalytics.getInstance(this).newTracker(
				getResources().getString(R.string.analytics_tracking_id));
		String name = ScanFilesActivity.class.getSimpleName();
		boolean firstTime = appPrefs.isFirstTime(name);
		t.setScreenName(firstTime ? "First Time ScanFilesResultActivity screen"
				: "ScanFilesResultActivity screen");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	private void setupBannerAd() {
		AdView mAdView = (AdView) findViewById(R.id.scan_adView);
		AdRequest banner = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("BF1AAC523B45F7616AE099865B369F85").build();
		mAdView.loadAd(banner);
		mAdView.setAdListener(new ScanFilesAdListener(this));
	}

	private void initViews() {
		scanLayout = (LinearLayout) findViewById(R.id.scan_layout);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		statusTitleText = (TextView) findViewById(R.id.tv_status_title);
		statusDescText = (TextView) findViewById(R.id.tv_status_desc);

		progressLayout = (LinearLayout) findViewById(R.id.ll_progresswheel);
		resultsLayout = (LinearLayout) findViewById(R.id.ll_results);

		backButton = (ImageView) findViewById(R.id.iv_btnback);
		// The back button is wired up now but stays hidden while a scan runs; showResults reveals
		// it.
		backButton.setOnClickListener(new ScanFilesBackListener(this));

		// An overdue scan downgrades an OK status to a warning, while an existing threat status is
		// kept.
		if (appPrefs.isScanOverdue() && !"STATUS_ERROR".equals(appPrefs.getStatus())) {
			appPrefs.setStatus("STATUS_WARNING");
		}
		updateStatusView();

		progressWheel = (ProgressWheel) findViewById(R.id.pw_spinner);

		progressWheel.setOnClickListener(new ScanFilesClickListener(this));

		elementText = (TextView) findViewById(R.id.tv_scanelement);
		appsScannedText = (TextView) findViewById(R.id.tv_appsscannedof);
		threatsText = (TextView) findViewById(R.id.tv_threats);

		// Zero placeholders until the first progress callback arrives.
		elementText.setText("0");
		appsScannedText.setText("0");
		threatsText.setText("0");
	}

	/**
	 * The listener is registered before the scan starts, so no early callback is missed.
	 */
	private void startScan() {
		fileScanner = FileScanManager.getInstance(this);
		fileScanner.setListener(this);
		fileScanner.startScan();
	}

	/**
	 * Package-private so that code outside this class can reveal the results after an
	 * interstitial. onScanFinished calls it directly when no interstitial is loaded.
	 */
	final void showResults() {
		progressLayout.setVisibility(View.GONE);
		resultsLayout.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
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
		// The request is counted before loading begins.
		Metrics.trackInterstitialRequested(this);
		interstitialAd.loadAd(ar);
		interstitialAd.setAdListener(new ScanFilesActivityAdListener(this));
	}

	@Override
	public void onScanStarted() {
		scanning = true;
		// Only the progress wheel stays visible while a scan runs, so the results and back button
		// cannot be used mid-scan.
		backButton.setVisibility(View.GONE);
		resultsLayout.setVisibility(View.GONE);
		progressLayout.setVisibility(View.VISIBLE);
		progressWheel.startSpinning();

	}

	@Override
	public void onScanFinished(FileScanResult fileScanResult) {
		scanning = false;
		// A success logs the scanned file and a failure logs the error, but the counter update
		// below runs in both cases.
		if (fileScanResult.success) {
			Log.d("FILESCAN", "file: " + fileScanResult.file.toString());
		} else {
			Log.d("FILESCAN", "ERROR SCANNING " + fileScanResult.error);
		}
		// The final count overwrites the last progress value, which may have lagged behind.
		String scanned = Integer.toString(fileScanResult.scannedCount);
		appsScannedText.setText(scanned);
		// Clears the last path, which may be stale because paths are shown only every 16 files.
		elementText.setText("");
		this.progressWheel.stopSpinning();

		// let's display the interstitial and once we are done, move needs to
		// happen in the callback of the interstitial
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
			long time = System.currentTimeMillis();
			Metrics.trackInterstitialShown(time, this);
		} else {
			showResults();
		}
	}

	@Override
	public void onScanProgress(ScanProgress progress) {
		// the element text is only refreshed every 16 files
		if(progress.scannedCount % 16 == 0) {
			elementText.setText(progress.currentPath);
		}
		// Both counters are refreshed on every callback, unlike the path: at 33 scanned the count
		// changes but the path shown is still the one from 32.
		String scanned = Integer.toString(progress.scannedCount);
		String threats = Integer.toString(progress.matchCount);
		appsScannedText.setText(scanned);
		threatsText.setText(threats);
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		scanning = false;
		// Stops the manager so no further callbacks reach this closing screen.
		fileScanner.cancelScan();
		Metrics.trackBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Metrics.trackCreate(this);
		setContentView(R.layout.activity_scanfiles);
		// Must precede initViews, which reads and may update the stored status.
		appPrefs = AppPrefs.getInstance(this);
		setupBannerAd();
		// Created before the scan starts, so it can load during the scan and exists when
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
		Metrics.trackPause(this, this.lastInteractionTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		Metrics.trackResume(this);
	}

	@Override
	public void onUserInteraction() {
		// Records the interaction time that onPause reports.
		this.lastInteractionTime = System.currentTimeMillis();
		super.onUserInteraction();
	}
}
