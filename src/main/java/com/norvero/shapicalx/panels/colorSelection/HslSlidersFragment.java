/*
 * Binds the shared HSL slider layout to an HslSlidersPresenter: each slider change goes out
 * through applyColor, and showColor sets the sliders from a color. The presenter is created and
 * attached in the constructor, gets onCreate after onActivityCreated and onDestroy after
 * onDestroyView, and snapshots go through PresenterHelper.
 */
package com.norvero.shapicalx.panels.colorSelection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.hslcolor.HslSlidersPresenter;
import com.norvero.shapicalx.hslcolor.HslSlidersPresenterImpl;
import com.norvero.shapicalx.hslcolor.HslSlidersView;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.panels.HSLColorPanel;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.views.HSLSlider;

public class HslSlidersFragment extends HSLColorPanel implements HslSlidersView {

    /**
     * Set by the constructor through setPresenter, which rejects null.
     */
    private HslSlidersPresenter presenter;

    public HslSlidersFragment() {
        setPresenter(new HslSlidersPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same hsl_sliders layout the brush color panel uses, then hands the root to
        // bindSliders.
        View v = inflater.inflate(R.layout.hsl_sliders, null);
        bindSliders(v);
        return v;
    }

    @Override
    public HslSlidersPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        PresenterHelper.restoreSnapshot(this, savedInstanceState);
    }

    @Override
    public void showColor(HSL color) {
        setColorFrom(color);
    }

    public void setPresenter(HslSlidersPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onHSLValueChanged(HSLSlider slider, float value) {
        // The base handler runs before the inherited color field is handed to applyColor.
        super.onHSLValueChanged(slider, value);
        presenter.applyColor(color);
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

    /**
     * Has no effect on the sliders whatever value is passed.
     */
    @Override
    public void setEnabled(boolean enabled) {
    }

}
