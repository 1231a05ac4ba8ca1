/*
 * Carries out a confirmed shape removal: it empties the shape's grid entry, frees its object slot,
 * and then calls refresh on the grid widget. It works through the presenter's package-private
 * shapes list and widget.
 */
package com.norvero.shapicalx.panels.shapemap.presenters;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.objects.ObjectSlots;

class RemoveShapeCallback implements ObjectCallback {
    final ShapeGridPresenterImpl presenter;
    final int shapeIndex;
    final ObjectSlots objectsKeeper;
    final int objectId;

    RemoveShapeCallback(ShapeGridPresenterImpl presenter, int shapeIndex,
                        ObjectSlots objectsKeeper, int objectId) {
        this.presenter = presenter;
        this.shapeIndex = shapeIndex;
        this.objectsKeeper = objectsKeeper;
        this.objectId = objectId;
    }

    @Override
    public void accept(Object object) {
        // now you can use new slot
        presenter.shapes.set(shapeIndex, null);
        objectsKeeper.removeObject(objectId);

        presenter.view.refresh();
    }
}
