/*
 * Row view holder for a styled text item, which builds and attaches its own FontStylePresenter at
 * construction. A tap on the text calls showTextStyles and a tap on the radio button calls
 * hideTextStyles. A press on the drag handle reports the row position through DragTouchListener.
 * The presenter drives the row back through TextStyleView: typeface, name, checked state, and
 * visibility of the drag handle and radio button.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextStylePresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextStyleView;
import com.norvero.shapicalx.ui.editTextScreen.presenters.FontStylePresenter;

public class TextItemViewHolder extends
        RecyclerView.ViewHolder implements
        TextStyleView,  View.OnClickListener {

    /**
     * Package-private so that DragTouchListener can reach it.
     */
    TextStylePresenter presenter;
    private ImageButton radioButton;
    private AppCompatTextView textView;
    private View dragButton;

    public TextItemViewHolder(View itemView) {
        super(itemView);
        textView = (AppCompatTextView) itemView.findViewById(R.id.text);
        dragButton = itemView.findViewById(R.id.dragBtn);
        radioButton = (ImageButton) itemView.findViewById(R.id.radioBtn);
        textView.setOnClickListener(this);
        radioButton.setOnClickListener(this);
        dragButton.setOnTouchListener(new DragTouchListener(this));
        // Each holder gets its own presenter, attached after the views are found so that callbacks
        // can reach them.
        setPresenter(new FontStylePresenter());
    }

    public TextStylePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setPresenter(TextStylePresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void setAddVisible(boolean visible) {
        // Shows or collapses the drag handle.
        dragButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRemoveVisible(boolean visible) {
        // Shows or collapses the radio button.
        radioButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChecked(boolean checked) {
        // The checked state is shown by swapping the radio button's icon.
        radioButton.setImageResource(checked ?
                R.drawable.ic_radio_checked :
                R.drawable.ic_radio_unchecked);
    }

    @Override
    public void setName(String text) {
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the text and the radio button do nothing.
        switch (v.getId()) {
            case R.id.text:
                presenter.showTextStyles();
                break;
            case R.id.radioBtn:
                presenter.hideTextStyles();
                break;
        }
    }
}
