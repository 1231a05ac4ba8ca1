/*
 * Shows a vertical list of fonts whose rows can be reordered by dragging. The FontListPresenter
 * created in the constructor is shared by the list adapter and the ItemTouchCallback. The
 * presenter drives the list through setFonts, updatePositions and setSelected. Those calls use the
 * adapter and recycler that onCreateView creates, so onCreateView must run first.
 * onActivityCreated then starts the presenter.
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.fontsAndText.data.Font;
import com.norvero.shapicalx.ui.editTextScreen.FontGroupAdapter;
import com.norvero.shapicalx.ui.editTextScreen.ItemTouchCallback;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontListPresenter;
import com.norvero.shapicalx.ui.editTextScreen.contracts.FontListView;
import com.norvero.shapicalx.ui.editTextScreen.presenters.FontListPresenterImpl;

import java.util.List;

public class FontListFragment extends Fragment implements FontListView {

    private FontListPresenter presenter;
    private FontGroupAdapter adapter;
    private RecyclerView recyclerView;
    private ItemTouchHelper itemTouchHelper;

    public FontListFragment() {
        setPresenter(new FontListPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.edit_text_cp_font_manager_font_group_page, null);

        recyclerView = (RecyclerView) content.findViewById(R.id.fontRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new FontGroupAdapter(presenter);
        recyclerView.setAdapter(adapter);
        ItemTouchCallback callback = new ItemTouchCallback(presenter);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper routes drag gestures to the callback, and the startDrag call in
        // setSelected depends on it.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return content;
    }

    public void setPresenter(FontListPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    public FontListPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setFonts(List<Font> fonts) {
        adapter.replaceItems(fonts);
    }

    @Override
    public void updatePositions(int oldPosition, int newPosition) {
        // Passes the move straight to the adapter. Both positions are adapter indices.
        adapter.moveItem(oldPosition, newPosition);
    }

    @Override
    public void setSelected(int position) {
        RecyclerView.ViewHolder vh;
        // Only a row that is currently bound to a view holder can start a drag. For a position
        // that is off screen or out of range, the lookup returns null and nothing happens.
        if ((vh = recyclerView.findViewHolderForAdapterPosition(position)) != null) {
            itemTouchHelper.startDrag(vh);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter and recycler already exist when the presenter
        // starts.
        presenter.onCreate();
    }
}
