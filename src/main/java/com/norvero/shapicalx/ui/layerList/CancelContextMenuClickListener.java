/*
 * Click listener that forwards each click to LayerListFragment.onCancelMenuClick, which asks the
 * presenter to close the open context menu.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class CancelContextMenuClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public CancelContextMenuClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onCancelMenuClick(view);
   }
}
