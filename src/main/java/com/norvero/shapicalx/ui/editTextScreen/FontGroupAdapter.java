/*
 * Binds a list of Font items to rows inflated from the font-manager item layout, handing each
 * row's presenter its font and the FontItemListener.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.ui.editTextScreen.views.TextItemViewHolder;

public class FontGroupAdapter extends ListAdapter<FontItemListener, Font, TextItemViewHolder> {

    public FontGroupAdapter(FontItemListener managerCallbacks) {
        super(managerCallbacks);
    }

    /**
     * Gives the holder's presenter the font shown at that row.
     */
    @Override
    protected void bindItem(TextItemViewHolder holder, Font item) {
        holder.getPresenter().setItem(item);
    }

    @Override
    protected void bindHolder(TextItemViewHolder holder, FontItemListener listener) {
        holder.getPresenter().setListener(listener);
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; passing parent still
     * lets the layout params resolve.
     */
    @Override
    protected TextItemViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TextItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_text_cp_font_manager_page_font_item, parent, false));
    }
}
