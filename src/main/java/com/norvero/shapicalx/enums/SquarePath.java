/*
 * Builds a square path from -0.5 to 0.5 on each axis, centred on the origin.
 */
package com.norvero.shapicalx.enums;

import android.graphics.Path;

final class SquarePath extends Path {
    SquarePath() {
        addRect(-0.5f, -0.5f, 0.5f, 0.5f, Path.Direction.CW);
    }
}
