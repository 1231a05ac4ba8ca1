package com.norvero.shapicalx.ui.enums;

import com.norvero.shapicalx.R;

/**
 * Kinds of external links (tutorial cards, banners): the icon shown for a link and the app that
 * opens it.
 */
public enum LinkType {
    INSTAGRAM(R.drawable.ic_instagram, "com.instagram.android", "instagram.com"),
    YOUTUBE(R.drawable.ic_youtube, "com.google.android.youtube", "youtube.com", "youtu.be"),
    ;

    LinkType(int drawable, String appPackage, String... hosts) {
        _drawable = drawable;
        _appPackage = appPackage;
        _hosts = hosts;
    }

    public boolean isMatch(String url) {
        for (String host : _hosts) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    public int getDrawable() {
        return _drawable;
    }

    public String getAppPackage() {
        return _appPackage;
    }

    private int _drawable;
    private String _appPackage;
    private String[] _hosts;
}
