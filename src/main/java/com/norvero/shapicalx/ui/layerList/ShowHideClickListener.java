/*
 * Click listener that forwards each click and its view to LayerListFragment.onShowHideClick, which
 * calls the presenter's toggleVisibility.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class ShowHideClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public ShowHideClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onShowHideClick(view);
   }
}
