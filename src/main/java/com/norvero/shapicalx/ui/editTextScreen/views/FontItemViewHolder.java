/*
 * RecyclerView row for one font in the horizontal font list, showing the font's name in its own
 * typeface and marking selection by opacity. Each holder owns a FontVariantPresenter, created and
 * attached in the constructor, which pushes name, typeface and selection state through the
 * TextFontView setters. A tap on the text forwards the holder's adapter position to that
 * presenter.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextFontPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextFontView;
import com.norvero.shapicalx.ui.editTextScreen.presenters.FontVariantPresenter;
import com.norvero.shapicalx.utils.DisplayConstants;

public class FontItemViewHolder extends RecyclerView.ViewHolder implements TextFontView, View.OnClickListener {
    private TextFontPresenter presenter;
    private AppCompatTextView textView;

    public FontItemViewHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text);
        textView.setOnClickListener(this);
        this.setPresenter(new FontVariantPresenter());
    }

    @Override
    public void setName(String text) {
        textView.setText(text);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    @Override
    public void setBold(boolean bold) {
        // Selection is shown by alpha, not by font weight.
        textView.setAlpha(bold ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }

    public TextFontPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(TextFontPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being removed
        // or is not yet laid out; the value is passed on unchanged.
        presenter.selectFont(getAdapterPosition());
    }
}
