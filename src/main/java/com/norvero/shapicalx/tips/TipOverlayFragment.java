/*
 * Hosts the spotlight overlay that draws highlight holes and tip bubbles, and reports touches to
 * its presenter. Tips and highlights requested before the view exists are queued and replayed in
 * onCreateView; afterwards they go straight to the SpotlightView. A repeating animator created
 * with the view drives the hole size and is torn down in onDestroyView. Tip views are found again
 * for removal by the integer id set on their layout.
 */
package com.norvero.shapicalx.tips;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.List;

public class TipOverlayFragment extends Fragment implements TipOverlayView, View.OnTouchListener
{
    private TipOverlayPresenter presenter;
    private Context context;
    SpotlightView overlay;

    private List<Pair<Integer, TipConfigurator>> pendingTips = new ArrayList<>();
    private List<Pair<Integer, Rect>> pendingHighlights = new ArrayList<>();
    private ValueAnimator sizeAnimator;

    public TipOverlayFragment()
    {
        // Every instance starts with a TipTouchPresenter attached to it; TipManager.attach then
        // supplies the model.
        setPresenter(new TipTouchPresenter());
    }

    private void showTipView (int id, TipConfigurator tip)
    {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View tipLayout = inflater.inflate(R.layout.tip_layout, null);
        tipLayout.setId(id);

        TextView tipView = tipLayout.findViewById(R.id.tipText);
        tipView.setText(tip.getSubtitle());

        // Zero specs are UNSPECIFIED, so the tip is measured at its natural content size.
        tipLayout.measure(0, 0);

        int tipWidth = tipLayout.getMeasuredWidth();
        int tipHeight = tipLayout.getMeasuredHeight();

        Rect tipRect = tip.getBounds();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tipWidth, tipHeight);
        params.width = tipWidth;

        // TOP puts the tip's top one tip height above the bounds. Otherwise its top sits on the
        // bottom edge.
        if (tip.getAlign() == TipConfigurator.Align.TOP) {
            params.topMargin = tipRect.top - tipHeight;
        } else {
            params.topMargin = tipRect.bottom;
        }

        // Centres the tip horizontally on the bounds, e.g. bounds at left 100 and 80 wide with a
        // 200-wide tip give a margin of 40, spanning 40 to 240 around centre 140.
        params.leftMargin = tipRect.left - (tipWidth - tipRect.width()) / 2;

        // Keep the tip inside the right edge of the screen
        if (params.leftMargin + tipWidth > DisplayConstants.screenWidth) {
            // Shifts left by the overflow, e.g. margin 1000 with width 200 on a 1080 screen moves
            // to 880.
            params.leftMargin -= (params.leftMargin + tipWidth) - DisplayConstants.screenWidth;
        }

        overlay.addView(tipLayout, params);
    }

    @Override
    public void onDestroyView()
    {
        // Stopping the infinite animator and dropping its listener ends frame callbacks into an
        // overlay that is leaving; onCreateView builds a new one.
        if (sizeAnimator != null) {
            sizeAnimator.cancel();
            sizeAnimator.removeAllUpdateListeners();
            sizeAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup group, Bundle bundle)
    {
        context = inflater.getContext();

        overlay = new SpotlightView(context);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(params);
        overlay.setOnTouchListener(this);

        // Runs 0 to 1 in 800 ms and back again forever, so the holes pulse with a 1.6 s period.
        sizeAnimator = ValueAnimator.ofFloat(0, 1);
        sizeAnimator.setDuration(800);
        sizeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sizeAnimator.addUpdateListener(new OverlayAnimationListener(this));
        sizeAnimator.start();

        // Show tips and highlights that were added before the view existed
        for (Pair<Integer, TipConfigurator> tip : pendingTips)
        {
            showTipView(tip.first, tip.second);
        }

        pendingTips.clear();

        for (Pair<Integer, Rect> hl : pendingHighlights)
        {
            overlay.addHole(hl.first, hl.second);
        }

        pendingHighlights.clear();

        return overlay;
    }

    public TipOverlayPresenter getPresenter()
    {
        return presenter;
    }

    public void addHighlight(int id, Rect bounds)
    {
        // While getView() returns null, the highlight is queued and onCreateView replays it.
        if (getView() == null)
            pendingHighlights.add(new Pair<>(id, bounds));
        else
            overlay.addHole(id, bounds);
    }

    public void addTip(int key, TipConfigurator tip)
    {
        // While getView() returns null, the tip is queued and onCreateView lays it out.
        if (getView() == null)
            pendingTips.add(new Pair<>(key, tip));
        else
            showTipView(key, tip);
    }

    @Override
    public void setPresenter(TipOverlayPresenter presenter)
    {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Touches inside a hit area return false and are not consumed by this listener; all other
        // touches are consumed.
        return !presenter.handleTouch((int)event.getX(), (int)event.getY());
    }

    public void removeTip(int id)
    {
        // The tip layout carries the id given to showTipView; null when it was never laid out or
        // is already gone.
        View tipView = overlay.findViewById(id);

        if (tipView != null)
        {
            overlay.removeView(tipView);
        }
    }

    public void removeHighlight(int key)
    {
        overlay.removeHole(key);
    }
}
