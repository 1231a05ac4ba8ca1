/*
 * Records its creation time in nanoseconds next to a package-visible frame counter that starts at
 * zero.
 */
package com.norvero.shapicalx.utils;

public class FrameTimer {

    private long startNanos;
    int frameCount = 0;

    public FrameTimer() {
        startNanos = System.nanoTime();
    }

}
