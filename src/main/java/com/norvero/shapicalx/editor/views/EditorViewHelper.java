/*
 * Static helpers over any EditorView; as written, none reads its argument: saveSnapshot returns
 * null, getStateVersion returns 0, and restoreSnapshot, setFrozen and setAnimated do nothing.
 */
package com.norvero.shapicalx.editor.views;

import android.os.Bundle;

public final class EditorViewHelper {

    public static Bundle saveSnapshot(@SuppressWarnings("rawtypes") EditorView view) {
        return null;
    }

    public static void restoreSnapshot(@SuppressWarnings("rawtypes") EditorView view, Bundle savedState) {

    }

    public static int getStateVersion(@SuppressWarnings("rawtypes") EditorView view) {
        return 0;
    }

    public static void setFrozen(@SuppressWarnings("rawtypes") EditorView view, boolean frozen) {
    }

    public static void setAnimated(@SuppressWarnings("rawtypes") EditorView view, boolean animated) {
    }
}
