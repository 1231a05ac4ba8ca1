/*
 * Binds Font items to rows from the main-page font item layout, giving each row's presenter its
 * font and a MainItemListener.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.ui.editTextScreen.views.FontItemViewHolder;

public class MainPageAdapter extends ListAdapter<MainItemListener, Font, FontItemViewHolder> {

    public MainPageAdapter(MainItemListener listener) {
        super(listener);
    }

    @Override
    protected void bindItem(FontItemViewHolder holder, Font item) {
        holder.getPresenter().setItem(item);
    }

    /**
     * Gives the holder's presenter the listener it calls to set a font's position or ask whether a
     * font is selected.
     */
    @Override
    protected void bindHolder(FontItemViewHolder holder, MainItemListener listener) {
        holder.getPresenter().setListener(listener);
    }

    /**
     * The row is inflated without being attached to parent.
     */
    @Override
    protected FontItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new FontItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_text_cp_main_page_font_item, parent, false));
    }
}
