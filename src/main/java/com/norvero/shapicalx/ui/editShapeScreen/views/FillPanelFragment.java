/*
 * A fragment for the fill panel that wires an effect picker list, a gradient line and a mirror
 * point to a GradientEditView presenter, which is an EditShapePresenter by default. onCreateView
 * inflates the layout, listens for layout changes on the container and hooks up the controls'
 * listeners. It then builds one list item per offered effect, with a drawn icon and a label. User
 * actions go to the presenter: item clicks resolve to an effect name, and line or point drags
 * become gradient updates. The presenter calls back through the setters to update line colors,
 * points, type, the mirror path and control heights. Container layout changes reach the presenter
 * as bounds with the effect list's height taken off the bottom.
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

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.HSL;
import com.norvero.shapicalx.data.Point2f;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GradientType;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.gradient.contract.GradientEditPresenter;
import com.norvero.shapicalx.panels.gradient.contract.GradientEditView;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapePresenter;
import com.norvero.shapicalx.ui.views.CanvasDrawer;
import com.norvero.shapicalx.ui.views.CircularSegmentList;
import com.norvero.shapicalx.ui.views.CustomRendererView;
import com.norvero.shapicalx.ui.views.GradientLine;
import com.norvero.shapicalx.ui.views.MirrorPoint;
import com.norvero.shapicalx.ui.views.shapefills.AlphaCircleShape;
import com.norvero.shapicalx.ui.views.shapefills.BitmapShape;
import com.norvero.shapicalx.ui.views.shapefills.GradientCircleShape;
import com.norvero.shapicalx.ui.views.shapefills.MaskedBitmapShape;
import com.norvero.shapicalx.ui.views.shapefills.SquareBitmapShape;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillPanelFragment extends BaseAnimatedFragment implements
		GradientEditPresenter, GradientLine.EndPointsChangeListener, View.OnLayoutChangeListener, View.OnClickListener,
		GradientLine.PointSelectListener, MirrorPoint.OnScaleAndAngleChangeListener {

	private GradientEditView presenter;

	private CircularSegmentList effectList;
	private GradientLine gradientLine;
	private MirrorPoint mirrorPoint;
	private ViewGroup container;

	/**
	 * Two-way lookup between item views and effect names, both filled in populateEffects; clicks
	 * resolve through viewToEffect, and selection styling goes through effectToView.
	 */
	private Map<View, EffectName> viewToEffect = new HashMap<View, EffectName>();
	private Map<EffectName, View> effectToView = new HashMap<EffectName, View>();
	/**
	 * Both rects are reused by onLayoutChange to compare the current and previous bounds without
	 * allocating on every layout pass.
	 */
	private Rect newBounds = new Rect();
	private Rect oldBounds = new Rect();

	/**
	 * Order of the effect list. populateEffects walks it from the end, so GRADIENT_X_FILL becomes
	 * the first item and FILL the last.
	 */
	private final static EffectName[] effectNames = new EffectName[] {
			EffectName.FILL, EffectName.NEON, EffectName.NOISE_FILL,
			EffectName.MIRROR_FILL, EffectName.GRADIENT_FILL, EffectName.GRADIENT_X_FILL
	};

	public FillPanelFragment() {
		// Set in the constructor so the presenter exists before onCreateView asks it for
		// hasGradient and the preview bitmap.
		setPresenter(new EditShapePresenter());
	}

	@Override
	public void onShow() {
		gradientLine.setVisibility(View.GONE);
	}

	@Override
	public void onHide() {
		mirrorPoint.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		container.removeOnLayoutChangeListener(this);
		presenter.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.edit_shape_cp_layout, null);

		// Kept so that onDestroyView removes the listener from the same container it was added to.
		this.container = container;
		// Removed again in onDestroyView. Otherwise the container would keep calling this fragment after
		// teardown.
		this.container.addOnLayoutChangeListener(this);

		gradientLine = (GradientLine) view.findViewById(R.id.gradientLine);
		gradientLine.setOnEndPointsChangeListener(this);
		gradientLine.setOnPointSelectListener(this);

		mirrorPoint = (MirrorPoint) view.findViewById(R.id.mirrorPoint);
		mirrorPoint.setOnScaleAndAngleChangeListener(this);

		populateEffects(view, inflater);

		return view;
	}

	private void populateEffects(View current, LayoutInflater inflater) {
		// Renderers are built for every effect before the loop, so the presenter's preview bitmap
		// is requested even when the mirror item is then skipped.
		Map<EffectName, CanvasDrawer> effectRenderers = createEffectRenderers();
		effectList = (CircularSegmentList) current.findViewById(R.id.fillEffects);
		List<View> items = new ArrayList<>();
		// Read once, so the items offered reflect the presenter's state at view creation.
		boolean hasGradient = presenter.hasGradient();
		// items are added in reverse order; the mirror effect is only offered when the presenter allows it
		for(int i = effectNames.length - 1; i >= 0; i--) {
			EffectName effectName = effectNames[i];
			if(effectName == EffectName.MIRROR_FILL && !hasGradient) continue;
			final View view = inflater.inflate(R.layout.edit_shape_cp_effect_item, null);
			((CustomRendererView) view.findViewById(R.id.icon)).setCustomRenderer(effectRenderers.get(effectName));
			((TextView) view.findViewById(R.id.effectName)).setText(effectNames[i].getStringResource());
			view.setOnClickListener(this);
			viewToEffect.put(view, effectName);
			effectToView.put(effectName, view);
			// Each item starts deselected, with its icon not selected and its label at half
			// opacity.
			setEffectSelected(effectName, false);
			items.add(view);
		}
		// The list gets all items in one call after the loop.
		effectList.setItems(items);
	}

	/**
	 * An effect with no item, such as MIRROR_FILL when it was skipped, finds no entry in
	 * effectToView and is ignored.
	 */
	private void setEffectSelected(EffectName name, boolean isSelected) {
		View view = effectToView.get(name);
		if(view != null) {
			view.findViewById(R.id.icon).setSelected(isSelected);
			((TextView) view.findViewById(R.id.effectName)).setAlpha(isSelected ? 1f : 0.5f);
		}
	}

	@Override
	public int getSelectedIndex() {
		return effectList.getListHeight();
	}

	/**
	 * Maps every name in effectNames to the drawer for its icon: FILL and GRADIENT_FILL are drawn
	 * in code, MIRROR_FILL uses the presenter's preview bitmap, and the rest use drawable
	 * resources.
	 */
	private Map<EffectName, CanvasDrawer> createEffectRenderers() {
		CanvasDrawer fillRenderer = new AlphaCircleShape();
		Map<EffectName, CanvasDrawer> effectRenderers = new HashMap<EffectName, CanvasDrawer>();
		effectRenderers.put(EffectName.FILL, fillRenderer);
		effectRenderers.put(EffectName.NEON, new SquareBitmapShape(context, R.drawable.neon_icon));
		effectRenderers.put(EffectName.NOISE_FILL, new BitmapShape(context, R.drawable.noise_icon));
		effectRenderers.put(EffectName.MIRROR_FILL, new MaskedBitmapShape(presenter.getPreviewBitmap()));
		effectRenderers.put(EffectName.GRADIENT_FILL, new GradientCircleShape());
		effectRenderers.put(EffectName.GRADIENT_X_FILL, new BitmapShape(context, R.drawable.gradient_x_icon));
		return effectRenderers;
	}
	
	public GradientEditView getPresenter() {
		return presenter;
	}

	@Override
	public GradientEditView getEditorView() {
		return getPresenter();
	}

	@Override
	public void restoreState(Bundle savedState) {
		PresenterHelper.restoreSnapshot(this, savedState);
	}

	/**
	 * Attaches this fragment to the presenter straight away, so the presenter can call back into
	 * it from then on.
	 */
	public void setPresenter(GradientEditView presenter) {
		Preconditions.checkNotNull(presenter);
		this.presenter = presenter;
		this.presenter.attachView(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView in the fragment lifecycle, so the controls the presenter updates
		// through the setters already exist.
		presenter.onCreate();
	}

	@Override
	public Bundle getSnapshot() {
		return PresenterHelper.createSnapshot(this);
	}

	/**
	 * Reacts only when the container's bounds actually change. For example, a container at
	 * 0,0,1080,1920 with a 300-pixel effect list gives the presenter bounds of 0,0,1080,1620.
	 */
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		oldBounds.set(left, top, right, bottom);
		newBounds.set(oldLeft, oldTop, oldRight, oldBottom);
		if(!oldBounds.equals(newBounds)) {
			// the effect list covers the bottom of the container
			int height = effectList.getListHeight();
			presenter.setBounds(left, top, right, bottom - height);
		}
	}

	@Override
	public void reset() {
		gradientLine.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Clicks on views that are not effect items have no entry and are ignored.
		EffectName name = viewToEffect.get(v);
		if(name == null) return;
		presenter.setEffect(name);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// When getView returns null, none of the controls are touched.
		if(getView() == null) return;
		gradientLine.setEnabled(enabled);
		mirrorPoint.setEnabled(enabled);
		effectList.setEnabled(enabled);
	}

	@Override
	public void onEndPointsChanged(Point2f start, Point2f end) {
		// The type is read from the line itself, so the presenter receives the type currently
		// shown with the new end points.
		presenter.setGradient(start, end, gradientLine.getGradientType());
	}

	@Override
	public Rect getBounds() {
		// The bounds reported are those of the effect list, as computed by Utils.getViewRect.
		return Utils.getViewRect(effectList);
	}

	@Override
	public void onScaleAndAngleChanged(float startX, float startY, float endX,
			float endY) {
		// Mirror point changes are forwarded as raw start and end coordinates.
		presenter.setGradientLine(startX, startY, endX, endY);
	}

	@Override
	public void setEndColor(HSL color) {
		gradientLine.setColor1(color);
	}

	@Override
	public void setHsl(HSL color) {
		gradientLine.setColor2(color);
	}

	@Override
	public void setPoints(Point2f start, Point2f end) {
		gradientLine.setStart(start);
		gradientLine.setEnd(end);
		
	}

	@Override
	public void refresh() {
		gradientLine.setVisibility(View.VISIBLE);
	}

	@Override
	public void apply() {
		mirrorPoint.setVisibility(View.GONE);
	}

	@Override
	public void onPointSelected(GradientLine.PointType pointType) {
		presenter.selectPoint(pointType);
	}

	@Override
	public void setEffectEnabled(EffectName name, boolean isEnabled) {
		// The same styling as setEffectSelected: the icon's selected state plus full or half label
		// opacity.
		setEffectSelected(name, isEnabled);
	}

	@Override
	public void setGradientType(GradientType type) {
		gradientLine.setGradientType(type);
	}

	@Override
	public void setPointPosition(float x, float y, float size) {
		gradientLine.setSizeAndScale(x, y, size);
	}

	@Override
	public void setCenter(float x, float y) {
		mirrorPoint.setScaleAndAngle(x, y);
	}

	@Override
	public void setClipPath(Path path, float scale) {
		mirrorPoint.setPath(path, scale);
	}

	@Override
	public void setRectArea(RectF rect) {
		// Only the height follows the rect, truncated to whole pixels, so 250.7 becomes 250;
		// requestLayout applies the changed params.
		mirrorPoint.getLayoutParams().height = (int) rect.height();
		mirrorPoint.requestLayout();
	}

	@Override
	public void setBoundsRect(RectF rect) {
		// As in setRectArea, the height is truncated to an int, and a new layout pass picks it up.
		gradientLine.getLayoutParams().height = (int) rect.height();
		gradientLine.requestLayout();
	}
}
