/*
 * Orders hex-grid cells by polar angle so each ring of the shape map is sorted around the center.
 */
package com.norvero.shapicalx.ui.views.shapemap;

import java.util.Comparator;

class ItemOrderComparator implements Comparator<Integer[]> {
    final ShapeMapBase view;

    ItemOrderComparator(ShapeMapBase shapeMapBase) {
        view = shapeMapBase;
    }

    @Override
    public int compare(Integer lhs[], Integer rhs[]) {
        double leftAngle = MapMath.polarAngle(lhs[1].intValue(), lhs[0].intValue());
        double rightAngle = MapMath.polarAngle(rhs[1].intValue(), rhs[0].intValue());

        //Order by polar angle
        if (leftAngle > rightAngle) {
            return 1;
        } else if (leftAngle != rightAngle) {
            return -1;
        } else {
            // Equal angles give 0, and the stable Collections.sort keeps such cells in insertion
            // order.
            return 0;
        }
    }
}
