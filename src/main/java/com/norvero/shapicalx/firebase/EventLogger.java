/*
 * Sends named analytics events through a FirebaseAnalytics instance obtained once in the
 * constructor. Most methods wrap a single string argument in a Bundle under a fixed key; the
 * others send an event with no parameters. Every log method catches any Exception thrown while
 * building or sending the event and does not rethrow it, so callers never see a logging failure. A
 * static table also labels ranges of elapsed seconds with readable duration buckets.
 */
package com.norvero.shapicalx.firebase;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class EventLogger
{
    // Time spans in seconds with their labels
    private static final Map<Pair<Float, Float>, String> timeSpans;
    static {
        // Keys are half-open [start, end) ranges in seconds that run contiguously from 0 to
        // 31536000 (365 days); 90 seconds, for example, falls in (60, 300) and reads "[1..5)
        // mins". Because the keys are ranges, finding a label means scanning the entries rather
        // than a direct get, HashMap iteration order is unspecified, and values of 31536000 or
        // more match no entry.
        timeSpans = new HashMap<Pair<Float, Float>, String>() { {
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
            // Half a year is taken as 15768000 seconds, which is 182.5 days.
            put(new Pair<>(5184000f, 15768000f), "from 60 days to half year");
            put(new Pair<>(15768000f, 31536000f), "from half year to year");
        }};
    }

    private FirebaseAnalytics analytics;

    public EventLogger(Context context)
    {
        // The analytics instance comes from the application-wide singleton for this context and is
        // reused by every log call.
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logAppLinkClick(String appName)
    {
        try {
            Bundle b = new Bundle();
            // The caller's name goes under "appName", and a fixed application label is always
            // added alongside it.
            b.putString("appName", appName);
            b.putString("app", "Shapical X");
            analytics.logEvent("DISCOVER_APP_LINK_CLICK", b);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logSecondLaunch()
    {
        try {
            // A null Bundle sends the event with no parameters.
            analytics.logEvent("secondLaunchEvent", null);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logMoveeAdClick(String buttonName)
    {
        try {
            Bundle b = new Bundle();
            // The button name becomes the event's only parameter.
            b.putString("button_name", buttonName);
            analytics.logEvent("moveeAdClickEvent", b);
        }
        catch (Exception e) {
            Log.d("", "");
        }
    }

    public void logPromoEnter(String promoName)
    {
        try {
            Bundle b = new Bundle();
            b.putString("promo_name", promoName);
            analytics.logEvent("promo_enter_event", b);
        }
        catch (Exception e) {
            Log.d("", "");
        }
    }

    public void logTutorialEnd(String tutorialName)
    {
        try {
            Bundle b = new Bundle();
            b.putString("tutorial_name", tutorialName);
            analytics.logEvent("end_of_tutorial", b);
        }
        catch (Exception e) {
        }
    }

    public void logTutorialsOpened()
    {
        try {
            analytics.logEvent("open_tutorials", null);
        }
        catch (Exception e) {
        }
    }
}
