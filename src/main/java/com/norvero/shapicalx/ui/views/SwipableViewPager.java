/*
 * Wraps ViewPager so swiping can be turned off at runtime; both touch hooks check one flag and,
 * when it is false, return false without passing the event on to ViewPager.
 */
package com.norvero.shapicalx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipableViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes like a plain ViewPager until the setter turns paging off.
     */
    private boolean pagingEnabled = true;

    public SwipableViewPager(Context context) {
        super(context);
    }

    public SwipableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled ? super.onTouchEvent(event) : false;
    }

    /**
     * With this method we control if View Pager paging is enabled with swiping
     */
    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }
}
