/*
 * Categories that each ActionType constant is assigned to.
 */
package com.norvero.shapicalx.ui.enums;

public enum ActionGroup {
    UI,
    LAYERS,
    EFFECT,
    PLAYGROUND,
    OTHER,
}
