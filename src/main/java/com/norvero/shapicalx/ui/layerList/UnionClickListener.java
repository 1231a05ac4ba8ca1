/*
 * Click listener that forwards each click and its view to LayerListFragment.onUnionClick, which
 * calls the presenter's unionLayers.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class UnionClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public UnionClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onUnionClick(view);
   }
}
