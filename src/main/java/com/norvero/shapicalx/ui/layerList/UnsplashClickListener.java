/*
 * Click listener that forwards each click and its view to LayerListFragment.onUnsplashClick, which
 * calls the presenter's openUnsplash.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class UnsplashClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public UnsplashClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onUnsplashClick(view);
   }
}
