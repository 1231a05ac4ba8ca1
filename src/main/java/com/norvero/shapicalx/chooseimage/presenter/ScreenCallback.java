/*
 * Binds a Screen to GalleryPresenter, so that a result delivered later through accept reaches
 * onScreenResult tagged with the screen it came from. No type check is made on the result here.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.ui.enums.Screen;

public final class ScreenCallback implements ObjectCallback {
    private final GalleryPresenter loader;
    private final Screen screen;

    public ScreenCallback(GalleryPresenter loader, Screen screen) {
        this.loader = loader;
        this.screen = screen;
    }

    @Override
    public final void accept(Object result) {
        this.loader.onScreenResult(this.screen, result);
    }
}
