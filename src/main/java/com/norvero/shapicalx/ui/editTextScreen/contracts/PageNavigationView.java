/*
 * Page host of the text edit screen. It shows the root page or a named page and hides the banner.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.ui.editTextScreen.PageName;

public interface PageNavigationView extends EditablePresenter<TextEditContract> {
    void showRoot();
    void showPage(PageName pageName);
    void hideBanner();
}
