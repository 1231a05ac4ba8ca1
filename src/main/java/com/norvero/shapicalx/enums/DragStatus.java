/*
 * Phases of a drag gesture: start, move and end, or NONE when no drag is in progress.
 */
package com.norvero.shapicalx.enums;

public enum DragStatus {
    START,
    MOVE,
    END,
    NONE
}
