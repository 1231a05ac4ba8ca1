/*
 * Click handler that forwards each click, with its view, to the owning eraser fragment's
 * restore-mode handler.
 */
package com.norvero.shapicalx.eraser.controls;

import android.view.View;

public final class RepairModeClickListener implements View.OnClickListener
{
    private final EraserOpFragment owner;

    public RepairModeClickListener(final EraserOpFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v)
    {
        owner.onRepairModeClick(v);
    }
}
