/*
 * Declares what a layer row's view must do for its presenter: report its element id, show the
 * gesture tips, and take icon, title, colors, alpha, preview and mask URIs, button states and
 * effect lists. The presenter sends the value of getElementId with each click, so the listener can
 * tell which row was hit.
 */
package com.norvero.shapicalx.layers.contract;

import android.net.Uri;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;
import com.norvero.shapicalx.enums.EffectName;

import java.util.Collection;

public interface LayerItemView extends BasePresenter<LayerItemPresenter> {

    int getElementId();

    void showHoldTip();

    void showSwipeTip();

    void showRemoveTip();

    void showMaskTip();

    void setIconRes(int resId);

    void setTitleRes(int resId);

    void setTintColor(int color);

    void setBackgroundColor(int color);

    void setBackgroundAlpha(int alpha);

    void setMaskUri(Uri maskBitmap);

    void setImageUri(Uri thumbnail);

    void setHideLabel(int resId);

    void setAlpha(float alpha);

    void setVisibilityEnabled(boolean enabled);

    void setLayerEnabled(boolean enabled);

    void setMergeEnabled(boolean enabled);

    void setMergeVisible(boolean visible);

    void showEffects();

    void setEffects(Collection<EffectName> effects);

    void setEffectsAnimated(Collection<EffectName> effects, boolean primary);

}
