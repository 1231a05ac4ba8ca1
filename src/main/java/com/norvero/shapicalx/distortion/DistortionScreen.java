/*
 * Confirm fragment that attaches a new SmudgeToolHandler as its presenter when constructed.
 */
package com.norvero.shapicalx.distortion;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;
import com.norvero.shapicalx.smudge.controller.SmudgeToolHandler;

public class DistortionScreen extends ConfirmFragment {

    public DistortionScreen() {
        setPresenter(new SmudgeToolHandler());
    }

}
