/*
 * Fragment for one start-up banner page whose layout and clickable ids come from a PagePresenter.
 * Taps on the listed views report their id. Taps on the page itself go to onNext, or to onSkip
 * when the press began in the leftmost fifth of the page's width.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;

public class Page extends Fragment implements PageView, View.OnClickListener, View.OnTouchListener {
    private PagePresenter presenter;
    /**
     * Set on each ACTION_DOWN; starts as true.
     */
    private boolean tapAccepted = true;

    /**
     * The presenter must be set here before onCreateView, which reads the layout id from it.
     */
    static Page newInstance(@NonNull PagePresenter presenter){
        Page page = new Page();
        page.setPresenter(presenter);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pageView = inflater.inflate(presenter.getLayoutResId(), null);
        for (int id: presenter.getClickableIds()){
            pageView.findViewById(id).setOnClickListener(this);
        }
        pageView.setOnClickListener(this);
        pageView.setOnTouchListener(this);
        return pageView;
    }

    @Override
    public void onClick(View v) {
        if(v == getView()){
            if(tapAccepted){
                presenter.onNext();
            } else {
                presenter.onSkip();
            }
        } else {
            presenter.onButtonClicked(v.getId());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // With width 1000, x 150 gives 0.15, so the tap means skip; x 500 gives 0.5 and
                // means next.
                tapAccepted = event.getX() / v.getWidth() > 0.2f;
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
        }
        // Every event is consumed, so the page's click comes only from performClick on ACTION_UP,
        // after tapAccepted has been set.
        return true;
    }

    @Override
    public PagePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(@NonNull PagePresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }
}
