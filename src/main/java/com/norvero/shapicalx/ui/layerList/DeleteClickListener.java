/*
 * Click listener that forwards each click and its view to LayerListFragment.onDeleteClick, which
 * calls the presenter's deleteLayer.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class DeleteClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public DeleteClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onDeleteClick(view);
   }
}
