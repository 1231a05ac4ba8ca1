package com.norvero.shapicalx.interfaces;

/**
 * Callback without parameters
 */
public interface ChangeListener {
    /**
     * Called after a change; the caller passes no details of it.
     */
    void onChanged();
}
