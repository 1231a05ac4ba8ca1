/*
 * Presenter contract for the thank-you screen; it adds only the continue action to EditorView.
 */
package com.norvero.shapicalx.features.thankyou;

import com.norvero.shapicalx.editor.views.EditorView;

public interface ThankYouPresenter extends EditorView<ThankYouView> {

    void onContinue();
}
