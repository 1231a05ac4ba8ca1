/*
 * Drives a font picker page by keeping the currently chosen font group, telling the attached view
 * which group is highlighted and which fonts to list, and forwarding font queries, selection
 * toggles and reordering to the screen callbacks. Choosing a font writes it into the text entity
 * and returns the screen to the main page. attachView, setModel and setCallbacks are expected
 * before show, since the other methods use view, entity and screen without null checks.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.fontsAndText.enums.FontGroup;
import com.norvero.shapicalx.fontsAndText.enums.FontStyle;
import com.norvero.shapicalx.ui.editTextScreen.EditTextCallbacks;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontPickerPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontPickerView;

import java.util.List;

public class FontGroupPresenter implements FontPickerView {

    private FontPickerPresenter view;
    private EditTextCallbacks screen;

    private FontGroup group;
    private TextEntity entity;
    /**
     * Lets show force a full refresh of the current group; once true, clicking the group that is
     * already selected does nothing.
     */
    private boolean initialized = false;

    /**
     * Returns early for an unchanged group once initialized; otherwise it highlights the group,
     * refreshes the font list and hands the group to the view.
     */
    private void selectGroup(FontGroup group) {
        if (this.group == group && initialized) {
            return;
        }

        view.setGroupSelected(group, true);

        // The new group is highlighted first and the previous one is cleared only when it differs,
        // so re-selecting the same group never removes its highlight.
        if (this.group != group) {
            view.setGroupSelected(this.group, false);
        }

        this.group = group;
        view.showFonts(group);
        view.setGroup(this.group);
    }

    @Override
    public void attachView(FontPickerPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setModel(TextEntity entity) {
        this.entity = entity;
    }

    @Override
    public void setCallbacks(EditTextCallbacks listener) {
        screen = listener;
        // Registers this presenter with the screen, so the listener must be non-null or this call
        // throws.
        screen.setTextConsumer(this);
    }

    @Override
    public void removeFont(Font font) {
        // The chosen font is applied to the entity before the page switch, so the main page sees
        // it when shown.
        entity.setFont(font);
        screen.showPage(PageName.MAIN);
    }

    @Override
    public void close() {
        view.reset();
        view.setEnabled(false);
        screen.onBackPressed();
    }

    @Override
    public void refreshEditMode() {

    }

    @Override
    public void onGroupClick(FontGroup group) {
        selectGroup(group);
    }

    /**
     * True once a non-null group has been set by a click or a page selection; edit mode here
     * depends only on that.
     */
    @Override
    public boolean isEditMode() {
        return group != null;
    }

    /**
     * Unlike onGroupClick, this has no early return and does not call setGroup on the view, so a
     * page swipe updates only the highlight and the font list.
     */
    @Override
    public void onGroupPageSelected(FontGroup group) {
        view.setGroupSelected(group, true);

        if (this.group != group) {
            view.setGroupSelected(this.group, false);
        }

        this.group = group;
        view.showFonts(this.group);
    }

    @Override
    public List<Font> getFonts() {
        return screen.getFonts();
    }

    @Override
    public List<Font> getFontsInGroup(FontGroup group) {
        // Only regular-style fonts are requested for a group.
        return screen.getFontsByStyle(group, FontStyle.REGULAR);
    }

    @Override
    public boolean isFontSelected(Font font) {
        return screen.isFontSelected(font);
    }

    @Override
    public void setFontSelected(Font font, boolean selected) {
        screen.setFontSelected(font, selected);
    }

    @Override
    public void moveFont(int from, int to) {
        screen.moveItem(from, to);
    }

    @Override
    public void show() {
        view.setEnabled(true);
        // Clearing initialized makes selectGroup refresh even if group is unchanged; e.g. showing
        // again with the same group re-highlights it, reloads its fonts and calls setGroup, then
        // later clicks on that group are ignored.
        initialized = false;
        selectGroup(group);
        initialized = true;
    }
}
