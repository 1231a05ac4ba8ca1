/*
 * Click listener that forwards each click and its view to LayerListFragment.onCloneClick, which
 * calls the presenter's cloneLayer.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class CloneClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public CloneClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onCloneClick(view);
   }
}
