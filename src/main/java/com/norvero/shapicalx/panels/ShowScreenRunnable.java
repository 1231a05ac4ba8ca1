/*
 * When run, passes the screen fixed at construction to the owner's tip manager, whatever screen
 * the owner shows at that time.
 */
package com.norvero.shapicalx.panels;

import androidx.annotation.NonNull;

import com.norvero.shapicalx.ui.enums.Screen;

class ShowScreenRunnable implements Runnable {
    private final Screen screen;
    @NonNull
    private final NavigationState owner;

    ShowScreenRunnable(@NonNull NavigationState owner, @NonNull Screen screen) {
        this.owner = owner;
        this.screen = screen;
    }

    @Override
    public void run() {
        owner.tipManager.onScreenChanged(screen);
    }
};
