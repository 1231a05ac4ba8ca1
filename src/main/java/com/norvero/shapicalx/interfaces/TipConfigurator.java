package com.norvero.shapicalx.interfaces;

import android.graphics.Rect;

/**
 * Configuration of a tip
 */

public abstract class TipConfigurator {
    /**
     * Position of tip (top or bottom)
     */
    public enum Align {TOP, BOTTOM}

    /**
     * Bounds rectangle, null by default
     */
    public Rect getBounds() {
        return null;
    }

    /**
     * Subclasses override only what they need; by default the tip sits at the top, the title is
     * null and the subtitle is an empty string, so callers must check the two differently.
     */
    public Align getAlign() {
        return Align.TOP;
    }

    public String getTitle() {
        return null;
    }

    public String getSubtitle() {
        return "";
    }
}
