/*
 * Runnable that MoveeAdFragment posts with a delay; running it reveals that fragment's close
 * button.
 */
package com.norvero.shapicalx.f.movee;

public final class ShowAdRunnable implements Runnable  {
    private final MoveeAdFragment fragment;

    public ShowAdRunnable(MoveeAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.showCloseButton();
    }
}
