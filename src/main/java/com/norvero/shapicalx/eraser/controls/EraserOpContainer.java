/*
 * Confirm fragment whose constructor installs a new EraserToolController as its presenter, so
 * every instance starts with one.
 */
package com.norvero.shapicalx.eraser.controls;

import com.norvero.shapicalx.f.confirm.ConfirmFragment;
import com.norvero.shapicalx.editor.eraser.impl.EraserToolController;

public class EraserOpContainer extends ConfirmFragment
{
    public EraserOpContainer()
    {
        setPresenter(new EraserToolController());
    }
}
