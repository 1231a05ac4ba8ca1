/*
 * Displays a BrushPreview widget whose look is driven by a BrushPreviewPresenter. The constructor
 * creates and attaches the presenter, onCreate starts it and onDestroyView stops it. In between,
 * the presenter pushes color, maximum size, size, opacity and brush type, each forwarded unchanged
 * to the widget, and toggles the widget with show and hide. These calls assume onCreateView has
 * already stored the widget.
 */
package com.norvero.shapicalx.ui.brushPreviewCP;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.views.BrushPreview;

public class BrushPreviewCP extends PanelFragment implements BrushPreviewView {
    private BrushPreviewPresenter presenter;
    private BrushPreview preview;

    public BrushPreviewCP() {
        setPresenter(new BrushPreviewPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.brush_preview_layout, null);
        // The only reference to the widget; every setter and show or hide goes through it.
        preview = (BrushPreview) view.findViewById(R.id.brushPreview);
        return view;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public BrushPreviewPresenter getPresenter() {
        return this.presenter;
    }

    public void setPresenter(BrushPreviewPresenter presenter) {
        // The field is assigned before attachView, so the view already holds this presenter when
        // the presenter receives it.
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.stop();
    }

    @Override
    public void setColor(int color) {
        preview.setColor(color);
    }

    @Override
    public void setMaxSize(float value) {
        preview.setMaxSize(value);
    }

    @Override
    public void setSize(float value) {
        preview.setSize(value);
    }

    @Override
    public void setOpacity(float value) {
        preview.setOpacity(value);
    }

    @Override
    public void setBrushType(BrushType type) {
        preview.setBrushType(type);
    }

    @Override
    public void hide() {
        // GONE rather than INVISIBLE, so the hidden preview also gives up its layout space.
        preview.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        preview.setVisibility(View.VISIBLE);
    }

}
