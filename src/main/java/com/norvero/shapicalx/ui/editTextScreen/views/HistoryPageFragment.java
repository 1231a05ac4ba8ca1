/*
 * Hosts the list of earlier text entries. The presenter is attached in the constructor, and when
 * it calls showEntries, the list is filled through a HistoryAdapter that is given the same
 * presenter.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.TextEntity;
import com.norvero.shapicalx.ui.editTextScreen.HistoryAdapter;
import com.norvero.shapicalx.ui.editTextScreen.contract.HistoryPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contract.HistoryView;
import com.norvero.shapicalx.ui.editTextScreen.interactor.HistoryInteractor;

import java.util.List;

public class HistoryPageFragment extends Fragment implements HistoryView {

    private RecyclerView historyList;
    private HistoryPresenter presenter;

    /**
     * Attaching here means the presenter exists before any view is created.
     */
    public HistoryPageFragment() {
        setPresenter(new HistoryInteractor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.edit_text_cp_history_page, null);

        historyList = (RecyclerView) root.findViewById(R.id.historyRV);

        return root;
    }

    @Override
    public void setPanelVisible(boolean whether /** whether the panel has to be visible */) {
        // Does nothing when no view exists.
        if (getView() != null)
            getView().setVisibility(whether ? View.VISIBLE : View.GONE);
    }

    public void setPresenter(HistoryPresenter presenter) {
        com.google.common.base.j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public HistoryPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showEntries(List<TextEntity> entries) {
        // historyList is set in onCreateView, so this needs the view to exist. A staggered grid
        // with one span is a vertical list whose rows may differ in height.
        historyList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        // Each call builds a new adapter and replaces the old one rather than updating it.
        HistoryAdapter adapter = new HistoryAdapter(presenter);
        historyList.setAdapter(adapter);

        adapter.setItems(entries);
    }
}
