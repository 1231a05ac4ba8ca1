/*
 * Base contract for text-edit page views that can be enabled or disabled.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.editor.presenters2.ViewProvider;

public interface TextEditPresenter<T extends TextEntityConsumer> extends ViewProvider<T> {
    void setEnabled(boolean enabled);
}
