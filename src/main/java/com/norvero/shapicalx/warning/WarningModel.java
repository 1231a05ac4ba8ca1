/*
 * The data a warning dialog needs: string resource ids for the title and the two buttons, plus the
 * action each button runs.
 */
package com.norvero.shapicalx.warning;

import com.norvero.shapicalx.interfaces.ActionListener;

public interface WarningModel {

    int getTitle();
    int getCancelTextRes();
    int getOkTextRes();

    ActionListener getOkAction();
    ActionListener getCancelAction();

}
