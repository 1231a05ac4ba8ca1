/*
 * Panel built on the OK/Cancel base; its constructor attaches a ShadowBPPresenterImpl as its
 * presenter.
 */
package com.norvero.shapicalx.ui.shadowScreen.views;

import com.norvero.shapicalx.ui.okCancelBP.OkCancelBP;
import com.norvero.shapicalx.ui.shadow.presenter.ShadowBPPresenterImpl;

public class ShadowBP extends OkCancelBP {

    public ShadowBP() {
        setPresenter(new ShadowBPPresenterImpl());
    }



}
