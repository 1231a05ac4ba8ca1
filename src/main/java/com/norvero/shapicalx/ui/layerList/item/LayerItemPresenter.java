/*
 * Binds one Layer to one ItemView and forwards row input to a LayerListListener: taps go to
 * onItemHidden and long-clicks to onItemClicked. setItem posts the thumbnail path, visibility,
 * active state and cover visibility to the view. For object and raster layers whose preview is not
 * yet saved, it starts a thread that polls every 500 ms and posts the thumbnail once the preview
 * exists. attachView and setListener must run before setItem or any callback.
 */
package com.norvero.shapicalx.ui.layerList.item;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.layers.RasterLayer;

public class LayerItemPresenter implements ItemPresenter {
    private ItemView itemView;
    private LayerListListener listener;
    private Layer layer;
    /**
     * At most one poller per presenter: setItem interrupts the old one before binding a new layer,
     * so a reused row does not later get a thumbnail from the previous layer.
     */
    private Thread loaderThread;

    @Override
    public void onLayerItemClick() {
        // Rebinds the current layer to refresh the row.
        setItem(layer);
    }

    @Override
    public void onItemSelected(int position) {
        listener.onItemHidden(position);
    }

    /**
     * Runs on the loader thread. An interrupt during sleep lands in the catch, so nothing is
     * posted; the flag check covers an interrupt that arrives after the loop has exited.
     */
    public void awaitObjectThumbnail(ObjectLayer layer) {
        try {
            while (!layer.isPreviewSaved()) {
                Thread.sleep(500);
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            itemView.postThumbnail(layer.getShapePreview().getPath());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same polling as awaitObjectThumbnail, but readiness comes from the raster layer's data and
     * the path from its preview image.
     */
    public void awaitRasterThumbnail(RasterLayer layer) {
        try {
            while (!layer.getLayerData().isPreviewSaved()) {
                Thread.sleep(500);
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            itemView.postThumbnail(layer.getPreviewImage().getPath());
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setItem(Layer layer) {
        if (this.loaderThread != null) {
            this.loaderThread.interrupt();
        }

        this.layer = layer;
        // Starts true; it becomes false only while a poller runs, so the cover stays hidden until
        // the thumbnail arrives.
        boolean coverVisible = true;
        switch (layer.getLayerType()) {
            case OBJECT:
                ObjectLayer objectLayer = (ObjectLayer) layer;
                if (!objectLayer.isPreviewSaved()) {
                    loaderThread = new Thread(new ObjectLoadRunnable(this, objectLayer));
                    coverVisible = false;
                    loaderThread.start();
                } else {
                    itemView.postThumbnail(objectLayer.getShapePreview().getPath());
                    coverVisible = true;
                }

                break;
            case RASTER:
                RasterLayer rLayer = (RasterLayer) this.layer;
                // A raster layer with no layer data is treated as ready, and its preview image is
                // posted at once.
                if (rLayer.getLayerData() == null || rLayer.getLayerData().isPreviewSaved()) {
                    itemView.postThumbnail(rLayer.getPreviewImage().getPath());
                    coverVisible = true;
                } else {
                    loaderThread = new Thread(new RasterLoadRunnable(this, rLayer));
                    coverVisible = false;
                    loaderThread.start();
                }
                break;
            case IMAGE:
                ImageLayer iLayer = (ImageLayer) this.layer;
                itemView.postThumbnail(iLayer.getPreviewImage().getPath());
                break;
            default:
                break;
        }

        this.itemView.setVisible(this.layer.isVisible());
        // The layer's isHidden result is passed as the active flag.
        this.itemView.setActive(this.layer.isHidden());
        // Posted after the thumbnail, so with no poller it runs after the load starts; when
        // hidden, ThumbnailRequestListener shows the cover again once Glide delivers the image.
        this.itemView.postCoverVisible(coverVisible);
    }

    @Override
    public void attachView(ItemView view) {
        Preconditions.checkNotNull(view);
        itemView = view;
    }

    @Override
    public void setListener(LayerListListener listener) {
        Preconditions.checkNotNull(listener);
        this.listener = listener;
    }

    @Override
    public void onLayerMoved(int idx) {
        listener.onItemClicked(idx);
    }
}
