/*
 * Each public track method maps to one event action and funnels into send, which builds an event
 * whose category is the caller's simple class name and whose value carries the number or flag
 * passed in.
 */
package com.sollefen.security.antivirus.metrics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.sollefen.security.antivirus.R;

/**
 * Sends one event a call through the screens' tracker: the category is the screen's class name.
 */
public class Metrics {
    private static void send(Context context, String action, long value) {
        // Asks GoogleAnalytics for a new tracker with the resource tracking id on every call
        // rather than keeping one.
        GoogleAnalytics.getInstance(context)
                .newTracker(context.getResources().getString(R.string.analytics_tracking_id))
                .send(new HitBuilders.EventBuilder()
                        .setCategory(context.getClass().getSimpleName())
                        .setAction(action)
                        .setValue(value)
                        .build());
    }

    public static void trackCreate(Context context) {
        send(context, "create", 0);
    }

    public static void trackResume(Context context) {
        send(context, "resume", 0);
    }

    /**
     * The pause event's value is the given last interaction time.
     */
    public static void trackPause(Context context, long lastInteractionTime) {
        send(context, "pause", lastInteractionTime);
    }

    public static void trackBack(Context context) {
        send(context, "back", 0);
    }

    /**
     * The flag travels as the event value, 1 for true and 0 for false; the scan completed event
     * does the same.
     */
    public static void trackNavigation(boolean navigated, Context context) {
        send(context, "navigation", navigated ? 1 : 0);
    }

    public static void trackScanCompleted(boolean completed, Context context) {
        send(context, "scan completed", completed ? 1 : 0);
    }

    public static void trackInterstitialRequested(Context context) {
        send(context, "interstitial requested", 0);
    }

    /**
     * Callers such as MainAdListener pass System.currentTimeMillis(), which becomes the event
     * value.
     */
    public static void trackInterstitialShown(long time, Context context) {
        send(context, "interstitial shown", time);
    }
}
