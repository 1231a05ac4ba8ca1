/*
 * Enter or edit mode; @Keep stops code shrinking from removing or renaming it.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase;

import androidx.annotation.Keep;

@Keep
public enum Mode {
    ENTER,
    EDIT
}
