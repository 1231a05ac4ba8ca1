/*
 * A ConfirmFragment given a new EffectColorController as its presenter at construction.
 */
package com.norvero.shapicalx.hslcolor;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;

public class HslSlidersController extends ConfirmFragment {

    public HslSlidersController() {
        setPresenter(new EffectColorController());
    }

}
