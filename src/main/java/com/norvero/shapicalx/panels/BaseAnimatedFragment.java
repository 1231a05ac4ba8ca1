package com.norvero.shapicalx.panels;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public abstract class BaseAnimatedFragment extends Fragment {
    /**
     * Stateless touch listeners, so a single instance of each is shared by all fragments.
     */
    protected static final View.OnTouchListener PASS_THROUGH_TOUCH = new PassThroughTouchListener();
    protected static final View.OnTouchListener CONSUME_TOUCH = new ConsumeTouchListener();
    protected Context context;

    // remembers the context the fragment is attached to
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // inflates the transition animator and disables the presenter while it runs
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        try {
            // The animator is inflated from nextAnim using the context returned by requireContext().
            Animator anim = AnimatorInflater.loadAnimator(requireContext(), nextAnim);
            anim.addListener(new AnimationToggleListener(this));
            return anim;
        } catch (Exception e) {
            // If loading fails, null is returned and no toggle listener is attached, so the
            // presenter is never disabled.
            return null;
        }
    }

    protected void enableAfterAnimation() {
        // Only fragments that also implement EditablePresenter are toggled. Other fragments ignore
        // the animation callbacks.
        if (this instanceof EditablePresenter) ((EditablePresenter)this).setEnabled(true);
    }

    protected void disableForAnimation() {
        if (this instanceof EditablePresenter) ((EditablePresenter)this).setEnabled(false);
    }
}
