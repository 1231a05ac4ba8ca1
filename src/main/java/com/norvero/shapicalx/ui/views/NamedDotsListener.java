/*
 * Callback contract notified with a selected dot and its name id.
 */
package com.norvero.shapicalx.ui.views;

public interface NamedDotsListener {

    public void onDotSelected(final NamedDots dot, final int dotNameId);

}
