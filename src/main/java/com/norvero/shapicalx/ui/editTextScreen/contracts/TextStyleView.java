/*
 * View of a text style entry. It sets the name, typeface and checked state, and whether the add
 * and remove controls are visible.
 */
package com.norvero.shapicalx.ui.editTextScreen.contracts;

import android.graphics.Typeface;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface TextStyleView extends BasePresenter<TextStylePresenter> {
    void setName(String name);
    void setAddVisible(boolean visible);
    void setTypeface(Typeface typeface);
    void setRemoveVisible(boolean visible);
    void setChecked(boolean checked);
}
