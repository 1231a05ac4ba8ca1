/*
 * Presenter contract for one font list. It takes a FontGroup as its model, receives item events
 * from the list, and forwards font changes through the FontManagerCallbacks given to setCallbacks.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import com.norvero.shapicalx.layerscreen.items.LayerItemSelectionListener;
import com.norvero.shapicalx.editor.views.MvpView;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.FontItemListener;
import com.norvero.shapicalx.ui.editTextScreen.FontManagerCallbacks;

public interface FontListPresenter extends MvpView<FontListView, FontGroup>,
        FontItemListener, LayerItemSelectionListener {
    void show();
    void close();
    void setCallbacks(FontManagerCallbacks callbacks);
    void onCreate();
}
