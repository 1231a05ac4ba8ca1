package com.norvero.shapicalx.panels;

import androidx.annotation.NonNull;

class ShowCurrentScreenRunnable implements Runnable {
    @NonNull
    private final NavigationState owner;

    ShowCurrentScreenRunnable(@NonNull NavigationState owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // screen is read when this runs, not when the runnable is created.
        owner.tipManager.onScreenChanged(owner.screen);
    }
};
