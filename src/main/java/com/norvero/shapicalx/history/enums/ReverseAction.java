/*
 * The two directions in which a history step can be reversed: undo or redo.
 */
package com.norvero.shapicalx.history.enums;

public enum ReverseAction {
	UNDO,
	REDO;
}
