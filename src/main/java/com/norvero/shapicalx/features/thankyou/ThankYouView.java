/*
 * View contract for the thank-you screen, bound to ThankYouPresenter and adding no methods of its
 * own.
 */
package com.norvero.shapicalx.features.thankyou;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ThankYouView extends EditablePresenter<ThankYouPresenter> {
}
