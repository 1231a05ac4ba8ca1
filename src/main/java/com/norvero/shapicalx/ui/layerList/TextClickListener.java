/*
 * Click listener that forwards each click and its view to LayerListFragment.onTextClick, which
 * calls the presenter's addText.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class TextClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public TextClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onTextClick(view);
   }
}
