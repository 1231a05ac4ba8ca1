/*
 * Hosts the shape editor's color panel: a gradient line and a mirror point that are dragged
 * directly, plus a circular list of fill effects. Input flows from those widgets' listeners to an
 * EditShapeCPContract presenter, which drives the widgets back through the EditShapeCPView
 * setters. Two maps link each effect row to its EffectName in both directions; they are filled in
 * onCreateView and cleared in onDestroyView. Layout changes of the parent container are watched so
 * the presenter learns the drawing area, which excludes the effect list's height.
 */
package com.norvero.shapicalx.ui.editShapeScreen.views;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapeCPPresenter;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeCPContract;
import com.norvero.shapicalx.ui.mvp.editShape.EditShapeCPView;
import com.norvero.shapicalx.ui.views.CircularSegmentList;
import com.norvero.shapicalx.ui.views.CustomRenderer;
import com.norvero.shapicalx.ui.views.CustomRendererView;
import com.norvero.shapicalx.ui.views.GradientLine;
import com.norvero.shapicalx.ui.views.MirrorPoint;
import com.norvero.shapicalx.ui.views.iconRenderers.DrawableIconRenderer;
import com.norvero.shapicalx.ui.views.iconRenderers.FillIconRenderer;
import com.norvero.shapicalx.ui.views.iconRenderers.GradientIconRenderer;
import com.norvero.shapicalx.ui.views.iconRenderers.MirrorIconRenderer;
import com.norvero.shapicalx.ui.views.iconRenderers.NeonIconRenderer;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditShapeCP extends PanelFragment implements EditShapeCPView, GradientLine.OnEndPointsChangeListener, GradientLine.OnPointSelectListener, MirrorPoint.OnScaleAndAngleChangeListener, View.OnLayoutChangeListener, View.OnClickListener {

    /**
     * Display order of the effects; populateEffectList walks it backwards, so FILL is the last row
     * added to the list.
     */
    private static final EffectName[] effectOrder = new EffectName[]{
            EffectName.FILL, EffectName.NEON, EffectName.NOISE_FILL, EffectName.MIRROR_FILL, EffectName.GRADIENT_FILL, EffectName.GRADIENT_X_FILL
    };

    private EditShapeCPContract presenter;

    private GradientLine gradientLine;
    private MirrorPoint mirrorPoint;
    private CircularSegmentList effectList;
    private ViewGroup container;

    /**
     * Row-to-effect lookup used by onClick; effectViews below is the reverse lookup used to update
     * selection.
     */
    private Map<View, EffectName> viewEffects = new HashMap<>();
    private Map<EffectName, View> effectViews = new HashMap<>();

    /**
     * Reused by onLayoutChange to compare bounds without allocating on each layout pass.
     */
    private Rect oldBounds = new Rect();
    private Rect newBounds = new Rect();

    public EditShapeCP() {
        setPresenter(new EditShapeCPPresenter());
    }

    /***** PanelFragment *****/

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle savedState) {
        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.edit_shape_cp_layout, null);
        // The container outlives this fragment's view, so the listener added here is removed again
        // in onDestroyView.
        container = c;
        container.addOnLayoutChangeListener(this);
        gradientLine = (GradientLine)v.findViewById(R.id.gradientLine);
        gradientLine.setOnEndPointsChangeListener(this);
        gradientLine.setOnPointSelectListener(this);
        mirrorPoint = (MirrorPoint)v.findViewById(R.id.mirrorPoint);
        mirrorPoint.setOnScaleAndAngleChangeListener(this);
        // populateEffectList queries the presenter for isShapeEditable and the preview bitmap
        // here, before onActivityCreated attaches it again.
        populateEffectList(v, inflater);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.attachView(this);
        presenter.refreshEditor();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        newBounds.set(left, top, right, bottom);
        oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
        // Layout passes that keep the same bounds are skipped, so the presenter hears only real
        // size changes. Example: bounds 0,0,1080,900 with a 200 px effect list give
        // onRectSelected(0, 0, 1080, 700).
        if (!newBounds.equals(oldBounds)) {
            int listHeight = effectList.getListHeight();
            presenter.onRectSelected(left, top, right, bottom - listHeight);
        }
    }

    @Override
    public void onClick(View v) {
        // Views that populateEffectList did not register map to null and are ignored.
        EffectName effectName = viewEffects.get(v);
        if (effectName != null)
            presenter.selectEffect(effectName);
    }

    /***** Callbacks *****/

    @Override
    public void onPointSelected(GradientLine.PointType point) {
        presenter.setGradientPoint(point);
    }

    @Override
    public void onEndPointsChanged(Point2f start, Point2f end) {
        // The gradient type is read from gradientLine at drag time and sent along with the new end
        // points.
        presenter.onGradientPointsChanged(start, end, gradientLine.getGradientType());
    }

    @Override
    public void onScaleAndAngleChanged(float px, float py, float delta, float rad) {
        presenter.onMirrorAdjusted(px, py, delta, rad);
    }

    /***** EditShapeCPView *****/

    @Override
    public Rect getEffectListRect() {
        return Utils.getViewRect(effectList);
    }

    @Override
    public int getEffectListHeight() {
        return effectList.getListHeight();
    }

    @Override
    public void setGradientPoints(Point2f p1, Point2f p2) {
        gradientLine.setStart(p1);
        gradientLine.setEnd(p2);
    }

    @Override
    public void setGradientTransform(float cx, float cy, float angle) {
        gradientLine.setTransform(cx, cy, angle);
    }

    @Override
    public void setGradientType(GradientType type) {
        gradientLine.setGradientType(type);
    }

    @Override
    public void setColor1(HSL hsl) {
        gradientLine.setColor1(hsl);
    }

    @Override
    public void setColor2(HSL hsl) {
        gradientLine.setColor2(hsl);
    }

    @Override
    public void setMirrorPosition(float x, float y) {
        mirrorPoint.setPosition(x, y);
    }

    @Override
    public void setMirrorPath(Path path, float maxScale) {
        mirrorPoint.setPath(path, maxScale);
    }

    @Override
    public void invalidateGradientLine() {
        gradientLine.invalidate();
    }

    @Override
    public void showGradientLine() {
        gradientLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGradientLine() {
        gradientLine.setVisibility(View.GONE);
    }

    @Override
    public void showMirrorPoint() {
        mirrorPoint.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMirrorPoint() {
        mirrorPoint.setVisibility(View.GONE);
    }

    @Override
    public void updateEffectSelection(EffectName effectName, boolean selected) {
        setEffectSelected(effectName, selected);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Before onCreateView the widget fields are still null, so the guard keeps early presenter
        // calls from failing.
        if (getView() != null) {
            gradientLine.setEnabled(enabled);
            mirrorPoint.setEnabled(enabled);
            effectList.setEnabled(enabled);
        }
    }

    @Override
    public void setMirrorBounds(RectF bounds) {
        // Only the height is applied, truncated to whole pixels (412.7 becomes 412); width and
        // position are left to the layout, and requestLayout makes the new height take effect.
        mirrorPoint.getLayoutParams().height = (int) bounds.height();
        mirrorPoint.requestLayout();
    }

    @Override
    public void setGradientBounds(RectF bounds) {
        // Same rule as setMirrorBounds, applied to the gradient line.
        gradientLine.getLayoutParams().height = (int) bounds.height();
        gradientLine.requestLayout();
    }

    /***** MVP *****/

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener and clearing both maps lets the next onCreateView register fresh
        // rows without keys left from the destroyed views.
        container.removeOnLayoutChangeListener(this);
        viewEffects.clear();
        effectViews.clear();
        presenter.detachView();
    }

    @Override
    public EditShapeCPContract getPresenter() {
        return presenter;
    }

    public void setPresenter(EditShapeCPContract presenter) {
        this.presenter = j.a(presenter);
        this.presenter.attachView(this);
    }

    /***** Private *****/

    private void populateEffectList(View v, LayoutInflater inflater) {
        // Built first because each row needs its icon renderer; the MIRROR_FILL renderer takes the
        // presenter's preview bitmap.
        Map<EffectName, CustomRenderer> iconRenderers = createEffectIcons();
        effectList = (CircularSegmentList) v.findViewById(R.id.fillEffects);
        // This local list shadows the effectViews field, which is why the map is reached as
        // this.effectViews below.
        List<View> effectViews = new ArrayList<>();
        boolean isEditable = presenter.isShapeEditable();
        // Reverse walk: rows are added from GRADIENT_X_FILL down to FILL. When the shape is not
        // editable MIRROR_FILL is skipped, leaving five rows and no map entry for it, so later
        // selection updates for it are ignored.
        for (int i = effectOrder.length - 1; i >= 0 ; i--) {
            EffectName effectName = effectOrder[i];
            if (effectName == EffectName.MIRROR_FILL && !isEditable)
                continue;
            View effectView = inflater.inflate(R.layout.edit_shape_cp_effect_item, null);
            ((CustomRendererView)effectView.findViewById(R.id.icon))
                    .setCustomRenderer(iconRenderers.get(effectName));
            ((TextView)effectView.findViewById(R.id.effectName)).setText(effectOrder[i].getStringResource());
            effectView.setOnClickListener(this);
            viewEffects.put(effectView, effectName);
            this.effectViews.put(effectName, effectView);
            // Every row starts unselected, with its icon not selected and its label at half
            // opacity, until updateEffectSelection marks one.
            setEffectSelected(effectName, false);
            effectViews.add(effectView);
        }
        effectList.setItems(effectViews);
    }

    private Map<EffectName, CustomRenderer> createEffectIcons() {
        // Each of the six effects in effectOrder gets a renderer here, MIRROR_FILL included even
        // when its row is later skipped.
        FillIconRenderer fillIconRenderer = new FillIconRenderer();
        Map<EffectName, CustomRenderer> iconRenderers = new HashMap<>();
        iconRenderers.put(EffectName.FILL, fillIconRenderer);
        iconRenderers.put(EffectName.NEON, new NeonIconRenderer(context, R.drawable.neon_icon));
        iconRenderers.put(EffectName.NOISE_FILL, new DrawableIconRenderer(context, R.drawable.noise_icon));
        iconRenderers.put(EffectName.MIRROR_FILL, new MirrorIconRenderer(presenter.getPreviewBitmap()));
        iconRenderers.put(EffectName.GRADIENT_FILL, new GradientIconRenderer());
        iconRenderers.put(EffectName.GRADIENT_X_FILL, new DrawableIconRenderer(context, R.drawable.gradient_x_icon));
        return iconRenderers;
    }

    private void setEffectSelected(EffectName effectName, boolean selected) {
        // Effects without a row, such as MIRROR_FILL on a non-editable shape, have no entry and
        // are skipped; a selected row shows its label at full opacity, others at 0.5.
        View effectView = effectViews.get(effectName);
        if (effectView != null) {
            effectView.findViewById(R.id.icon).setSelected(selected);
            ((TextView)effectView.findViewById(R.id.effectName)).setAlpha(selected ? 1f : .5f);
        }
    }
}
