/*
 * Shows one banner page by inflating the presenter's layout and sending clicks on the listed child
 * ids and on the root view to its click handler. A touch-down on the root records which side was
 * hit, touch-up fires the click, and onClick then calls previous or next on the presenter. Clicks
 * on child views go to onViewClicked with their id.
 */
package com.norvero.shapicalx.ui.startUpBanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;

public class BannerPageFragment extends Fragment implements BannerPageView, View.OnClickListener, View.OnTouchListener {
    /**
     * Set again on every touch-down; true before the first touch.
     */
    private boolean nextOnTap = true;
    private BannerPagePresenter presenter;

    public BannerPageFragment() {
    }

    /**
     * Binding through setPresenter also attaches this fragment as the presenter's view.
     */
    static BannerPageFragment newInstance(BannerPagePresenter presenter) {
        BannerPageFragment fragment = new BannerPageFragment();
        fragment.setPresenter(presenter);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter must be set before the view is created, because its layout id is read
        // here.
        View view = inflater.inflate(presenter.getLayoutId(), null);
        int[] ids = presenter.getClickIds();
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.setOnClickListener(this);
        view.setOnTouchListener(this);

        return view;
    }

    @Override
    public BannerPagePresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(BannerPagePresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        if( v == getView() ) {
            if (nextOnTap) {
                presenter.next();
            } else {
                presenter.previous();
            }
        } else {
            presenter.onViewClicked(v.getId());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // a tap near the left edge goes back, anywhere else goes forward
                nextOnTap = event.getX() / v.getWidth() > 0.2f;
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
        }
        // Returning true consumes every event on the root, which is why ACTION_UP calls
        // performClick itself to reach onClick.
        return true;
    }
}
