package com.norvero.shapicalx;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. The one-time flags ("show*" for tips,
 * banners, ads and release notes, "fst*" and "logFst*" for first times) start as true and are
 * cleared once used; every other flag starts as false, numbers as 0 and strings as "".
 */
public class AppSettings {

    /**
     * The tip flags that the settings screen turns on and off together.
     */
    public static final String[] tipPreferenceKeys = {"showBrushZoomTip", "showSmudgeZoomTip",
            "showMaskZoomTip", "showHoldAndDragTip", "showTapToChangeTip", "showTapToFillTip",
            "showPinchToAdjustTip", "showLayersMsgTip", "showCustomGraphicsTips"};

    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, key.startsWith("show") || key.startsWith("fst") || key.startsWith("logFst"));
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
