/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

class MsgEffectSwitchMap {
}
