/*
 * Static helpers that accept any EditablePresenter; as written, createSnapshot ignores its
 * argument and returns a new empty Bundle, while restoreSnapshot and setActive do nothing.
 */
package com.norvero.shapicalx.editor.presenters2;

import android.os.Bundle;

public final class PresenterHelper {

    public static Bundle createSnapshot(@SuppressWarnings("rawtypes") EditablePresenter presenter) {
        return new Bundle();
    }

    public static void restoreSnapshot(@SuppressWarnings("rawtypes") EditablePresenter presenter, Bundle savedState) {

    }

    public static void setActive(@SuppressWarnings("rawtypes") EditablePresenter presenter, boolean isActive) {
    }
}
