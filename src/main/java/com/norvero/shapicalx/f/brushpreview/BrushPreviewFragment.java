/*
 * Fragment that displays a brush preview and forwards the presenter's calls to a BrushPreview
 * widget found in its inflated layout. The constructor creates a BrushPreviewPresenterImpl and
 * attaches this fragment as its view. The presenter's onCreate runs after the activity is created,
 * and its onDestroy runs after the view is destroyed. Snapshot saving and restoring are delegated
 * to PresenterHelper.
 */
package com.norvero.shapicalx.f.brushpreview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.BrushType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.ui.views.BrushPreview;

public class BrushPreviewFragment extends BaseAnimatedFragment implements BrushPreviewView {

    private BrushPreviewPresenter presenter;
    /**
     * Assigned in onCreateView, so the setter methods below work only after the view has been
     * created.
     */
    private BrushPreview view;

    /**
     * The presenter is created and linked here, before any lifecycle callback, so onActivityCreated() and onDestroyView() can
     * use it without a null check.
     */
    public BrushPreviewFragment() {
        setPresenter(new BrushPreviewPresenterImpl());
    }

    public BrushPreviewPresenter getBrushPreviewPresenter() {
        return presenter;
    }

    @Override
    public BrushPreviewPresenter getEditorView() {
        // Returns the same presenter as getBrushPreviewPresenter.
        return getBrushPreviewPresenter();
    }

    @Override
    public void restoreState(Bundle savedState) {
        PresenterHelper.restoreSnapshot(this, savedState);
    }

    public void setPresenter(BrushPreviewPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With the default presenter this triggers updateView, which writes max size, size and
        // type into the widget assigned in onCreateView.
        presenter.onCreate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The BrushPreview with id brushPreview inside the inflated layout is kept for the
        // setters, and the whole layout is returned as the fragment's view.
        View child = inflater.inflate(R.layout.brush_preview_layout, null);
        view = (BrushPreview) child.findViewById(R.id.brushPreview);
        return child;
    }

    @Override
    public void setPreviewSize(float size) {
        view.setSize(size);
    }

    @Override
    public void setMaxSize(float max) {
        view.setMaxSize(max);
    }

    @Override
    public void setBrushType(BrushType type) {
        view.setBrushType(type);
    }

    @Override
    public void showPreview() {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePreview() {
        // GONE removes the widget from the layout as well as hiding it, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setPreviewColor(int color) {
        view.setColor(color);
    }

    @Override
    public void setOpacity(float opacity) {
        view.setOpacity(opacity);
    }
}
