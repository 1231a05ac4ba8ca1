/*
 * Confirm fragment whose presenter is an OpacityController, so cancelling restores the layer's
 * earlier opacity.
 */
package com.norvero.shapicalx.opacity.ui;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;
import com.norvero.shapicalx.opacity.impl.OpacityController;

public class OpacityPanel extends ConfirmFragment {

    public OpacityPanel() {
        setPresenter(new OpacityController());
    }
}
