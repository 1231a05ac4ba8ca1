/*
 * Mask edit commands: no action, undo, redo or invert.
 */
package com.norvero.shapicalx.effects;

public enum MaskAction {
    NONE,
    UNDO,
    REDO,
    INVERT;
}
