/*
 * What a warning dialog's view must offer: setting the title and the two button labels from string
 * resource ids.
 */
package com.norvero.shapicalx.warning;

import com.norvero.shapicalx.editor.presenters2.ViewProvider;

public interface WarningView extends ViewProvider<WarningPresenter> {

    void setOkText(int stringId);
    void setCancelText(int stringId);
    void setTitle(int messageId);

}
