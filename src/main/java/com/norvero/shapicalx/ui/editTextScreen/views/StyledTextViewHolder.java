/*
 * RecyclerView row that previews a text with its typeface, alignment, letter spacing and line
 * spacing. Each holder owns a properties presenter, created and attached in the constructor, which
 * styles the row through the TextPropertiesView setters; a tap on the text asks that presenter to
 * show the properties. Unlike the editor fragment, the setters do not refit the text, and resizing
 * happens only when showAlignment is called.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.graphics.Typeface;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextPropertiesPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextPropertiesView;
import com.norvero.shapicalx.ui.views.NonClippableTextView;

public class StyledTextViewHolder extends RecyclerView.ViewHolder implements TextPropertiesView, View.OnClickListener {
    private TextPropertiesPresenter presenter;
    private NonClippableTextView textView;

    public StyledTextViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
        textView.setOnClickListener(this);
        // Fully qualified because the imported contract interface has the same simple name,
        // TextPropertiesPresenter.
        this.setPresenter(new com.norvero.shapicalx.ui.editTextScreen.presenters.TextPropertiesPresenter());
    }

    @Override
    public void setAlignment(Layout.Alignment alignment) {
        // Same alignment-to-gravity mapping as the editor fragment, without the button icon; any
        // other value falls back to vertical centering.
        int gravity = Gravity.CENTER_VERTICAL;
        switch (alignment) {
            case ALIGN_NORMAL:
                gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                break;
            case ALIGN_CENTER:
                gravity = Gravity.CENTER;
                break;
            case ALIGN_OPPOSITE:
                gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                break;
        }
        textView.setGravity(gravity);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        textView.setLetterSpacing(letterSpacing);
    }

    @Override
    public void setLineSpacing(float lineSpacing) {
        // No extra spacing plus lineSpacing as a multiplier, so 1.0 keeps the font's normal line
        // height.
        textView.setLineSpacing(0, lineSpacing);
    }

    @Override
    public void showAlignment() {
        // The only place this row recomputes its text size, so callers that change styling rely on
        // this call to resize.
        textView.resizeText();
    }

    @Override
    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    public TextPropertiesPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(TextPropertiesPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        presenter.showTextProperties();
    }
}
