/*
 * Click listener that forwards each click and its view to LayerListFragment.onAddLayerClick, which
 * calls the presenter's addLayer.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class AddLayerClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public AddLayerClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onAddLayerClick(view);
   }
}
