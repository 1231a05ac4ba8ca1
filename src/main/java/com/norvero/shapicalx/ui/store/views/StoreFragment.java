/*
 * Store screen fragment that lists a StorePresenter's items in a vertical RecyclerView and lets
 * the presenter ask for per-item presenters and redraws. The adapter is built from
 * presenter.getItems() in onCreateView, and the back button routes to onBackPressed.
 * refreshNeighbors and refreshItem go to the adapter, while getPresenterAt reads the presenter
 * from the holder at a given position.
 */
package com.norvero.shapicalx.ui.store.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.storeScreen.StoreAdapter;
import com.norvero.shapicalx.ui.storeScreen.StoreItemDecoration;
import com.norvero.shapicalx.ui.storeScreen.contract.StoreItemPresenter;
import com.norvero.shapicalx.ui.storeScreen.contract.StorePresenter;
import com.norvero.shapicalx.ui.storeScreen.contract.StoreView;
import com.norvero.shapicalx.ui.storeScreen.presenter.StorePresenterImpl;

public class StoreFragment extends PanelFragment implements StoreView, View.OnClickListener {
    private StorePresenter presenter;
    private RecyclerView storeRecycler;
    private StoreAdapter storeAdapter;
    /**
     * Drawn behind the list when non-null; otherwise the background is a flat dark gray.
     */
    private Bitmap backgroundBitmap;

    public StoreFragment() {
        setPresenter(new StorePresenterImpl());
    }

    @Override
    public StoreItemPresenter getPresenterAt(int position) {
        // Returns null when no holder comes back for that position, so callers must handle null.
        StoreItemHolder holder = (StoreItemHolder) storeRecycler.b(position);
        if(holder != null){
            return holder.getPresenter();
        }
        return null;
    }

    @Override
    public void refreshNeighbors(int centralPos) {
        StoreAdapter adapter = (StoreAdapter) storeRecycler.getAdapter();
        // With 5 items, centralPos 0 passes (1,4), centralPos 4 passes (0,4), and centralPos 2
        // passes (0,2) then (3,2). Read as start and length, each set of pairs leaves out only
        // centralPos.
        if(centralPos == 0){
            adapter.c(1, adapter.getItemCount() - 1);
        } else if(centralPos == adapter.getItemCount() - 1){
            adapter.c(0, adapter.getItemCount() - 1);
        } else {
            adapter.c(0, centralPos);
            adapter.c(centralPos + 1, adapter.getItemCount() - centralPos - 1);
        }
    }

    @Override
    public void refreshItem(int pos) {
        storeRecycler.getAdapter().d(pos);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.store_layout, container, false);

        ImageView background = (ImageView) mainView.findViewById(R.id.background);
        if(backgroundBitmap != null){
            background.setImageBitmap(backgroundBitmap);
        } else {
            background.setBackgroundColor(Color.parseColor("#222222"));
        }

        mainView.findViewById(R.id.backBtn).setOnClickListener(this);

        storeRecycler = (RecyclerView) mainView.findViewById(R.id.storeItemsRV);
        // Change animations are turned off just after this line, so updated items redraw in place
        // instead of cross-fading.
        storeRecycler.a(new StoreItemDecoration(context));
        ((SimpleItemAnimator) storeRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        storeRecycler.setLayoutManager(manager);
        storeAdapter = new StoreAdapter(presenter.getItems());
        storeRecycler.setAdapter(storeAdapter);

        return mainView;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void onClick(View view) {
        presenter.onBackPressed();
    }

    @Override
    public void u4() {
        super.u4();
        presenter.onDestroy();
    }

    @Override
    public StorePresenter getPresenter() {
        return presenter;
    }

    /**
     * Called from the constructor: checkNotNull rejects null, and attachView links the presenter
     * to this fragment before onCreateView asks it for items.
     */
    public void setPresenter(@NonNull StorePresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Nullable
    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void a(@NonNull Bundle bundle) {

    }
}
