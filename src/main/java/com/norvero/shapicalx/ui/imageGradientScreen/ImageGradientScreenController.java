/*
 * Confirm screen presenter that sets the navigator's render mode to 1 after the parent's onCreate
 * and back to 0 after its onDestroy.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;

public class ImageGradientScreenController extends ConfirmPresenterImpl {

    @Override
    public void onCreate() {
        super.onCreate();
        navigator.setRenderMode(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        navigator.setRenderMode(0);
    }
}
