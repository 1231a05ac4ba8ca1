/*
 * Maps each guide to the fully qualified name of the class behind it; FST_LAUNCH, backed by
 * EditorTips, is currently the only entry.
 */
package com.norvero.shapicalx.ui.enums;

import com.norvero.shapicalx.tips.EditorTips;

public enum GuideName {
    FST_LAUNCH(EditorTips.class.getName()),
    ;

    GuideName(String className) {
        _guideClassName = className;
    }

    public String getGuideClassName() {
        return _guideClassName;
    }

    private String _guideClassName;

}
