/*
 * Confirm fragment whose constructor installs an ImageGradientScreenController as its presenter.
 */
package com.norvero.shapicalx.ui.imageGradientScreen;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;

public class ImageGradientScreenFragment extends ConfirmFragment {

    public ImageGradientScreenFragment() {
        setPresenter(new ImageGradientScreenController());
    }
}
