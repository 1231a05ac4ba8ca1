// Stand-in for the swipe menu library com.tubb.smrv (swipemenu-recyclerview, not served): a row
// whose content view slides aside to show a begin (left) or end (right) menu. The children are
// found by the ids smContentView, smMenuViewLeft and smMenuViewRight of the app's resources.
// Sliding is done by scrolling this layout: a negative scrollX shows the begin menu, a positive
// one the end menu.
package com.tubb.smrv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tubb.smrv.listener.SwipeSwitchListener;

public abstract class SwipeMenuLayout extends FrameLayout {
    private static final int DURATION = 250;

    protected View contentView;
    protected View beginMenu;
    protected View endMenu;
    private ValueAnimator animator;
    private SwipeSwitchListener swipeListener;
    private boolean swipeEnable = true;
    /** The scroll position whose open/close state the listener last heard; 0 is closed. */
    private int reportedState;

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(idOf("smContentView"));
        beginMenu = findViewById(idOf("smMenuViewLeft"));
        endMenu = findViewById(idOf("smMenuViewRight"));
    }

    private int idOf(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    public void setSwipeListener(SwipeSwitchListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    protected int beginWidth() {
        return beginMenu == null ? 0 : beginMenu.getWidth();
    }

    protected int endWidth() {
        return endMenu == null ? 0 : endMenu.getWidth();
    }

    public void smoothOpenBeginMenu() {
        smoothScrollTo(-beginWidth());
    }

    public void smoothOpenEndMenu() {
        smoothScrollTo(endWidth());
    }

    public void smoothCloseBeginMenu() {
        if (getScrollX() < 0) smoothScrollTo(0);
    }

    public void smoothCloseEndMenu() {
        if (getScrollX() > 0) smoothScrollTo(0);
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    protected void smoothScrollTo(int x) {
        stopScroll();
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(DURATION);
        animator.addUpdateListener(a -> scrollTo((Integer) a.getAnimatedValue(), 0));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                settled();
            }
        });
        animator.start();
    }

    protected void stopScroll() {
        if (animator != null) animator.cancel();
    }

    /** Reports a menu that has come fully open or fully closed since the last report. */
    private void settled() {
        int x = getScrollX();
        int state = x == 0 ? 0 : x == -beginWidth() ? -1 : x == endWidth() ? 1 : reportedState;
        if (state == reportedState || swipeListener == null) {
            reportedState = state;
            return;
        }
        if (reportedState == -1) swipeListener.beginMenuClosed(this);
        if (reportedState == 1) swipeListener.endMenuClosed(this);
        if (state == -1) swipeListener.beginMenuOpened(this);
        if (state == 1) swipeListener.endMenuOpened(this);
        reportedState = state;
    }
}
