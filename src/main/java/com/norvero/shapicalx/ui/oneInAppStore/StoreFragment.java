/*
 * Builds a purchase screen with three selectable items, a buy button, a close button and a footer
 * text, and forwards every tap to a StorePresenter. The presenter fills in the item prices through
 * setItemInfo. A Handler loop scrolls the item list sideways; it starts in c and stops at the
 * first touch on the list or in u4. While a builds the view, it sets the window's soft input mode
 * to ADJUST_NOTHING, and M1 sets it to ADJUST_RESIZE.
 */
package com.norvero.shapicalx.ui.oneInAppStore;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class StoreFragment extends PanelFragment implements StoreView, View.OnClickListener {
    private StorePresenter presenter;
    private RecyclerView itemsRecycler;
    private AppCompatTextView buyButton;
    private AppCompatTextView storeInfoView;
    /**
     * handler and scrollRunnable are only created in c, so both stay null until then.
     */
    private Handler handler;
    private Runnable scrollRunnable;
    private View item1View;
    private View item2View;
    private View item3View;


    public StoreFragment() {
        setPresenter(new StoreModel());
    }


// ----------------------------------------------------- Lifecycle ------------------------------------------------------------------

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.one_inapp_store_layout, null);

        // text3 shows the storeInfo string parsed as HTML, and LinkMovementMethod makes any links
        // in it react to taps.
        AppCompatTextView infoView = v.findViewById(R.id.text3);
        String text = R0(R.string.storeInfo);
        infoView.setText(Html.fromHtml(text));
        infoView.setMovementMethod(LinkMovementMethod.getInstance());

        storeInfoView = v.findViewById(R.id.text1);
        // storeInfoView (text1) has no case of its own in onClick, so its taps land in the default
        // branch.
        storeInfoView.setOnClickListener(this);

        buyButton = v.findViewById(R.id.buyBtn);
        itemsRecycler = v.findViewById(R.id.storeItemsRV);
        buyButton.setOnClickListener(this);
        v.findViewById(R.id.closeBtn).setOnClickListener(this);
        // Any touch on the list removes the pending scroll step, and nothing posts it again, so
        // the auto-scroll stays stopped afterwards. Returning false leaves the event for the list
        // to handle as usual.
        itemsRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handler.removeCallbacks(scrollRunnable);
                return false;
            }
        });
        itemsRecycler.a(new StoreItemDecoration());

        E3().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        item1View = v.findViewById(R.id.item1);
        item2View = v.findViewById(R.id.item2);
        item3View = v.findViewById(R.id.item3);

        item1View.setOnClickListener(this);
        item2View.setOnClickListener(this);
        item3View.setOnClickListener(this);

        return v;
    }


    @Override
    public void M1() {
        E3()
                .getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.start();

        // Integer.MAX_VALUE / 2 is 1073741823, the middle of the int range.
        itemsRecycler.h(Integer.MAX_VALUE / 2);

        handler = new Handler();
        scrollRunnable = new StoreScrollRunnable();
        // The first scroll step runs 100 ms after this call, and after that StoreScrollRunnable
        // reposts itself.
        handler.postDelayed(scrollRunnable, 100);
    }


    @Override
    public void a(Bundle bundle) {

    }


    @Override
    public void u4() {
        super.u4();

        // handler is null when c has not run, because c is where it is created.
        if (handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        presenter.detachView();
    }


// --------------------------------------------------- StoreView ----------------------------------------------

    @Override
    public void setFooterText(int stringRes) {
        storeInfoView.setText(stringRes);
    }


    /**
     * duration and periodStringId are string resource ids, not raw numbers. A non-null newPrice
     * marks a sale: newPrice becomes the main price, oldPrice is shown struck through, and the
     * sale background is used. When newPrice is null, only oldPrice is shown, on the plain
     * background.
     */
    private void bindItem(View item, int duration, int periodStringId, String oldPrice, String newPrice, int off) {
        TextView mainPriceView = (AppCompatTextView) item.findViewById(R.id.price);
        TextView salePriceView = (AppCompatTextView) item.findViewById(R.id.salePrice);
        TextView durationView = (AppCompatTextView) item.findViewById(R.id.period);
        TextView periodView = (AppCompatTextView) item.findViewById(R.id.billingInterval);
        TextView percentView = (AppCompatTextView) item.findViewById(R.id.percent);


        durationView.setText(duration);
        periodView.setText(periodStringId);

        if (newPrice != null) {
            mainPriceView.setText(newPrice);
            // The strike-through flag is ORed in and never cleared; a later bind without a sale
            // hides this view instead.
            salePriceView.setPaintFlags(salePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            salePriceView.setText(oldPrice);
            salePriceView.setVisibility(View.VISIBLE);
            item.findViewById(R.id.item).setBackgroundResource(R.drawable.subscription_item_sale_bg);
        } else {
            item.findViewById(R.id.item).setBackgroundResource(R.drawable.subscription_item_bg);
            salePriceView.setVisibility(View.GONE);
            mainPriceView.setText(oldPrice);
        }

        if (off > 0) {
            // For example, off = 25 shows "-25%"; zero or a negative value hides the badge.
            percentView.setText("-" + off + "%");
            percentView.setVisibility(View.VISIBLE);
        } else {
            percentView.setVisibility(View.GONE);
        }
    }


    @Override
    public void setItemInfo(int itemIndex, int duration, int billingPeriodResId, String oldPrice, String newPrice, int off) {
        // Indices 0, 1 and 2 match the ones onClick passes to onItemSelected; any other index is
        // ignored.
        View itemView = itemIndex == 0 ?
                item1View
                : itemIndex == 1 ?
                item2View
                : itemIndex == 2 ?
                item3View
                : null;

        if (itemView == null)
            return;

        bindItem(itemView, duration, billingPeriodResId, oldPrice, newPrice, off);
    }


    @Override
    public void setEnabled(boolean isEnabled) {

    }


// --------------------------------------------------- Mvp ----------------------------------------------


    @Override
    public StorePresenter getPresenter() {
        return presenter;
    }


    public void setPresenter(StorePresenter presenter) {
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }


    @Override
    public android.os.Bundle getSnapshot() {
        return null;
    }


// ---------------------------------------------------- OnClickListener -----------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn: {
                presenter.onCloseClicked();
                break;
            }
            case R.id.buyBtn: {
                presenter.onBuyClicked();
                break;
            }
            case R.id.item1: {
                presenter.onItemSelected(0);
                break;
            }
            case R.id.item2: {
                presenter.onItemSelected(1);
                break;
            }
            case R.id.item3: {
                presenter.onItemSelected(2);
                break;
            }
            // Only storeInfoView reaches this branch, since it is the one registered view without
            // its own case.
            default: {
                presenter.onFooterClicked();
                break;
            }

        }
    }


// ----------------------------------------------------------- ScrollRunnable -------------------------------------------------------

    private class StoreScrollRunnable implements Runnable {

        @Override
        public void run() {
            // Moves the list 4 px right every 20 ms, about 200 px per second, until the callback
            // is removed.
            itemsRecycler.scrollBy(4, 0);
            handler.postDelayed(this, 20);
        }
    }
}
