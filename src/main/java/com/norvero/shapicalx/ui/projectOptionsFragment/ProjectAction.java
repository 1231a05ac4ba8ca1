/*
 * Kinds of project action carried by ProjectActionMessage.
 */
package com.norvero.shapicalx.ui.projectOptionsFragment;

public enum ProjectAction {
    DUPLICATE,
    DELETE,
}
