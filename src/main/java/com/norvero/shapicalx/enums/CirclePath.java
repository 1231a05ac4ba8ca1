/*
 * Builds a circle path centred on the origin with radius 0.5, so it fits the unit box.
 */
package com.norvero.shapicalx.enums;

import android.graphics.Path;

final class CirclePath extends Path {
    CirclePath() {
        addCircle(0, 0, 0.5f, Path.Direction.CW);
    }
}
