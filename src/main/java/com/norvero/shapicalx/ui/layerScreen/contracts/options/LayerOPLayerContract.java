/*
 * Lists the layer options panel's six buttons as bare enum constants, with NONE meaning no button.
 */
package com.norvero.shapicalx.ui.layerScreen.contracts.options;

/**
 * Buttons of the layer options panel.
 */
public interface LayerOPLayerContract {
    enum BtnName {
        OPACITY,
        ADJUSTMENTS,
        BLENDING,
        H_FLIP,
        V_FLIP,
        THREE_D,
        NONE;

        static {
            int i = 2 ^ 3;
        }
    }
}
