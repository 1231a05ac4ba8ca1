/*
 * Shows adjustment options as a horizontal RecyclerView list. The presenter fills it through
 * showAdjustments, using an OptionsAdapter built with that presenter. The presenter can ask for a
 * refresh of the whole list or of one position, and both requests are skipped when f4() returns
 * null. Setup happens in two steps: onCreateView adds item spacing and configures the item
 * animator, and each call to showAdjustments sets the layout manager and the adapter.
 */
package com.norvero.shapicalx.ui.adjustmentsScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.u;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.adjustments.contracts.AdjustmentsOPPresenter;
import com.norvero.shapicalx.ui.adjustments.contracts.AdjustmentsOPView;
import com.norvero.shapicalx.ui.adjustments.presenters.AdjustmentsOPPresenterImpl;
import com.norvero.shapicalx.ui.layerScreen.views.OptionViewHolder;
import com.norvero.shapicalx.ui.options.ColorItem;
import com.norvero.shapicalx.ui.options.OptionsAdapter;
import com.norvero.shapicalx.ui.options.SpacingItemDecoration;
import com.norvero.shapicalx.ui.options.items.OptionItem;

import java.util.List;

public class AdjustmentsOP extends PanelFragment implements AdjustmentsOPView {

    private AdjustmentsOPPresenter presenter;
    private RecyclerView recyclerView;

    public AdjustmentsOP() {
        setPresenter(new AdjustmentsOPPresenterImpl());
    }
    @Override
    public void onAdjustmentsChanged() {
        if (f4() != null) {
            // This relies on showAdjustments having already installed an adapter.
            recyclerView.getAdapter().f();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_op_layout, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Spacing between items comes from SpacingItemDecoration, added once each time the view is
        // created.
        recyclerView.a(new SpacingItemDecoration());
        u itemAnimator = (u) recyclerView.getItemAnimator();
        itemAnimator.a(false);

        return view;
    }

    @Override
    public void onAdjustmentItemChanged(int position) {
        if (f4() != null) {
            // Targets only the item at the given adapter position, unlike onAdjustmentsChanged,
            // which acts on the whole adapter.
            recyclerView.getAdapter().d(position);
        }
    }

    @Override
    public void showAdjustments(List<OptionItem> items) {
        // Each call creates a new layout manager and a new adapter, so earlier items are replaced
        // rather than merged. The adapter receives the presenter.
        recyclerView.setLayoutManager(new LinearLayoutManager(E3(), RecyclerView.HORIZONTAL, false));
        BaseAdapter<ColorItem, OptionItem, OptionViewHolder> adapter = new OptionsAdapter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void c(Bundle bundle) {
        super.c(bundle);
        presenter.onCreate();
    }

    @Override
    public void a(Bundle bundle) {
    }

    @Override
    public void u4() {
        super.u4();
        presenter.onDestroy();
    }

    @Override
    public AdjustmentsOPPresenter getPresenter() {
        return presenter;
    }

    /**
     * Called from the constructor, so the presenter is attached before onCreateView or c runs.
     */
    public void setPresenter(AdjustmentsOPPresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }
}
