/*
 * A page that lists TextEntity items in a RecyclerView, backed by a TextListPresenterContract
 * presenter created in the constructor. The presenter pushes items in through setTexts, and
 * setEnabled shows or hides the whole page.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.HistoryAdapter;
import com.norvero.shapicalx.ui.editTextScreen.HistoryItemListener;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextListPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.TextListPresenterContract;
import com.norvero.shapicalx.ui.editTextScreen.presenters.TextEditPresenter;

import java.util.List;

public class HistoryFragment extends Fragment implements TextListPresenter {

    private TextListPresenterContract presenter;
    private RecyclerView historyRecycler;

    public HistoryFragment() {
        // The presenter is attached at construction, so getPresenter never returns null.
        setPresenter(new TextEditPresenter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.edit_text_cp_history_page, null);
        historyRecycler = (RecyclerView) content.findViewById(R.id.historyRV);
        return content;
    }

    public void setPresenter(TextListPresenterContract presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    public TextListPresenterContract getPresenter() {
        return presenter;
    }


    @Override
    public void setEnabled(boolean visible) {
        // Does nothing before onCreateView has produced a view, or after that view is destroyed.
        if (getView() != null) {
            getView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTexts(List<TextEntity> texts) {
        // Each call builds a fresh layout manager and adapter, so the list is rebuilt rather than
        // updated. historyRecycler must already exist, so this must follow onCreateView. A span
        // count of 1 makes the staggered grid a plain vertical list.
        historyRecycler.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        // The presenter is passed to the adapter as its HistoryItemListener.
        ListAdapter<HistoryItemListener, TextEntity, StyledTextViewHolder> adapter = new HistoryAdapter(presenter);
        historyRecycler.setAdapter(adapter);
        adapter.replaceItems(texts);
    }
}
