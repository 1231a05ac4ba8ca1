/*
 * Shows a full-screen GuideView overlay that draws highlight rectangles and inflated text tips,
 * with a pulsing value from a repeating animator. Tips and highlights requested while f4() returns
 * null are queued in two lists, and onCreateView replays and clears them once the overlay exists.
 * Every touch on the overlay goes to the controller, and the overlay consumes the touch wherever
 * the controller refuses it. The constructor installs a DefaultGuideController, and setController
 * links each controller back to this fragment as its host.
 */
package com.norvero.shapicalx.guides;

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

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;
import com.norvero.shapicalx.utils.AlphaValues;

import java.util.ArrayList;
import java.util.List;

public class GuideFragment extends Fragment implements GuideHost, View.OnTouchListener {

    /**
     * Created only in onCreateView; removeTip, clearHighlight and showTip dereference it, so they
     * must not run before that.
     */
    private GuideView view;
    private Context context;
    private GuideController controller;
    /**
     * Requests that arrive before the overlay exists are kept here in arrival order and replayed
     * in that order.
     */
    private List<Pair<Integer, TipConfigurator>> pendingTips = new ArrayList<>();
    private List<Pair<Integer, Rect>> pendingHighlights = new ArrayList<>();

    public GuideFragment() {
        setController(new DefaultGuideController());
    }

    public void removeTip (int id) {
        View v = view.findViewById(id);
        if (v != null)
            view.removeView(v);
    }

    public void clearHighlight(int id) {
        view.removeHighlight(id);
    }

    /**
     * Builds one tip view from R.layout.tip_layout, gives it the caller's id so removeTip can find
     * it, and positions it relative to the configurator's target rectangle.
     */
    private void showTip(int id, TipConfigurator configurator) {
        LayoutInflater inflater = E3().getLayoutInflater();
        View tipView = inflater.inflate(R.layout.tip_layout, null);
        tipView.setId(id);
        ((TextView)tipView.findViewById(R.id.tipText)).setText(configurator.getText());
        // A measure spec of 0 is UNSPECIFIED with size 0, so the tip is measured at its natural
        // size, which is then used as its fixed layout size.
        tipView.measure(0, 0);
        int tipWidth = tipView.getMeasuredWidth(), tipHeight = tipView.getMeasuredHeight(); Rect highlighted = configurator.getTargetRect();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tipWidth, tipHeight);
        params.width = tipWidth;
        // TOP puts the tip's bottom edge on the target's top edge: target top 300 and tip height
        // 80 give topMargin 220; any other alignment starts the tip at the target's bottom.
        if (configurator.getAlign() == TipConfigurator.Align.TOP)
            params.topMargin = highlighted.top - tipHeight;
        else
            params.topMargin = highlighted.bottom;
        // Centres the tip horizontally on the target: target left 100 and width 60 with tip width
        // 200 give 100 - (200 - 60) / 2 = 30.
        params.leftMargin = highlighted.left - (tipWidth - highlighted.width()) / 2;
        // shift the tip left so that it does not run past the right screen edge
        if (params.leftMargin + tipWidth > AlphaValues.screenWidth)
            params.leftMargin = params.leftMargin - (params.leftMargin + tipWidth - AlphaValues.screenWidth);
        view.addView(tipView, params);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX(), y = (int)event.getY();
        // Returning true consumes the event on the overlay; returning false leaves it unhandled
        // here, so it can be dispatched further.
        return !controller.allowsTouchAt(x, y);
    }

    @Override
    public void u4() {
        super.u4();
    }

    @Override
    public View onCreateView(LayoutInflater i, ViewGroup v, Bundle b) {
        context = i.getContext();
        view = new GuideView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        view.setOnTouchListener(this);
        // Runs 0 to 1 over 800 ms and back, forever, and feeds each frame to the overlay for its
        // pulse effect.
        final ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animation.getAnimatedValue();
                view.setAnimatedValue(value);
            }
        });
        animator.start();
        // Cancelling on detach stops the endless animation. A cancelled animator is no longer
        // started, so it restarts when the view is attached again.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!animator.isStarted())
                    animator.start();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                animator.cancel();
            }
        });
        // Queued tips are replayed before queued highlights. Clearing both lists keeps a recreated
        // view from showing them twice.
        for (Pair<Integer, TipConfigurator> integerTipConfiguratorPair : pendingTips)
            showTip(integerTipConfiguratorPair.first, integerTipConfiguratorPair.second);
        pendingTips.clear();
        for (Pair<Integer, Rect> integerRectPair : pendingHighlights)
            view.addHighlight(integerRectPair.first, integerRectPair.second);
        pendingHighlights.clear();
        return view;
    }

    @Override
    public GuideController getController() {
        return controller;
    }

    public void setController(GuideController controller) {
        j.a(controller);
        this.controller = controller;
        // Gives the controller a reference back to this host, so each controller passed here is
        // linked to this fragment.
        this.controller.setHost(this);
    }

    public void addHighlight(int id, Rect clipRect) {
        // While f4() returns null the highlight is queued for onCreateView; otherwise it goes
        // straight onto the existing overlay.
        if (f4() == null)
            pendingHighlights.add(new Pair<>(id, clipRect));
        else
            view.addHighlight(id, clipRect);
    }

    public void addTip(int id, TipConfigurator configurator) {
        // Same queuing rule as addHighlight: tips requested while f4() returns null wait for
        // onCreateView.
        if (f4() == null)
            pendingTips.add(new Pair<>(id, configurator));
        else
            showTip(id, configurator);
    }
}
