/*
 * Declares an EditablePresenter contract over EffectsPresenter that sets enabled or visible state
 * for one EffectName, or enabled state for every effect at once.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;
import com.norvero.shapicalx.enums.EffectName;

public interface EffectsView extends EditablePresenter<EffectsPresenter> {
    void setEffectEnabled(EffectName effectName, boolean isEnabled);
    void setEffectVisible(EffectName effectName, boolean isVisible);
    void setAllEffectsEnabled(boolean isEnabled);
}
