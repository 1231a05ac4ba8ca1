package com.norvero.shapicalx.interfaces;

/**
 * Interface for classes that can draw.
 */
public interface Drawable2 {
    /**
     * Takes no arguments, so everything needed for drawing comes from the implementer's own state.
     */
    void draw();
}
