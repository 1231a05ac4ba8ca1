/*
 * Presents the main text editor page: it copies the text entity's text, font, spacing and
 * alignment into the view and writes user edits back to the entity. A single spacing mode, none,
 * line or letter, decides what the slider edits, and slider positions are converted to spacing
 * values and back through a two-part mapping. Toolbar actions are ignored unless the screen
 * callbacks report edit mode. The view, entity and callbacks must be set before onCreate or show.
 */
package com.norvero.shapicalx.ui.editTextScreen.presenters;

import static com.google.common.base.Preconditions.checkNotNull;

import android.text.Layout;

import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.EditTextCallbacks;
import com.norvero.shapicalx.ui.editTextScreen.PageName;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditorPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditorView;
import com.norvero.shapicalx.ui.editTextScreen.enums.SpacingType;
import com.norvero.shapicalx.utils.Utils;

import java.util.List;

public class MainEditPresenter implements TextEditorPresenter {

    private TextEditorView view;
    private EditTextCallbacks screen;
    private TextEntity entity;
    /**
     * Which spacing the slider currently edits; with NONE, slider changes are ignored.
     */
    private SpacingType spacingType = SpacingType.NONE;

    /**
     * Position of the entity's font in the screen's font list, or -1 when absent; kept so the
     * previous entry can be passed to the view when the font changes.
     */
    private int fontIndex = -1;

    /**
     * Picking the active type again, or NONE, turns the mode off; picking another type switches to
     * it. E.g. with LINE active, onLetterSpacingClick deactivates LINE, activates LETTER and seeds
     * the slider from the entity's letter spacing.
     */
    private void toggleSpacing(SpacingType type) {
        if (spacingType == type || type == SpacingType.NONE) {
            setSpacingActive(spacingType, false);
            spacingType = SpacingType.NONE;
            view.hidePreview();

            return;
        }

        // The cursor is shown only when entering a spacing mode from none, not when switching
        // between types.
        if (spacingType == SpacingType.NONE) {
            view.showCursor();
        }

        setSpacingActive(spacingType, false);
        setSpacingActive(type, true);

        spacingType = type;

        // Seeds the slider from the stored value; line spacing spans 0.25 to 2 with 1 at slider
        // position 0, letter spacing spans -0.15 to 0.5 with 0 at slider position 0.
        switch (spacingType) {
            case LINE:
                view.setSliderValue(toSliderPosition(0.25f, 1f, 2f, entity.getLineSpacing()));
                break;
            case LETTER:
                view.setSliderValue(toSliderPosition(-0.15f, 0f, 0.5f, entity.getLetterSpacing()));
                break;
        }
    }

    private void setSpacingActive(SpacingType type, boolean active) {
        switch (type) {
            case LINE:
                view.setLineSpacingActive(active);
                break;
            case LETTER:
                view.setLetterSpacingActive(active);
                break;
        }
    }

    // Maps a spacing value to a slider position: [min, zero] onto [-1, 0] and (zero, max] onto (0, 1].
    private float toSliderPosition(float min, float zero, float max, float value) {
        // E.g. a letter spacing of 0 is not above zero, so it takes the first branch and lands on
        // slider position 0; a line spacing of 1.5 is above 1 and takes the second branch.
        return (value <= zero)
                ? Utils.toRange(min, zero, -1f, 0f, value)
                : Utils.toRange(zero, max, 0f, 1f, value);
    }

    // Inverse of toSliderPosition: maps a slider position back to a spacing value.
    private float fromSliderPosition(float min, float zero, float max, float value) {
        // A slider value of exactly 0 takes the first branch and gives back zero, matching
        // toSliderPosition at that point.
        return (value <= 0)
                ? Utils.toRange(-1f, 0f, min, zero, value)
                : Utils.toRange(0f, 1f, zero, max, value);
    }

    private void bindEntity() {
        view.setText(entity.getText());
        view.setTypeface(entity.getFont().getTypeface());
        view.setLetterSpacing(entity.getLetterSpacing());
        view.setLineSpacing(entity.getLineSpacing());
        view.setAlignment(entity.getAlignment());

        view.showPreview();
        // Resets spacing mode to NONE, which deactivates any spacing button and calls hidePreview
        // after the showPreview above.
        toggleSpacing(SpacingType.NONE);
    }

