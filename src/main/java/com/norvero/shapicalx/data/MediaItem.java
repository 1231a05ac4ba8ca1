/*
 * Wraps one media entry built from a title, two path strings, an AppInfo and a duration, and flags
 * it as video when the fourth argument names an .mp4 file. The constructor stores its arguments in
 * differently named fields, so each getter's result is traced below.
 */
package com.norvero.shapicalx.data;

public class MediaItem {

    private boolean video;

    private String title;
    private String path;
    private String thumbnail;
    private AppInfo data;
    private float duration;

    public MediaItem(String title, String path, AppInfo thumbnail, String data, float duration) {
        // Returned by getPath, so getPath yields the second argument.
        this.thumbnail = path;
        this.data = thumbnail;
        // Returned by getTitle, so getTitle yields the fourth argument, while getTitle2 yields the
        // first.
        this.path = data;
        this.title = title;
        this.duration = duration;
        // Matches ".mp4" anywhere in the string, and a null fourth argument throws
        // NullPointerException.
        video = this.path.contains(".mp4");
    }

    public AppInfo getThumbnail() {
        return data;
    }

    public float getDuration() {
        return duration;
    }

    public String getPath() {
        return thumbnail;
    }

    public String getTitle() {
        return path;
    }

    public String getTitle2() {
        return title;
    }

    public boolean isVideo() {
        return video;
    }
}
