/*
 * Adapts a list of shapes to grid cells, one PathView per position, each tied to the slot keeper
 * and to the matching entry of a parallel object-id array. A filled position draws its shape with
 * that shape's own stroke style, and an empty (null) position draws a blank outline in blue.
 */
package com.norvero.shapicalx.panels.shapemap;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.objects.Segments;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.ui.views.PathView;

import java.util.ArrayList;

public class ShapeMapAdapter extends ArrayAdapter<ShapeBase> {
    private ObjectSlots objectsKeeper;
    /**
     * Parallel to the shape list: objectIds[position] is read for every position, so it must be at
     * least as long as the list.
     */
    private int[] objectIds;

    public ShapeMapAdapter(Context context, ObjectSlots objectsKeeper,
                           ArrayList<ShapeBase> shapes, int[] objectIds) {
        super(context, 0, shapes);
        this.objectsKeeper = objectsKeeper;
        this.objectIds = objectIds;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PathView pathView;

        // A recycled cell is reused when one is supplied, so inflation only happens for new cells.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.choose_object_shape_map_item, null);
        }

        pathView = (PathView) convertView.findViewById(R.id.pathView);
        ShapeBase shape = getItem(position);
        pathView.setObjectsKeeper(objectsKeeper);
        pathView.setObjectId(objectIds[position]);

        // empty slots are drawn in a plain color
        if (shape != null) {
            // Every non-null item must be a Segments, because it is cast here to read its stroke
            // style.
            pathView.setStrokeStyle(((Segments) shape).getStrokeStyle());
            pathView.setShape(shape, false);
        } else {
            pathView.setColor(Color.BLUE);
            pathView.setShape(null, true);
        }

        return convertView;
    }
}
