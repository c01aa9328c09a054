/*
 * Drives the home screen. On creation it restores any missing bundled database files, wires the
 * views, floating menu, check button and update button, sends an analytics screen view, requests
 * an interstitial ad and schedules a daily update broadcast. The protection status lives in
 * AppPrefs as one of the strings STATUS_OK, STATUS_WARNING or STATUS_ERROR. initViews may
 * downgrade it to a warning before applyStatusUi paints it, and each onResume repaints through
 * refreshStatus only when the stored status differs from lastStatus. appPrefs must be assigned
 * before initViews runs, and setContentView must run before any view lookup.
 */
package com.sollefen.security.antivirus;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.sollefen.security.antivirus.av.receivers.UpdateNotificationReceiver;
import com.sollefen.security.antivirus.database.DatabaseUpdater;
import com.sollefen.security.antivirus.database.VulnerabilityLoader;
import com.sollefen.security.antivirus.prefs.AppPrefs;
import com.sollefen.security.antivirus.metrics.Metrics;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends Activity
{
    /**
     * Selects the update button background in initViews: 0 gives the db_update drawable and any
     * other value gives db_not_updated.
     */
    int updateState = 0;
	TextView virusDbText;
	DatabaseUpdater databaseUpdater;
	Boolean hasRated = false;
	private LinearLayout mainLayout;
	private ImageView statusIcon;
	private ImageView checkIcon;
	private TextView statusTitle;
	private TextView statusDesc;
	private TextView lastScanText;
	private ImageView checkImage;
	private ImageView menuButton;
	private Animation pulseAnimation;
	static int delayMs = 5000;
	private AppPrefs appPrefs;
	/**
	 * Status string last painted on screen; refreshStatus compares it with the stored status so
	 * that unchanged screens are not repainted.
	 */
	private String lastStatus;
	InterstitialAd interstitialAd;
	/**
	 * Wall-clock milliseconds of the latest user interaction, set by onUserInteraction and handed
	 * to Metrics on pause; it stays 0 until the user first interacts.
	 */
	long lastInteractionTime = 0;
	boolean isPaused;
    /**
     * Records the request in Metrics, then loads one interstitial; the emulator and one listed
     * device are registered as test devices, so they receive test ads instead of live ones.
     */
    private void setupAds()
    {
		interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        AdRequest.Builder builder = new AdRequest.Builder();
                builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("BF1AAC523B45F7616AE099865B369F85");
        AdRequest adRequest = builder.build();
        Metrics.trackInterstitialRequested(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new MainAdListener(this));
    }
	/**
	 * Builds a top-right floating button that fans four 100 by 100 sub-buttons (scan files,
	 * vulnerabilities, star, settings) over the arc from -180 to -270 degrees at the medium
	 * radius.
	 */
	private void setupFloatingMenu()
	{
		ImageView icon = new ImageView(this);
        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_moreoverflow_normal_holo_dark));
        FloatingActionButton mainButton = new FloatingActionButton.Builder(this)
        		.setPosition(FloatingActionButton.POSITION_TOP_RIGHT)
        		.setContentView(icon)
        		.build();
        // The same builder serves every sub-button, with its content view replaced before each
        // build.
        SubActionButton.Builder subMenu = new SubActionButton.Builder(this);
        ImageView searchImage = new ImageView(this);
        searchImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_search48));
        SubActionButton searchButton = subMenu.setContentView(searchImage)
        		.build();
        searchButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));
        ImageView infoImage = new ImageView(this);
        infoImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_vulne48));
        SubActionButton infoButton = subMenu.setContentView(infoImage)
        		.build();
        infoButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));
        ImageView starImage = new ImageView(this);
        starImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_star48));
        SubActionButton starButton = subMenu.setContentView(starImage)
        		.build();
        starButton.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));
        ImageView settingsImage = new ImageView(this);
        settingsImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_menu_settings48));
        SubActionButton settingsItem = subMenu.setContentView(settingsImage)
        		.build();
        settingsItem.setLayoutParams(new FloatingActionButton.LayoutParams(100, 100));
        FloatingActionMenu menu = new FloatingActionMenu.Builder(this)
        .addSubActionView(searchButton)
        .addSubActionView(infoButton)
        .addSubActionView(starButton)
        .addSubActionView(settingsItem)
        .setStartAngle(-180)
        .setEndAngle(-270)
        .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_medium))
        .attachTo(mainButton)
        .build();
        
        searchButton.setOnClickListener(new OpenScanFilesClickListener(this));
        infoButton.setOnClickListener(new OpenVulnerabilitiesClickListener(this));
        // The star listener also receives the menu object, unlike the other three listeners, which
        // get only the activity.
        starButton.setOnClickListener(new EmailClickListener(this, menu));
        settingsItem.setOnClickListener(new OpenSettingsClickListener(this));
	}
	/**
	 * Looks up the views, fills the database version and last-scan labels, adjusts the stored
	 * status and then paints it, so appPrefs must already be set.
	 */
	private void initViews()
	{
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		statusIcon = (ImageView) findViewById(R.id.iv_status);
		statusTitle = (TextView) findViewById(R.id.tv_status_title);
		statusDesc = (TextView) findViewById(R.id.tv_status_desc);
		checkIcon = (ImageView) findViewById(R.id.img_check); 
		lastScanText = (TextView) findViewById(R.id.tv_lastscan);
		virusDbText = (TextView)findViewById(R.id.tv_virusdb);
		lastScanText.setText("");
		virusDbText.setText(this.getResources().getString(R.string.virus_database) + " " + AppPrefs.getDatabaseVersion(this));
		 
		Button updateButton = (Button) this.findViewById(R.id.iv_db_update);
		if (updateState == 0){
			updateButton.setBackgroundResource(R.drawable.db_update);
		}
		else{
			updateButton.setBackgroundResource(R.drawable.db_not_updated);
		}
		
		updateButton.setOnClickListener(new UpdateDatabaseClickListener(this));
		
		setupFloatingMenu();
		
		// Until the first scan clears the never-scanned flag the status is a warning.
		if (appPrefs.isNeverScanned())
		{
			appPrefs.setStatus("STATUS_WARNING");
		}
		// An overdue scan turns OK into a warning but leaves an error in place, so a found threat
		// is never hidden by the reminder.
		if (appPrefs.isScanOverdue())
		{
			if (!"STATUS_ERROR".equals(appPrefs.getStatus()))
			{
				appPrefs.setStatus("STATUS_WARNING");
			}
		}
		// A stored time of 0 means no scan was recorded, so the label stays empty; otherwise it
		// shows a zero-padded day-month-year date in the device's default time zone.
		if (appPrefs.getLastScanTime() != 0)
		{
			Resources res = this.getResources();
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("dd-MM-yyyy");
			Date lastScanTime = new Date(appPrefs.getLastScanTime());
			lastScanText.setText(res.getString(R.string.last_scanned_on) + " " + formatter.format(lastScanTime));
		}
		applyStatusUi();
	}
	
	// Restores the bundled databases when any of them is missing.
	private void checkDatabaseFiles()
	{
		try {
			// Each stream is opened and closed only to test that its file exists. The first missing
			// file throws and skips the remaining checks, so one missing file is enough to trigger
			// a full reload.
			openFileInput("blacklist_apps.xml").close();
			openFileInput("blacklist_files.xml").close();
			openFileInput("vulnerabilities.xml").close();
		} catch (IOException e) {
			e.printStackTrace();
			Log.d("tag","File not found");
			VulnerabilityLoader.loadDatabases(this);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// setContentView must precede initViews and setupCheckButton, because both look up views;
		// checkDatabaseFiles runs before initViews so that restored files exist before the screen
		// is built.
		super.onCreate(savedInstanceState);
		
		new com.a.a_2(this, getResources().getString(R.string.email))
		.a(true)
	    .b(4)
	    .a(3);
		Metrics.trackCreate(this);
		setContentView(R.layout.activity_main);
		appPrefs = AppPrefs.getInstance(this);
		// Seed value only: applyStatusUi, reached through initViews, overwrites it with the status
		// actually painted.
		lastStatus = "STATUS_OK";
		isPaused = false;
		checkDatabaseFiles();
		initViews();
		setupCheckButton();
		trackScreenView();
		setupAds();
		scheduleUpdateAlarm();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Each navigation item records the navigation in Metrics and opens its screen. The
		// menu_rateus item marks the app as rated and breaks out to the final return true. Unknown
		// items go to the superclass.
		switch(item.getItemId())
		{
		case R.id.menu_checkvulnerabilities:
			Metrics.trackNavigation(true, this);
			startActivity(new Intent(MainActivity.this, VulnerabilitiesActivity.class));
			return true;
		case R.id.menu_scansdcard:
			Metrics.trackNavigation(true, this);
			startActivity(new Intent(MainActivity.this, ScanFilesActivity.class));
			return true;
		case R.id.menu_settings:
			Metrics.trackNavigation(true, this);
			startActivity(new Intent(MainActivity.this, SettingsActivity.class));
			return true;
		case R.id.menu_rateus:
			new com.a.a_2(this, this.getResources().getString(R.string.email))
			.a(true)
		    .b(4)
		    .a(0);
			AppPrefs.setRated(this, true);
		    break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	@Override
	public void onPause()
	{
	   super.onPause();
	   Metrics.trackPause(this, lastInteractionTime);   
	}
	
	@Override
	public void onResume()
	{
	   super.onResume();
	   isPaused = false;
	   Metrics.trackResume(this);
	   // Repaints if the status or database version changed while another screen was in front.
	   refreshStatus();
	}
	/**
	 * Paints the background, icons and texts for the stored status every time it is called. Any
	 * string other than STATUS_OK or STATUS_WARNING is painted as a threat and remembered as
	 * STATUS_ERROR.
	 */
	private void applyStatusUi()
	{
		String scanStatusString = appPrefs.getStatus();
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		Resources res = this.getResources();
		
		if (scanStatusString.equals("STATUS_OK"))
		{
			mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
			checkIcon.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
			statusTitle.setText(res.getString(R.string.status_ok));
			statusDesc.setText(res.getString(R.string.no_threats_found));
			lastStatus = "STATUS_OK";
		}
		else if (scanStatusString.equals("STATUS_WARNING"))
		{
			mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
			checkIcon.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
			statusTitle.setText(res.getString(R.string.status_warning));
			// If a warning has neither cause, the description keeps whatever text it already
			// showed.
			if (appPrefs.isNeverScanned())
			{
				statusDesc.setText(res.getString(R.string.never_scanned));
			}
			else if (appPrefs.isScanOverdue())
			{
				statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
			}
			lastStatus = "STATUS_WARNING";
		}
		else
		{
			mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
			statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
			checkIcon.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
			statusTitle.setText(res.getString(R.string.status_threat));
			statusDesc.setText(res.getString(R.string.status_threats_found));
			lastStatus = "STATUS_ERROR";
		}
	}
	/**
	 * Paints like applyStatusUi, but only on a change. For example, lastStatus STATUS_OK with
	 * stored STATUS_ERROR repaints the threat screen, while equal strings leave the views
	 * untouched. Here lastStatus takes the raw stored string, so an unknown value is remembered as
	 * itself rather than as STATUS_ERROR.
	 */
	private void refreshStatus()
	{
		virusDbText.setText(this.getResources().getString(R.string.virus_database) + " " + AppPrefs.getDatabaseVersion(this));
		String scanStatusString = appPrefs.getStatus();
		// Only the status string is compared, so a warning whose cause moves from never scanned to
		// overdue keeps its old description until the status itself changes.
		if (!lastStatus.equals(scanStatusString))
		{
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
			Resources res = this.getResources();
			if (scanStatusString.equals("STATUS_OK"))
			{
				mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
				statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
				checkIcon.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector));
				statusTitle.setText(res.getString(R.string.status_ok));
				statusDesc.setText(res.getString(R.string.no_threats_found));
			}
			else if (scanStatusString.equals("STATUS_WARNING"))
			{
				mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
				statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
				checkIcon.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_warning));
				statusTitle.setText(res.getString(R.string.status_warning));
				if (appPrefs.isNeverScanned())
				{
					statusDesc.setText(res.getString(R.string.never_scanned));
				}
				else if (appPrefs.isScanOverdue())
				{
					statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
				}
				
			}
			else
			{
				mainLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
				statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
				checkIcon.setImageDrawable(res.getDrawable(R.drawable.btn_check_hw_selector_error));
				statusTitle.setText(res.getString(R.string.status_threat));
				statusDesc.setText(res.getString(R.string.status_threats_found));
			}
			// Updated inside the branch, so the next resume with the same status skips all view
			// work.
			lastStatus = scanStatusString;
		}
	}
	/**
	 * Wires the check layout to open the scan screen and the menu icon to its listener. It also
	 * starts a pulse animation on img_check, the same view that initViews stored as checkIcon.
	 */
	private void setupCheckButton()
	{
		LinearLayout checkImageLayout = (LinearLayout) findViewById(R.id.btn_check_device);
		checkImageLayout.setOnClickListener(new OpenScanClickListener(this));
		
		checkImage = (ImageView) findViewById(R.id.img_check);
		pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_down);
		checkImage.startAnimation(pulseAnimation);
		
		menuButton = (ImageView) findViewById(R.id.iv_menu);
		menuButton.setOnClickListener(new OpenMenuClickListener(this));
	}
	/**
	 * Sends one Google Analytics screen-view hit per creation, prefixing the name with "First
	 * Time" when prefs report this activity's first visit.
	 */
	private void trackScreenView()
	{
		String screenName = "Main screen";
		AppPrefs prefs = AppPrefs.getInstance(this);
		// Google Analytics
		// Get an instance of the tracker
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		Tracker gaTracker = analytics.newTracker(getResources().getString(R.string.analytics_tracking_id));
		if (prefs.isFirstTime(MainActivity.class.getSimpleName()))
		{
			screenName = "First Time " + screenName;
		}
		gaTracker.setScreenName(screenName);
		gaTracker.send(new HitBuilders.AppViewBuilder().build());
	}
    @Override
    public void onUserInteraction(){
       // The framework calls this before touch, key and trackball events are dispatched to the
       // activity, so the stored time tracks the latest input.
       lastInteractionTime = System.currentTimeMillis();
       super.onUserInteraction();
    }
    /**
     * Registers an inexact repeating RTC alarm that broadcasts to UpdateNotificationReceiver about
     * once a day, with the first trigger at the current time. RTC does not wake a sleeping device,
     * so an alarm that falls due during sleep fires at the next wake. Every creation builds a
     * matching PendingIntent with request code 0, so the alarm replaces the earlier one instead of
     * adding a second.
     */
    private void scheduleUpdateAlarm()
	{
		Intent alarmIntent = new Intent(MainActivity.this, UpdateNotificationReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(MainActivity.this, 0, alarmIntent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pIntent);
	}
}