    @Override
    public void attachView(TextEditorView view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setCallbacks(EditTextCallbacks listener) {
        screen = listener;
        screen.setTextConsumer(this);
    }

    @Override
    public void onCreate() {
        if (screen.isEditMode()) {
            view.showKeyboard();
        }

        view.setEditMode(screen.isEditMode());
        List<Font> fonts = screen.getFonts();

        // indexOf compares with equals and gives -1 when the entity's font is not in the list.
        fontIndex = fonts.indexOf(entity.getFont());
        view.setFonts(fonts);
        // Unlike show, onCreate also clears both spacing buttons and hides the preview before
        // binding.
        view.setLetterSpacingActive(false);
        view.setLineSpacingActive(false);
        view.hidePreview();

        bindEntity();
    }

    @Override
    public void refreshEditMode() {
        view.setEditMode(screen.isEditMode());
    }

    @Override
    public void show() {
        if (screen.isEditMode()) {
            view.showKeyboard();
        }

        view.setEditMode(screen.isEditMode());
        List<Font> fonts = screen.getFonts();

        fontIndex = fonts.indexOf(entity.getFont());
        view.setFonts(fonts);
        view.setEnabled(true);

        bindEntity();
    }

    @Override
    public void setModel(TextEntity entity) {
        this.entity = entity;
    }

    @Override
    public void close() {
        view.hideKeyboard();
        view.setEnabled(false);
    }

    @Override
    public void onDestroy() {
        view.hideKeyboard();
    }

    @Override
    public void onFontManagerClick() {
        if (!screen.isEditMode()) {
            return;
        }

        screen.showPage(PageName.FONT_MANAGER);
    }

    @Override
    public void onAlignClick() {
        if (!screen.isEditMode()) {
            return;
        }

        Layout.Alignment alignment = entity.getAlignment();
        // Cycles normal, center, opposite, then back to normal; any other alignment value is
        // stored unchanged.
        switch (alignment) {
            case ALIGN_NORMAL:
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            case ALIGN_OPPOSITE:
                alignment = Layout.Alignment.ALIGN_NORMAL;
                break;
            case ALIGN_CENTER:
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
                break;
        }

        entity.setAlignment(alignment);
        view.setAlignment(alignment);
    }

    @Override
    public void openHistory() {
        if (!screen.isEditMode()) {
            return;
        }

        screen.showPage(PageName.HISTORY);
    }

    @Override
    public void onLineSpacingClick() {
        if (!screen.isEditMode()) {
            return;
        }

        toggleSpacing(SpacingType.LINE);
    }

    @Override
    public void onLetterSpacingClick() {
        if (!screen.isEditMode()) {
            return;
        }

        toggleSpacing(SpacingType.LETTER);
    }

    @Override
    public void setFontPosition(Font font, int position) {
        if (!screen.isEditMode()) {
            return;
        }

        entity.setFont(font);
        view.setTypeface(font.getTypeface());

        // The previous index, when known, is passed to the view before the new one, so the view
        // receives both positions.
        if (fontIndex != -1) {
            view.setFontSelectedIndex(fontIndex);
        }

        // The new index is the caller's position, not the result of looking the font up in the
        // list.
        fontIndex = position;
        view.setFontSelectedIndex(fontIndex);
        view.scrollToFont(fontIndex);
    }

    @Override
    public void onTextEdited(String value) {
        entity.setText(value);
    }

    @Override
    public boolean isFontSelected(Font font) {
        // Compares by identity, so an equal but distinct Font instance is not reported as
        // selected.
        return entity.getFont() == font;
    }

    @Override
    public boolean isEditing() {
        return screen.isEditMode();
    }

    @Override
    public void onSpacingChanged(float value) {
        // With mode NONE no case matches and the value is dropped. E.g. in LINE mode a slider
        // value of 0 gives a line spacing of 1.
        switch (spacingType) {
            case LINE:
                float spacing = fromSliderPosition(0.25f, 1f, 2f, value);
                entity.setLineSpacing(spacing);
                view.setLineSpacing(spacing);
                break;
            case LETTER:
                spacing = fromSliderPosition(-0.15f, 0f, 0.5f, value);
                entity.setLetterSpacing(spacing);
                view.setLetterSpacing(spacing);
                break;
        }
    }
}
