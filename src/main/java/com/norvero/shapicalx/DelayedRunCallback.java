/*
 * Callback for the image save: it ignores its argument and schedules the owning task's onSaved on
 * the editor handler after DisplayConstants.idleDuration.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.utils.DisplayConstants;

class DelayedRunCallback implements ObjectCallback {
    final SaveBitmapTask owner;

    DelayedRunCallback(SaveBitmapTask owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Object o) {
        owner.editor.handler.postDelayed(owner.onSaved, DisplayConstants.idleDuration);
    }
}
