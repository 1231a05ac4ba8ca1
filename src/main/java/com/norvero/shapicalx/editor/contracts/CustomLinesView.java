/*
 * Lets its presenter select the joints and stroke entries by integer index.
 */
package com.norvero.shapicalx.editor.contracts;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface CustomLinesView extends EditablePresenter<CustomLinesPresenter> {
    void setJointsIndex(int i);
    void setStrokeIndex(int i);
}
