package com.norvero.shapicalx.ui.scissorsScreen;

import com.norvero.shapicalx.ui.layerScreen.views.LayerTP;

/**
 * A LayerTP whose constructor installs a new ScissorsTPPresenterImpl as its presenter.
 */
public class ScissorsTP extends LayerTP {
    public ScissorsTP() {
        setPresenter(new ScissorsTPPresenterImpl());
    }
}
