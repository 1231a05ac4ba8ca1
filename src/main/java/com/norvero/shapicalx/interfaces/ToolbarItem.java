package com.norvero.shapicalx.interfaces;

import android.graphics.Rect;

import com.norvero.shapicalx.utils.DisplayConstants;

public abstract class ToolbarItem {
    /**
     * Bounds rectangle
     */
    public abstract Rect getBounds();

    /**
     * Defaults to DisplayConstants.tipsSpace unless a subclass overrides it.
     */
    public int getCount() {
        return DisplayConstants.tipsSpace;
    }

    public abstract String[] getNames();

    public abstract String[] getLabels();

    /**
     * Indexed flags
     */
    public abstract boolean[] getFlags();

    /**
     * Returns -1 by default
     */
    public int indexOf(String key) {
        return -1;
    }
}
