/*
 * Binds saved TextEntity items to rows from the history item layout; each row's presenter gets its
 * text entity and the HistoryItemListener, which offers removeText.
 */
package com.norvero.shapicalx.ui.editTextScreen;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.ui.editTextScreen.views.StyledTextViewHolder;

public class HistoryAdapter extends ListAdapter<HistoryItemListener, TextEntity, StyledTextViewHolder> {

    public HistoryAdapter(HistoryItemListener listener) {
        super(listener);
    }

    @Override
    protected void bindItem(StyledTextViewHolder holder, TextEntity item) {
        holder.getPresenter().setItem(item);
    }

    /**
     * The listener is set per holder, apart from the per-item binding in bindItem.
     */
    @Override
    protected void bindHolder(StyledTextViewHolder holder, HistoryItemListener listener) {
        holder.getPresenter().setListener(listener);
    }

    /**
     * attachToRoot is false since RecyclerView adds the row to parent itself.
     */
    @Override
    protected StyledTextViewHolder createHolder(ViewGroup parent, int viewType) {
        return new StyledTextViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.edit_text_history_page_text_item, parent, false));
    }

}
