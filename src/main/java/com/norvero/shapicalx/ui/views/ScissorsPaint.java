/*
 * White stroke-style paint built with the given flags and holding a reference to a scissors view.
 */
package com.norvero.shapicalx.ui.views;

import android.graphics.Color;
import android.graphics.Paint;

class ScissorsPaint extends Paint {

    final ScissorsView scissorsView;

    ScissorsPaint(ScissorsView scissorsView, final int flags) {
        super(flags);
        this.scissorsView = scissorsView;
        setColor(Color.WHITE);
        setStyle(Paint.Style.STROKE);
    }
}
