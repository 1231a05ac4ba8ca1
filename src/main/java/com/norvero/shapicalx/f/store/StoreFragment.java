/*
 * Store screen with three price tiles, buy, close and footer controls, and a horizontal product
 * carousel that scrolls itself. Clicks go to the StoreView presenter. The presenter fills the
 * screen back through setItemPrice, setFooterText and showItems. Once the activity is created, the
 * carousel jumps into the middle of its endless range and a handler-driven task starts scrolling
 * it. A touch on the carousel or destruction of the view removes that task.
 */
package com.norvero.shapicalx.f.store;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.features.products.model.ProductInfo;
import com.norvero.shapicalx.ui.views.layoutManagers.ScrollableLinearLayoutManager;

import java.util.List;

public class StoreFragment extends BaseAnimatedFragment implements View.OnClickListener, StoreItemsView {

    /**
     * The StoreView this screen reports clicks to; it is set once in the constructor.
     */
    private StoreView presenter;

    private AppCompatTextView footerView;
    private AppCompatTextView buyButton;
    private View item1View;
    private View item2View;
    private View item3View;

    /**
     * Package-private so AutoScrollRunnable and StoreTouchListener can reach the list, the handler
     * and the scrolling task.
     */
    RecyclerView itemsRecycler;
    Handler handler;
    Runnable autoScrollTask;

    public StoreFragment() {
        setPresenter(new StorePresenter());
    }

    /**
     * Fills one price tile; period and chargeFrequency are string resource ids.
     */
    private void bindItem(View view, int period, int chargeFrequency, String salePrice, String price, int discount) {

        TextView priceTV = (AppCompatTextView) view.findViewById(R.id.price);
        TextView salePriceTV = (AppCompatTextView) view.findViewById(R.id.salePrice);
        TextView periodTV = (AppCompatTextView) view.findViewById(R.id.period);
        TextView chargeFrequencyTV = ((AppCompatTextView) view.findViewById(R.id.billingInterval));
        TextView discountTV = (AppCompatTextView) view.findViewById(R.id.percent);

        periodTV.setText(period);
        chargeFrequencyTV.setText(chargeFrequency);

        // When price is given, it becomes the main price and salePrice is shown struck through on
        // the sale background. Otherwise salePrice is the main price and the struck-through view
        // is hidden.
        if (price != null) {
            priceTV.setText(price);
            salePriceTV.setPaintFlags(salePriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            salePriceTV.setText(salePrice);
            salePriceTV.setVisibility(View.VISIBLE);
            view.findViewById(R.id.item).setBackgroundResource(R.drawable.subscription_item_sale_bg);
        } else {
            view.findViewById(R.id.item).setBackgroundResource(R.drawable.subscription_item_bg);
            salePriceTV.setVisibility(View.GONE);
            priceTV.setText(salePrice);
        }

        // A positive discount of 25 shows "-25%"; zero or a negative value hides the badge.
        if (discount > 0) {
            discountTV.setText("-" + discount + "%");
            discountTV.setVisibility(View.VISIBLE);
        } else {
            discountTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // handler is still null if the view is destroyed before onActivityCreated. Removing the
        // task first stops it from scrolling a destroyed list.
        if (handler != null) {
            handler.removeCallbacks(autoScrollTask);
        }
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public void adjustSoftInput() {
        // Switches the activity window to resize for the keyboard, replacing the ADJUST_NOTHING
        // mode set when the view is created.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_inapp_store_layout, null);

        TextView linkInfo = (AppCompatTextView) view.findViewById(R.id.text3);
        // The info string is parsed as HTML, and LinkMovementMethod makes any links in it
        // clickable.
        linkInfo.setText(Html.fromHtml(getString(R.string.storeInfo)));
        linkInfo.setMovementMethod(LinkMovementMethod.getInstance());

        footerView = (AppCompatTextView) view.findViewById(R.id.text1);
        footerView.setOnClickListener(this);
        buyButton = (AppCompatTextView) view.findViewById(R.id.buyBtn);
        itemsRecycler = (RecyclerView) view.findViewById(R.id.storeItemsRV);
        buyButton.setOnClickListener(this);
        view.findViewById(R.id.closeBtn).setOnClickListener(this);

        // Any touch on the carousel stops the automatic scrolling.
        itemsRecycler.setOnTouchListener(new StoreTouchListener(this));

        itemsRecycler.addItemDecoration(new ItemSpacingDecoration());

        // The mode applies to the whole activity window, so it stays in effect after this screen
        // until something changes it again.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        item1View = view.findViewById(R.id.item1);
        item2View = view.findViewById(R.id.item2);
        item3View = view.findViewById(R.id.item3);
        item1View.setOnClickListener(this);
        item2View.setOnClickListener(this);
        item3View.setOnClickListener(this);
        return view;
    }

    @Override
    public StoreView getEditorView() {
        return presenter;
    }

    @Override
    public void setItemPrice(int idx, int period, int chargeFrequency, String salePrice, String price, int discount) {

        View toBind = null;
        // Indexes 0 to 2 map to the three tiles; any other index is ignored.
        switch (idx) {
            case 0:
                toBind = item1View;
                break;
            case 1:
                toBind = item2View;
                break;
            case 2:
                toBind = item3View;
                break;
            default:
                return;
        }

        bindItem(toBind, period, chargeFrequency, salePrice, price, discount);
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(StoreView presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The presenter starts before the scroll position is set and the scrolling task is
        // scheduled.
        presenter.onCreate();

        // Start in the middle of the endless list, then begin auto-scrolling
        itemsRecycler.scrollToPosition(1073741823);
        // Created here on the calling thread's looper, so the scrolling task runs on that thread.
        // The first step runs 100 ms later.
        handler = new Handler();
        autoScrollTask = new AutoScrollRunnable(this);
        handler.postDelayed(autoScrollTask, 100);
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setFooterText(int resId) {
        footerView.setText(resId);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void showItems(List<ProductInfo> items) {

        // Each call builds a fresh pool that can hold one recycled view of type 0 per product.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, items.size());
        itemsRecycler.setRecycledViewPool(pool);

        itemsRecycler.setLayoutManager(new ScrollableLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        // A new adapter is created on every call, so showing the items again replaces the previous
        // list completely.
        ListAdapter<Object, ProductInfo, StoreItemViewHolder> adapter = new StoreItemsAdapter(null);
        itemsRecycler.setAdapter(adapter);
        adapter.replaceItems(items);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                presenter.onClose();
                break;
            case R.id.buyBtn:
                presenter.onBuy();
                break;

            case R.id.item1:
                presenter.onItemSelected(0);
                break;
            case R.id.item2:
                presenter.onItemSelected(1);
                break;
            case R.id.item3:
                presenter.onItemSelected(2);
                break;

            // The footer and any unexpected view both report onUnknownClick.
            case R.id.text1:
            default:
                presenter.onUnknownClick();
                break;
        }
    }
}
