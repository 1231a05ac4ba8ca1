/*
 * Identifies the panel slots by a numeric value and, for most slots, by the animator resources
 * played when a panel enters or exits.
 */
package com.norvero.shapicalx.ui.enums;

import com.norvero.shapicalx.R;

public enum PanelType {
    TOP(0, R.animator.enter_from_top, R.animator.exit_to_top),
    BOTTOM(1, R.animator.enter_from_bottom, R.animator.exit_to_bottom),
    /**
     * CONTROLS uses the one-argument constructor, so both animator fields keep the int default of
     * 0 and their getters return 0.
     */
    CONTROLS(2),
    OPTIONS(3, R.animator.enter_from_bottom, R.animator.exit_to_bottom),
    TOOLS(4, R.animator.enter_from_bottom, R.animator.exit_to_bottom),
    ;

    PanelType(int value) {
        _value = value;
    }

    PanelType(int value, int enterAnimatorResource, int exitAnimatorResource) {
        _value = value;
        _enterAnimatorResource = enterAnimatorResource;
        _exitAnimatorResource = exitAnimatorResource;
    }

    public int getEnterAnimatorResource() {
        return _enterAnimatorResource;
    }

    public int getExitAnimatorResource() {
        return _exitAnimatorResource;
    }

    /**
     * The values 0 to 4 currently match each constant's ordinal. They are set explicitly, though,
     * so reordering the constants does not change them.
     */
    public int toInt() {
        return _value;
    }

    private int _value;
    private int _enterAnimatorResource;
    private int _exitAnimatorResource;
}
