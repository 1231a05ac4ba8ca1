/*
 * Click listener that forwards each click and its view to LayerListFragment.onGalleryClick, which
 * calls the presenter's openGallery.
 */
package com.norvero.shapicalx.ui.layerList;

import android.view.View;

public final class GalleryClickListener
implements View.OnClickListener {
   private final LayerListFragment fragment;

   public GalleryClickListener(LayerListFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.onGalleryClick(view);
   }
}
