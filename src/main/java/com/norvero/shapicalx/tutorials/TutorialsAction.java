/*
 * Kinds of tutorial action: LOAD, UPDATE, or NONE.
 */
package com.norvero.shapicalx.tutorials;

public enum TutorialsAction {
    LOAD,
    UPDATE,
    NONE
}
