/*
 * Contract for passing a UI action with two untyped arguments to a handler.
 */
package com.norvero.shapicalx.panels;

import com.norvero.shapicalx.ui.enums.ActionType;

public interface ActionListener {
    void onAction(ActionType action, Object arg1, Object arg2);
}
