/*
 * Serves as the base for panel fragments. It keeps the Context it is attached to and offers two
 * shared touch listeners: one lets a touch pass on and the other consumes it. It also switches
 * interaction off and on around fragment transition animations. A subclass that implements
 * Enableable is disabled when its animator starts and enabled again when it ends. Other subclasses
 * are not affected.
 */
package com.norvero.shapicalx.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.norvero.shapicalx.ui.panels.interfaces.Enableable;

public abstract class PanelFragment extends MvpAppCompatFragment {
    protected Context context;
    protected final static View.OnTouchListener PASS_THROUGH_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves the touch for other handlers.
            return false;
        }
    };
    protected final static View.OnTouchListener CONSUME_TOUCH_LISTENER = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true stops the touch here.
            return true;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void enableInteraction() {
        if (this instanceof Enableable) {
            ((Enableable)this).setEnabled(true);
        }
    }

    protected void disableInteraction() {
        if (this instanceof Enableable) {
            ((Enableable)this).setEnabled(false);
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            // If the animator cannot be loaded, for example when nextAnim is 0 and names no
            // resource, the exception is caught and null is returned. In that case no Enableable
            // toggling happens.
            Animator animator = AnimatorInflater.loadAnimator(E3(), nextAnim);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    enableInteraction();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    disableInteraction();
                }
            });
            return animator;
        } catch (Exception e) {
            return null;
        }
    }
}
