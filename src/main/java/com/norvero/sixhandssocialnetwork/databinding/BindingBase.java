package com.norvero.sixhandssocialnetwork.databinding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

/**
 * What the hand-written bindings share, as the data-binding compiler's classes share ViewDataBinding: the
 * root view and the lifecycle owner the layout's LiveData bindings follow.
 */
public abstract class BindingBase {
    private final View root;
    private LifecycleOwner lifecycleOwner;

    protected BindingBase(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public LifecycleOwner getLifecycleOwner() {
        return lifecycleOwner;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }
}
