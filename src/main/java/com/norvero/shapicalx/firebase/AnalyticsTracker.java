/*
 * Sends usage events to Firebase Analytics through one instance fetched from the given context.
 * Each method packs its string parameters into a Bundle, logs a fixed event name and catches any
 * exception, so a logging failure never reaches the caller. logFirstPurchase also turns the time
 * since first launch into a readable bucket label taken from the range table.
 */
package com.norvero.shapicalx.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    /**
     * Half-open ranges in seconds, keyed by start and end; they run end to end from 0 to
     * 31,536,000 without overlapping, so at most one key matches any value even though HashMap
     * iteration order is unspecified.
     */
    private static final Map<Pair<Float, Float>, String> TIME_LAPSE_RANGES =
            new HashMap<Pair<Float, Float>, String>() {{
                put(new Pair<>(0f, 60f), "[0..1) min");
                put(new Pair<>(60f, 300f), "[1..5) mins");
                put(new Pair<>(300f, 600f), "[5..10) mins");
                put(new Pair<>(600f, 1800f), "[10..30) mins");
                put(new Pair<>(1800f, 3600f), "[30..60) mins");
                put(new Pair<>(3600f, 7200f), "[1..2) hours");
                put(new Pair<>(7200f, 43200f), "[2..12) hours");
                put(new Pair<>(43200f, 86400f), "[12..24) hours");
                put(new Pair<>(86400f, 172800f), "[1..2) days");
                put(new Pair<>(172800f, 259200f), "[2..3) days");
                put(new Pair<>(259200f, 604800f), "[3..7) days");
                put(new Pair<>(604800f, 1209600f), "[7..14) days");
                put(new Pair<>(1209600f, 2592000f), "[14..30) days");
                put(new Pair<>(2592000f, 5184000f), "[30..60) days");
                put(new Pair<>(5184000f, 15768000f), "from 60 days to half year");
                put(new Pair<>(15768000f, 31536000f), "from half year to year");
            }};

    private FirebaseAnalytics analytics;

    public AnalyticsTracker(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Failures here are caught and dropped without printing anything.
     */
    public void logTutorialsOpened() {
        try {
            analytics.logEvent("open_tutorials", null);
        } catch (Exception e) {}
    }

    /**
     * Adds a fixed app parameter next to the clicked app's name.
     */
    public void logDiscoverAppLinkClick(String appName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("appName", appName);
            bundle.putString("app", "Shapical X");
            analytics.logEvent("DISCOVER_APP_LINK_CLICK", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fstLaunch is a System.currentTimeMillis value; the elapsed time is converted to seconds and
     * matched against the range table.
     */
    public void logFirstPurchase(String name, long fstLaunch) {
        try {
            String timeLapse = "";
            // Example: a first launch 90 minutes ago gives 5,400 seconds, which falls in the 3600
            // to 7200 range and is reported as one to two hours. A lapse of a year or more, or a
            // negative one when fstLaunch lies in the future, matches no range and keeps the
            // initial label.
            float lapse = (System.currentTimeMillis() - fstLaunch) / 1000f;
            for ( Pair<Float, Float> key : TIME_LAPSE_RANGES.keySet() ) {
                if (key.first <= lapse && lapse < key.second) {
                    timeLapse = TIME_LAPSE_RANGES.get(key);
                    break;
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("time_lapse", timeLapse);
            bundle.putString("inapp_name", name);
            analytics.logEvent("fstBuyEvent", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logSecondLaunch() {
        try {
            analytics.logEvent("secondLaunchEvent", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logTutorialEnd(String tutorialName) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("tutorial_name", tutorialName);
            analytics.logEvent("end_of_tutorial", bundle);
        } catch (Exception e) {}
    }

    public void logFirstLaunchPurchase(String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("inapp_name", name);
            analytics.logEvent("fstLaunchBuyEvent", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the tapped button under the button_name parameter; a failure is caught and only
     * followed by a debug log call.
     */
    public void logMoveAdClick(String button) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("button_name", button);
            analytics.logEvent("moveeAdClickEvent", bundle);
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    public void logPromoEntered(String name) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("promo_name", name);
            analytics.logEvent("promo_enter_event", bundle);
        } catch (Exception e) {
            Log.d("", "");
        }
    }
}
