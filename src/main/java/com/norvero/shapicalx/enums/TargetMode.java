/*
 * Where a render is aimed: a layer, the playground, a layer icon, or an effect preview.
 */
package com.norvero.shapicalx.enums;

public enum TargetMode {LAYER, PLAYGROUND, LAYER_ICON, EFFECT_PREVIEW}
