/*
 * Presenter for one font list, which shows either one FontGroup's fonts or, when no group is set,
 * the full list from the callbacks. Item events from the list go out through FontManagerCallbacks;
 * a move updates the view first and then the callbacks. attachView and setCallbacks must both be
 * called before show, onCreate or any item event, because those use both fields directly.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.ui.editTextScreen.FontManagerCallbacks;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontListPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontListView;

public class FontListPresenterImpl implements FontListPresenter {
    private FontListView fontListView;
    private FontManagerCallbacks callbacks;
    private FontGroup fontGroup;
    /**
     * Set once a group's fonts have been pushed to the view, so later show calls leave that list
     * as it is, including any order changed by moves.
     */
    private boolean fontsLoaded = false;

    @Override
    public void close() {
    }

    @Override
    public void onItemSelected(int position) {
    }

    @Override
    public void onItemMoved(int position1, int position2) {
        // The view is reordered before the callbacks move the font, so the displayed order and the
        // stored order get the same swap of the two positions.
        fontListView.updatePositions(position1, position2);
        callbacks.moveFont(position1, position2);
    }

    @Override
    public void setFontSelected(Font font, boolean isSelected) {
        callbacks.setFontSelected(font, isSelected);
    }

    @Override
    public void setModel(FontGroup fontGroup) {
        this.fontGroup = fontGroup;
    }

    @Override
    public void attachView(FontListView view) {
        // A null view fails here at once rather than later inside show or an item callback.
        Preconditions.checkNotNull(view);
        this.fontListView = view;
    }

    @Override
    public void setCallbacks(FontManagerCallbacks callbacks) {
        // A null callbacks object fails here rather than on the first forwarded call.
        Preconditions.checkNotNull(callbacks);
        this.callbacks = callbacks;
    }

    @Override
    public boolean isFontSelected(Font font) {
        return callbacks.isFontSelected(font);
    }

    @Override
    public void onFontRemoved(int position) {
        // This only asks the view to mark the position selected; the font itself is removed
        // through removeFont, which goes to the callbacks.
        fontListView.setSelected(position);
    }

    @Override
    public void removeFont(Font font) {
        callbacks.removeFont(font);
    }

    @Override
    public void show() {
        // A group's fonts are loaded only once; without a group the full list is shown every time
        if (fontGroup != null) {
            if (!fontsLoaded) {
                fontListView.setFonts(callbacks.getFontsInGroup(fontGroup));
                fontsLoaded = true;
            }
        } else {
            fontListView.setFonts(callbacks.getFonts());
        }
    }

    @Override
    public boolean isEditMode() {
        return callbacks.isEditMode();
    }

    @Override
    public void onCreate() {
        // On create, only the ungrouped list is filled; a group's list stays empty until show
        // loads it.
        if (fontGroup == null) {
            fontListView.setFonts(callbacks.getFonts());
        }
    }
}
