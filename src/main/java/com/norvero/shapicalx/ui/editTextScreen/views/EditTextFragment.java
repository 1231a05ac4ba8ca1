/*
 * Hosts the text-editing screen: an auto-fitting text field, a row of style buttons, a horizontal
 * font list and a spacing slider, all driven by a TextEditorPresenter. Input flows one way:
 * clicks, text edits and slider drags go to the presenter, which pushes state back through the
 * TextEditorView setters. The presenter is created and attached in the constructor, but widgets
 * are only bound in onCreateView, so presenter.onCreate is deferred to onActivityCreated and
 * presenter.onDestroy runs from onDestroyView. The fonts panel and spacing slider share screen
 * space and are swapped by hidePreview and showCursor.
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

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.ui.editTextScreen.MainItemListener;
import com.norvero.shapicalx.ui.editTextScreen.MainPageAdapter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditorPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextEditorView;
import com.norvero.shapicalx.ui.editTextScreen.presenters.MainEditPresenter;
import com.norvero.shapicalx.ui.views.AutoFitEditText;
import com.norvero.shapicalx.ui.views.StartPointSlider;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.List;

public class EditTextFragment extends Fragment implements TextEditorView,
        View.OnClickListener,
        TextWatcher,
        SeekBar.OnSeekBarChangeListener {

    AutoFitEditText editText;
    private ImageButton alignButton;
    private ImageButton historyButton;
    private ImageButton fontManagerButton;
    private ImageButton lineSpacingButton;
    private ImageButton letterSpacingButton;
    private View fontsPanel;
    private StartPointSlider spacingSlider;
    TextEditorPresenter presenter;
    private RecyclerView fontList;
    private View editTextLayout;
    /**
     * Last text accepted and passed to the presenter; it starts empty, so a rejected first edit
     * restores an empty field.
     */
    private String lastText = "";

    /**
     * The presenter holds this view before any widget exists, so it must not call the setters
     * until onCreate runs from onActivityCreated.
     */
    public EditTextFragment() {
        this.setPresenter(new MainEditPresenter());
    }

    @Override
    public void setEnabled(boolean visible) {
        // getView() is null before onCreateView and after the view is destroyed; the call is then
        // ignored.
        if (getView() != null)
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAlignment(Layout.Alignment alignment) {
        // Kept for any alignment outside the three handled cases, which also leaves the button
        // icon unchanged.
        int gravity = Gravity.CENTER_VERTICAL;
        switch (alignment) {
            case ALIGN_NORMAL:
                alignButton.setImageResource(R.drawable.ic_align_left);
                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;
            case ALIGN_CENTER:
                alignButton.setImageResource(R.drawable.ic_align_center);
                gravity = Gravity.CENTER;
                break;
            case ALIGN_OPPOSITE:
                alignButton.setImageResource(R.drawable.ic_align_right);
                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                break;
        }
        editText.setGravity(gravity);
        // Gravity changes the text layout, so the fit is recomputed; each setter here that affects
        // text metrics ends with refit().
        editText.refit();
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        editText.setLetterSpacing(letterSpacing);
        editText.refit();
    }

    @Override
    public void setLineSpacing(float lineSpacing) {
        // No extra spacing plus lineSpacing as a multiplier, so 1.0 gives the font's normal line
        // height.
        editText.setLineSpacing(0, lineSpacing);
        editText.refit();
    }

    @Override
    public void setFontSelectedIndex(int position) {
        // Only the row at position is rebound; setFonts must have installed an adapter first, or
        // getAdapter() returns null.
        fontList.getAdapter().notifyItemChanged(position);
    }

    @Override
    public void showKeyboard() {
        if (getView() != null) {
            // If focus cannot be taken, no keyboard is requested; on success the caret is also
            // moved to the end of the text.
            if (editText.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) requireContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                editText.setSelection(editText.getText().length());
            }
        }
    }

    @Override
    public void hideKeyboard() {
        if (getView() != null) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) requireContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void showPreview() {
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void hidePreview() {
        // hidePreview and showCursor swap the same two views, so after either call exactly one of
        // the fonts panel and the spacing slider is visible.
        fontsPanel.setVisibility(View.VISIBLE);
        spacingSlider.setVisibility(View.GONE);
    }

    @Override
    public void setFonts(List<Font> fonts) {
        // A fresh layout manager and adapter are installed on every call; the presenter doubles as
        // the adapter's item listener, and items are supplied only after the adapter is attached.
        fontList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        ListAdapter<MainItemListener, Font, FontItemViewHolder> adapter = new MainPageAdapter(presenter);
        fontList.setAdapter(adapter);
        adapter.replaceItems(fonts);
    }

    @Override
    public void scrollToFont(int position) {
        fontList.smoothScrollToPosition(position);
    }

    @Override
    public void setEditMode(boolean visible) {
        editTextLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The mapped value is rounded to the nearest slider step. The endpoints -1 and 1 become 0 and
     * max.
     */
    @Override
    public void setSliderValue(float position) {
        // Spacing values in [-1, 1] map onto the slider's [0, max] range
        spacingSlider.setProgress(Math.round(Utils.toRange(
                -1, 1, 0, spacingSlider.getMax(), position)));
    }

    @Override
    public void showCursor() {
        spacingSlider.setVisibility(View.VISIBLE);
        fontsPanel.setVisibility(View.GONE);
    }

    @Override
    public void setLineSpacingActive(boolean enabled) {
        // Active state is shown only by opacity.
        lineSpacingButton.setAlpha(enabled ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    @Override
    public void setLetterSpacingActive(boolean enabled) {
        letterSpacingButton.setAlpha(enabled ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        editText.setTypeface(typeface);
        editText.refit();
    }

    @Override
    public void setText(String text) {
        editText.setText(text);
        editText.refit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the view hierarchy is torn down, pairing with the onCreate call in
        // onActivityCreated.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_text_cp_main_page, null);

        editText = view.findViewById(R.id.editText);
        alignButton = view.findViewById(R.id.alignBtn);
        historyButton = view.findViewById(R.id.historyBtn);
        letterSpacingButton = view.findViewById(R.id.letterSpacingBtn);
        lineSpacingButton = view.findViewById(R.id.lineSpacingBtn);
        fontManagerButton = view.findViewById(R.id.fontManagerBtn);
        fontList = view.findViewById(R.id.fontRV);

        // All five buttons share this fragment's onClick, which dispatches by view id.
        alignButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        fontManagerButton.setOnClickListener(this);
        lineSpacingButton.setOnClickListener(this);
        letterSpacingButton.setOnClickListener(this);

        // Every edit passes through afterTextChanged, which enforces the line-break limit before
        // the presenter sees it.
        editText.addTextChangedListener(this);

        editTextLayout = view.findViewById(R.id.editTextLayout);
        // Tapping the text area toggles the keyboard, but only while the presenter reports
        // editing.
        editTextLayout.setOnClickListener(new FocusToggleClickListener(this));

        fontsPanel = view.findViewById(R.id.fontsPanel);

        spacingSlider = view.findViewById(R.id.spacingSlider);
        spacingSlider.setOnSeekBarChangeListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Widgets are bound by now, so the presenter may start pushing state into the setters.
        presenter.onCreate();
    }


    public TextEditorPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(TextEditorPresenter presenter) {
        // A null presenter fails fast here; otherwise the presenter receives this fragment as its
        // view.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five buttons fall through and are ignored.
        switch (v.getId()) {
            case R.id.alignBtn:
                presenter.onAlignClick();
                break;
            case R.id.historyBtn:
                presenter.openHistory();
                break;
            case R.id.letterSpacingBtn:
                presenter.onLetterSpacingClick();
                break;
            case R.id.fontManagerBtn:
                presenter.onFontManagerClick();
                break;
            case R.id.lineSpacingBtn:
                presenter.onLineSpacingClick();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String newText = s.toString();

        // Counts newline characters: nine lines hold eight breaks and are accepted, while a tenth
        // line makes nine and is rejected.
        int count = 0;
        for (int i = 0; i < newText.length(); i++)
            if (newText.charAt(i) == '\n')
                count++;

        // Too many line breaks: restore the last accepted text
        if (count > 8) {
            // setText re-enters afterTextChanged with lastText, which has at most eight breaks, so
            // that nested pass takes the else branch and re-sends lastText to the presenter.
            editText.setText(lastText);
            editText.setSelection(lastText.length());
        } else {
            presenter.onTextEdited(newText);
            lastText = newText;
        }


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user are reported, so progress set by setSliderValue is not echoed
        // back; the mapping is the inverse of setSliderValue's, turning 0 and max into -1 and 1.
        if (fromUser)
            presenter.onSpacingChanged(Utils.toRange(0,
                    spacingSlider.getMax(), -1, 1, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
