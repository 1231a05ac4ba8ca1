/*
 * Application subclass that adds nothing to the default onCreate.
 */
package com.norvero.shapicalx;

import android.app.Application;

public class ShapicalXApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
