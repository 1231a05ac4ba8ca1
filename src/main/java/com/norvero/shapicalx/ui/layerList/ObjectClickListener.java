/*
 * Click listener that forwards each click and its view to LayerListFragment.onObjectClick, which
 * calls the presenter's addObject.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class ObjectClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public ObjectClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onObjectClick(view);
   }
}
