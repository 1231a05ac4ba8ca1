/*
 * Maps enum ordinals to case numbers: in the MsgType table BACK_PRESSED is 1. In the
 * TutorialsAction table LOAD is 1 and UPDATE is 2. Every other ordinal is 0.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.norvero.shapicalx.tutorials.TutorialsAction;
import com.norvero.shapicalx.ui.enums.MsgType;

// Ordinal lookup tables for switches over MsgType and TutorialsAction.
class TutorialActionSwitchMap {
    static final int[] $SwitchMap$com$norvero$shapicalx$ui$enums$MsgType = new int[MsgType.values().length];
    static final int[] $SwitchMap$com$norvero$shapicalx$tutorials$TutorialsAction;

    static {
        // Each entry is guarded on its own. If a constant is missing at run time, NoSuchFieldError
        // is swallowed, only that entry stays 0, and the class still loads.
        try {
            $SwitchMap$com$norvero$shapicalx$ui$enums$MsgType[MsgType.BACK_PRESSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$norvero$shapicalx$tutorials$TutorialsAction = new int[TutorialsAction.values().length];
        try {
            $SwitchMap$com$norvero$shapicalx$tutorials$TutorialsAction[TutorialsAction.LOAD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$norvero$shapicalx$tutorials$TutorialsAction[TutorialsAction.UPDATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
