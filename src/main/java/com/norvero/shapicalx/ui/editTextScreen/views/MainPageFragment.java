/*
 * Runs the main editing page: an auto-fitting text editor, a row of tool buttons, a horizontal
 * font list and a spacing slider. Each user action goes to a presenter, which drives the view back
 * through the MainView methods. The presenter is attached in the constructor, and c and u4 pass on
 * to its onCreate and onDestroy after their super calls. Text edits go through afterTextChanged,
 * which rejects text with more than eight newlines and reports anything else. Each style setter
 * changes the editor and then calls fitText, and showFontsPanel and showSpacingSlider each show
 * one of the two controls while hiding the other.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.FontItem;
import com.norvero.shapicalx.ui.editTextScreen.FontAdapter;
import com.norvero.shapicalx.ui.editTextScreen.contract.MainPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contract.MainView;
import com.norvero.shapicalx.ui.editTextScreen.interactor.MainInteractor;
import com.norvero.shapicalx.ui.views.AutoFitEditText;
import com.norvero.shapicalx.ui.views.StartPointSlider;
import com.norvero.shapicalx.utils.AlphaValues;
import com.norvero.shapicalx.utils.Utils;

import java.util.List;

public class MainPageFragment extends Fragment
        implements MainView, View.OnClickListener, TextWatcher, SeekBar.OnSeekBarChangeListener {

    private AutoFitEditText editor;
    private ImageButton alignButton, historyButton, fontManagerButton, lineSpacingButton, letterSpacingButton;
    private RecyclerView fontList;
    private StartPointSlider spacingSlider;

    private View editorLayout, fontsPanel;

    private MainPresenter presenter;

    /**
     * Last text accepted by afterTextChanged. It starts empty and is restored when an edit adds
     * too many newlines.
     */
    private String previousText = "";

    public MainPageFragment() {
        setPresenter(new MainInteractor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.edit_text_cp_main_page, null);

        editor = (AutoFitEditText) root.findViewById(R.id.editText);

        alignButton = (ImageButton) root.findViewById(R.id.alignBtn);
        historyButton = (ImageButton) root.findViewById(R.id.historyBtn);
        letterSpacingButton = (ImageButton) root.findViewById(R.id.letterSpacingBtn);
        lineSpacingButton = (ImageButton) root.findViewById(R.id.lineSpacingBtn);
        fontManagerButton = (ImageButton) root.findViewById(R.id.fontManagerBtn);

        fontList = (RecyclerView) root.findViewById(R.id.fontRV);

        alignButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        fontManagerButton.setOnClickListener(this);
        lineSpacingButton.setOnClickListener(this);
        letterSpacingButton.setOnClickListener(this);

        editor.addTextChangedListener(this);

        editorLayout = root.findViewById(R.id.editTextLayout);

        editorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the editor area toggles the keyboard only while the presenter allows
                // editing. Editor focus decides whether the keyboard is shown or hidden.
                if (presenter.canEditText()) {

                    if (editor.hasFocus()) {
                        hideKeyboard();
                    } else {
                        showKeyboard();
                    }
                }
            }
        });

        fontsPanel = root.findViewById(R.id.fontsPanel);
        spacingSlider = (StartPointSlider) root.findViewById(R.id.spacingSlider);
        spacingSlider.setOnSeekBarChangeListener(this);

        return root;
    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);

        presenter.onCreate();
    }

    @Override
    public void u4() {
        super.u4();

        presenter.onDestroy();
    }

    public void setPresenter(MainPresenter presenter) {
        com.google.common.base.j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public MainPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPanelVisible(boolean whether /** whether the panel has to be visible */) {
        if (getView() != null)
            getView().setVisibility(whether ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showKeyboard() {

        // Does nothing before the view exists or after it is gone.
        if (getView() == null)
            return;

        // The keyboard is shown only if the editor actually took focus, and the cursor then goes
        // to the end of the text.
        if (editor.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) L3()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editor, InputMethodManager.SHOW_FORCED);

            moveCursorToEnd();
        }
    }

    @Override
    public void hideKeyboard() {

        if (getView() == null)
            return;

        // Focus is cleared so that the next tap on the editor area sees no focus and shows the
        // keyboard again.
        editor.clearFocus();

        InputMethodManager imm = (InputMethodManager) L3()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
    }

    @Override
    public void moveCursorToEnd() {
        // The selection is set to the text length, which puts the cursor after the last character.
        editor.setSelection(editor.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String text = s.toString();

        //count newlines in the text
        int numberOfLines = 0;
        for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) == '\n')
                numberOfLines++;

        //ignore changes if the user has too many newlines
        if (numberOfLines > 8) {
            // setText runs this watcher again with previousText. That text has at most eight
            // newlines, so the second pass reports it to the presenter and leaves previousText
            // unchanged.
            editor.setText(previousText);
            // Puts the cursor at the end of the restored text.
            editor.setSelection(previousText.length());
        } else {
            presenter.onTextEdited(text);
            previousText = text;
        }
    }

    @Override
    public void showFonts(List<FontItem> items) {
        // Each call makes a new horizontal layout manager and adapter, so the font list is
        // replaced, not updated.
        fontList.setLayoutManager(new LinearLayoutManager(L3(), LinearLayoutManager.HORIZONTAL, false));

        FontAdapter adapter = new FontAdapter(presenter);
        fontList.setAdapter(adapter);

        adapter.setItems(items);
    }

    @Override
    public void scrollFontListTo(int index) {
        fontList.i(index);
    }

    @Override
    public void notifyFontChanged(int index) {
        fontList.getAdapter().d(index);
    }

    @Override
    public void setTypeface(Typeface tf) {
        // After each typeface change, fitText runs on the new glyphs. The other style setters
        // follow the same order.
        editor.setTypeface(tf);
        editor.fitText();
    }

    @Override
    public void setText(String text) {
        editor.setText(text);
        editor.fitText();
    }

    @Override
    public void setAlignment(Layout.Alignment alignment) {

        // For any alignment not listed below, the gravity stays CENTER_VERTICAL and the button
        // icon stays as it was.
        int gravity = Gravity.CENTER_VERTICAL;
        switch (alignment) {
            case ALIGN_NORMAL:
                gravity = Gravity.CENTER_VERTICAL | Gravity.START;
                alignButton.setImageResource(R.drawable.ic_align_left);
                break;
            case ALIGN_CENTER:
                gravity = Gravity.CENTER;
                alignButton.setImageResource(R.drawable.ic_align_center);
                break;
            case ALIGN_OPPOSITE:
                gravity = Gravity.CENTER_VERTICAL | Gravity.END;
                alignButton.setImageResource(R.drawable.ic_align_right);
                break;
        }

        // Gravity is set before fitText so that fitting uses the new alignment.
        editor.setGravity(gravity);
        editor.fitText();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alignBtn:
                presenter.onAlignClicked();
                break;
            case R.id.historyBtn:
                presenter.onHistoryClicked();
                break;
            case R.id.lineSpacingBtn:
                presenter.onLineSpacingClicked();
                break;
            case R.id.letterSpacingBtn:
                presenter.onLetterSpacingClicked();
                break;
            case R.id.fontManagerBtn:
                presenter.onFontManagerClicked();
                break;
        }
    }

    //ignore touching the slider, only handle keeping track of the progress
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are reported. Progress set by setSliderValue arrives with fromUser
        // false, so it is not sent back to the presenter. The slider range from 0 to its max is
        // passed with the range -1 to 1 to Utils.toRange.
        if (fromUser)
            presenter.onSliderValueChanged(Utils.toRange(0.0F, spacingSlider.getMax(), -1.0F, 1.0F, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void setLineSpacing(float newValue) {
        // With 0 extra spacing, newValue acts as the multiplier of the font's normal line height.
        editor.setLineSpacing(0, newValue);
        editor.fitText();
    }

    @Override
    public void setLetterSpacing(float newValue) {
        // TextView letter spacing is measured in ems.
        editor.setLetterSpacing(newValue);
        editor.fitText();
    }

    @Override
    public void showFontsPanel() {
        // The fonts panel and the slider are switched together, so only one of them is visible
        // after either call.
        fontsPanel.setVisibility(View.VISIBLE);
        spacingSlider.setVisibility(View.GONE);
    }

    @Override
    public void showSpacingSlider() {
        spacingSlider.setVisibility(View.VISIBLE);
        fontsPanel.setVisibility(View.GONE);
    }

    @Override
    public void setSliderValue(float value) {
        // Takes the same ranges as onProgressChanged in reverse order.
        // Math.round sends a value to the nearest step.
        spacingSlider.setProgress(Math.round(Utils.toRange(-1.0F, 1.0F, 0.0F, spacingSlider.getMax(), value)));
    }

    @Override
    public void setEditorLayoutVisible(boolean whether) {
        // GONE also drops the editor area from the layout, not just from view.
        editorLayout.setVisibility(whether ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLineSpacingEnabled(boolean whether) {
        // Only the button's alpha changes. Its click listener stays set, so taps still reach the
        // presenter either way.
        lineSpacingButton.setAlpha(whether ? AlphaValues.ENABLED : AlphaValues.DISABLED);
    }

    @Override
    public void setLetterSpacingEnabled(boolean whether) {
        // Like line spacing, this dims the button without disabling it.
        letterSpacingButton.setAlpha(whether ? AlphaValues.ENABLED : AlphaValues.DISABLED);
    }

}
