package com.norvero.shapicalx.interfaces;

/**
 * Callback without parameters
 */
public interface ActionListener {
    /**
     * Called when the action happens; no data is passed.
     */
    void onAction();
}
