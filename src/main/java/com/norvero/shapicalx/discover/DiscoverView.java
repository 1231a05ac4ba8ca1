package com.norvero.shapicalx.discover;

import com.norvero.shapicalx.data.AppInfo;

/**
 * Callbacks through which list rows pass an AppInfo or a path string back to the discover screen.
 */
public interface DiscoverView {

    void showItem(AppInfo app);

    void showTitle(String firebasePath);

}
