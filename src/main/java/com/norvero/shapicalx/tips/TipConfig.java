/*
 * Holds one tip's text, alignment and anchor bounds as created by TipManager.showTip; the overlay
 * fragment reads them through the TipConfigurator getters, with the text served as the subtitle.
 */
package com.norvero.shapicalx.tips;

import android.graphics.Rect;

import com.norvero.shapicalx.interfaces.TipConfigurator;

class TipConfig extends TipConfigurator
{
    final TipManager owner;
    final String text;
    final Align align;
    final Rect bounds;

    TipConfig(TipManager owner, String text, Align align, Rect bounds)
    {
        this.owner = owner;
        this.text = text;
        this.align = align;
        this.bounds = bounds;
    }

    @Override
    public Align getAlign()
    {
        return align;
    }

    @Override
    public Rect getBounds()
    {
        return bounds;
    }

    @Override
    public String getSubtitle()
    {
        return text;
    }
}
