/*
 * Click handler that forwards each click, with its view, to the owning eraser fragment's
 * brush-type toggle handler.
 */
package com.norvero.shapicalx.eraser.controls;

import android.view.View;

public final class MagicBrushClickListener implements View.OnClickListener
{
    private final EraserOpFragment owner;

    public MagicBrushClickListener(final EraserOpFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v)
    {
        owner.onMagicBrushClick(v);
    }
}
