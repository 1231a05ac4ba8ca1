package com.norvero.shapicalx.interfaces;

/**
 * Like ChangeListener but with string passed as parameter
 */

public interface StringCallback {
    /**
     * Receives a single string value each time it is called.
     */
    void onValue(String value);
}
