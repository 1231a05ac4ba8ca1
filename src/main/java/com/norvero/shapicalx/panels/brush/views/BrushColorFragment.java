/*
 * Binds the shared HSL slider layout to a ColorPanelPresenter. Slider moves flow from
 * onHSLValueChanged to presenter.setColor, and colors passed to setColor3 set the sliders. The
 * presenter is created in an instance initializer and attached at once; its onCreate follows
 * onActivityCreated and its onDestroy follows onDestroyView.
 */
package com.norvero.shapicalx.panels.brush.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.HSLColorPanel;
import com.norvero.shapicalx.f.colorpanel.ColorPanelPresenter;
import com.norvero.shapicalx.f.colorpanel.ColorPanelView;
import com.norvero.shapicalx.brush.panel.BrushColorPanel;
import com.norvero.shapicalx.editor.presenters2.BasePresenter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.views.HSLSlider;

/**
 * HSL sliders panel that forwards color changes to its presenter.
 */
public class BrushColorFragment extends HSLColorPanel implements ColorPanelView {
    /**
     * Set by the instance initializer below through setPresenter, so it is non-null from
     * construction onward.
     */
    private ColorPanelPresenter presenter;
    {
        setPresenter(new BrushColorPanel());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Presenter onDestroy runs after super.onDestroyView(), mirroring onCreate running after super.onActivityCreated().
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.hsl_sliders, null);
        bindSliders(root);
        return root;
    }

    public ColorPanelPresenter getHslPresenter() {
        return presenter;
    }

    @Override
    public ColorPanelPresenter getEditorView() {
        return getHslPresenter();
    }

    @Override
    public void restoreState(Bundle bundle) {
        PresenterHelper.restoreSnapshot(this, bundle);
    }

    /**
     * Applies color to the panel through the base class's setColorFrom.
     */
    @Override
    public void setColor3(HSL color) {
        setColorFrom(color);
    }

    /**
     * checkNotNull throws NullPointerException for a null presenter before the field is assigned.
     */
    public void setPresenter(ColorPanelPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
        presenter.attachView(this);
    }

    @Override
    public void onHSLValueChanged(HSLSlider slider, float hslValue) {
        // The base handler runs first, then the inherited color field is passed on, so the
        // presenter receives the value after the slider change has been handled.
        super.onHSLValueChanged(slider, hslValue);
        presenter.setColor(color);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Does nothing while getView() returns null. Otherwise all slider controls are toggled
        // together.
        if (getView() != null) {
            setControlsEnabled(enabled);
        }
    }
}
