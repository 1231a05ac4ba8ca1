/*
 * Builds a closed triangle with its apex at (0, -0.5) and its base from (-0.5, 0.5) to (0.5, 0.5).
 * Because Android's y axis grows downward, the triangle points up on screen.
 */
package com.norvero.shapicalx.enums;

import android.graphics.Path;

final class TrianglePath extends Path {
    TrianglePath() {
        this.moveTo(0, -0.5f);
        this.lineTo(-0.5f, 0.5f);
        this.lineTo(0.5f, 0.5f);
        this.close();
    }
}
