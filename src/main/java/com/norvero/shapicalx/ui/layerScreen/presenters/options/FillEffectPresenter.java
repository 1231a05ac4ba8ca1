/*
 * Drives the fill-effect options for an object layer. It loads parameter sets for six fill
 * effects, takes the layer's first effect as current, and keeps a touch handler in the host that
 * edits the current effect's parameters. showModel must run before onCreate, since applyLayer sets
 * the layer, the params and the FillTool that later calls use. Switching effects removes the old
 * effect from the layer, carries line thickness and fill mode across, adds the new effect, and
 * swaps panels and the touch handler. On destroy, depending on the current screen, the effect is
 * removed and, unless the app is closing, the layer is saved and its list item refreshed.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.f.s.events.TouchHandlerChangedEvent;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.panels.gradient.messages.LockNextMessage;
import com.norvero.shapicalx.effects.effectParams.EffectParamName;
import com.norvero.shapicalx.effects.effectParams.EffectParams;
import com.norvero.shapicalx.effects.effectParams.GradientXParams;
import com.norvero.shapicalx.effects.effectParams.MirrorFillParams;
import com.norvero.shapicalx.effects.gesture.FillToolCache;
import com.norvero.shapicalx.effects.gesture.FillTool;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.FillMode;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.ShapeGObject;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.EffectsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.EffectsView;
import com.norvero.shapicalx.ui.layerScreen.enums.TouchHandlerType;
import com.norvero.shapicalx.ui.layerList.events.UpdateActiveLayerItemEvent;

import java.util.HashMap;
import java.util.Map;

public class FillEffectPresenter implements EffectsPresenter {
	private static final EffectName[] fillEffects = {
			EffectName.FILL, EffectName.NEON, EffectName.NOISE_FILL, EffectName.MIRROR_FILL,
			EffectName.GRADIENT_FILL, EffectName.GRADIENT_X_FILL};

	private EditorController host;
	private EffectsView view;
	private ObjectLayer layer;

	/**
	 * Tools panel shown for each fill effect; showToolsPanel looks up currentEffect here.
	 */
	private final Map<EffectName, PanelName> panelByEffect = new HashMap<EffectName, PanelName>() {{
		put(EffectName.FILL, PanelName.COLOR_OPTIONS);
		put(EffectName.NEON, PanelName.NEON_OPTIONS);
		put(EffectName.NOISE_FILL, PanelName.NOISE_OPTIONS);
		put(EffectName.MIRROR_FILL, PanelName.MIRROR_OPTIONS);
		put(EffectName.GRADIENT_FILL, PanelName.GRADIENT_OPTIONS);
		put(EffectName.GRADIENT_X_FILL, PanelName.GRADIENT_X_OPTIONS);
	}};

	/**
	 * Replaced as a whole in applyLayer, which fills it from host.loadEffectParams and puts the
	 * layer's own params under currentEffect.
	 */
	private Map<EffectName, EffectParams> paramsByEffect = new HashMap<>();
	private FillTool fillTool;
	private EffectName currentEffect = EffectName.FILL;

	/**
	 * lineThickness and fillMode are carried from one effect to the next on a switch; mirror fill
	 * has neither, so the last non-mirror values survive a pass through it.
	 */
	private float lineThickness;
	private FillMode fillMode;

	/**
	 * Set on APP_DESTROYED so that onDestroy skips invalidating, saving and re-rendering the
	 * layer.
	 */
	private boolean skipLayerUpdate = false;
	/**
	 * While true, refresh returns to the tools panel on a back press; while false, it shows the
	 * store instead.
	 */
	protected boolean isLocked = true;

	@Override
	public void showModel(EditorController host) {
		this.host = host;

		applyLayer((ObjectLayer) host.getLayerManager().getActiveLayer());
	}

	@Override
	public void attachView(EffectsView view) {
		this.view = Preconditions.checkNotNull(view);
	}

	@Override
	public void setLoading(boolean isLoading) {
	}

	@Override
	public boolean onMessage(Message message) {
		switch (message.getType()) {
			case BACK_PRESSED:
				refresh();
				return true;
			case APP_DESTROYED:
				skipLayerUpdate = true;
				return true;
			case ACTIVE_LAYER_CHANGED:
				// Non-object layers are ignored, since applyLayer casts to ObjectLayer. The old
				// effect is unhighlighted first because applyLayer replaces currentEffect.
				if (host.getLayerManager().getActiveLayer().getLayerType() == LayerType.OBJECT) {
					view.setEffectEnabled(currentEffect, false);
					applyLayer((ObjectLayer) host.getLayerManager().getActiveLayer());
					refreshLayerState();
				}
				return true;
			case CHANGE_EFFECT_TOUCH_HANDLER:
				// For any handler type but OBJECT, the effect's own painter is used when the
				// effects manager has one; otherwise fillTool takes over. Whichever is chosen is
				// given the current params before it is installed.
				if ((((TouchHandlerChangedEvent) message).getTouchHandlerType() != TouchHandlerType.OBJECT) &&
						(host.getEffectsManager().getPainter(currentEffect) != null)) {
					FillToolCache painter = host.getEffectsManager().getPainter(currentEffect);
					painter.setParams(paramsByEffect.get(currentEffect));
					host.setTouchHandler(painter);
					return true;
				}

				fillTool.setParams(paramsByEffect.get(currentEffect));
				host.setTouchHandler(fillTool);

				return true;
			case LOCK_NEXT:
				// Example: with isLocked true, a message carrying true sets isLocked to false and
				// disables all effects; a message carrying false leaves both unchanged.
				boolean lock = ((LockNextMessage) message).isLocked();
				// Only react when the lock state actually flips
				if (lock == isLocked) {
					isLocked = !lock;
					view.setAllEffectsEnabled(isLocked);
				}
				return true;
		}

		return false;
	}

	@Override
	public void onCreate() {
		refreshLayerState();
	}

	@Override
	public void onDestroy() {
		host.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

		// On LAYER the layer manager's effect is cleared and control falls into the LAYERS branch,
		// which turns off real-time gradient X and removes the effect. OPEN_PROJECT returns before
		// the save step, and any other screen goes straight to it.
		switch (host.getScreenRouter().getCurrentScreen()) {
			case LAYER:
				host.getLayerManager().setEffect(EffectName.NONE);
				// falls through
			case LAYERS:
				if (currentEffect == EffectName.GRADIENT_X_FILL) {
					((GradientXParams) paramsByEffect.get(EffectName.GRADIENT_X_FILL)).setRealTime(false);
				}
				host.removeEffect(currentEffect);
				break;
			case OPEN_PROJECT:
				return;
		}

		// Previews are invalidated before the async update and the save; the layer list is then
		// told which item to refresh by the layer's position.
		if (!skipLayerUpdate) {
			layer.invalidatePreviews();
			host.getProjectLoader().updateLayerAsync(layer);
			host.getProjectLoader().saveLayer(layer);
			host.postAction(ActionType.MSG_TO_LAYER_LIST, new UpdateActiveLayerItemEvent(layer.getLayerPos()), null);

			host.requestRender();
		}
		Log.d("DDDDDDDDD", "2");
	}

	@Override
	public void refresh() {
		if (isLocked) {
			host.onAction(ActionType.SHOW_BOTTOM_PANEL, null, null);
			host.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.NONE);
			host.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.TOOLS_PANEL);
			host.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
		} else {
			host.onAction(ActionType.SHOW_STORE, null, null);
		}
	}

	@Override
	public void onEffectSelected(EffectName effect) {
		// Reselecting the current effect returns at once, so its params, panels and touch handler
		// stay untouched.
		if (effect == currentEffect) {
			return;
		}

		view.setEffectEnabled(currentEffect, false);
		view.setEffectEnabled(effect, true);

		// Store settings for previous effect
		layer.removeEffect(currentEffect);
		// Example: FILL to MIRROR_FILL reads thickness and mode from FILL and hides the width
		// slider; a later MIRROR_FILL to NEON reads nothing, shows the slider again, and writes
		// the stored FILL values into NEON.
		if (currentEffect != EffectName.MIRROR_FILL) {
			lineThickness = paramsByEffect.get(currentEffect).getFloat(EffectParamName.LINE_THICKNESS);
			fillMode = (FillMode)paramsByEffect.get(currentEffect).getParam(EffectParamName.FILL_MODE);
		} else {
			host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.SHOW_WIDTH_SLIDER));
		}

		// Apply stored settings to new effect
		if (effect != EffectName.MIRROR_FILL) {
			paramsByEffect.get(effect).setParam(EffectParamName.LINE_THICKNESS, lineThickness);
			paramsByEffect.get(effect).setParam(EffectParamName.FILL_MODE, fillMode);
		} else {
			host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.HIDE_WIDTH_SLIDER));
		}
		// The new effect is added after the carried values are written, so the layer receives the
		// updated params.
		layer.addEffect(effect, paramsByEffect.get(effect));
		// The gradient line is hidden when leaving gradient fill and shown when entering it; this
		// first check still sees the old currentEffect.
		if (currentEffect == EffectName.GRADIENT_FILL) {
			host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.HIDE_GRADIENT_LINE));
		}
		if (effect == EffectName.GRADIENT_FILL) {
			host.onAction(ActionType.MSG_TO_PANEL, PanelType.CONTROLS, new SignalMessage(MsgType.SHOW_GRADIENT_LINE));
		}

		// Switch painter and set it to host
		currentEffect = effect;
		host.getLayerManager().setEffect(currentEffect);
		// Gradient X gets no controller from the effects manager, so the touch handler is
		// cleared. The null check below falls back to fillTool.
		if (currentEffect == EffectName.GRADIENT_X_FILL) {
			((GradientXParams)paramsByEffect.get(EffectName.GRADIENT_X_FILL)).setRealTime(true);
			host.setTouchHandler(null);
		} else {
			host.setTouchHandler(host.getEffectsManager().getPainter(currentEffect));
		}
		if (host.getTouchHandler() == null) {
			fillTool.setParams(paramsByEffect.get(currentEffect));
			host.setTouchHandler(fillTool);
		}

		// The tools panel follows the new currentEffect through panelByEffect.
		showToolsPanel();
		host.requestRender();
	}

	/**
	 * Resets every per-layer field: the current effect comes from the layer, fresh params are
	 * loaded, and the layer's own params replace the loaded ones for that effect.
	 */
	private void applyLayer(ObjectLayer oLayer) {
		layer = oLayer;

		currentEffect = layer.getFirstEffect();
		paramsByEffect = host.loadEffectParams(fillEffects);
		paramsByEffect.put(currentEffect, layer.getFirstEffectParams());

		((GradientXParams) paramsByEffect.get(EffectName.GRADIENT_X_FILL)).setRealTime(true);
		// When the layer already uses gradient X, the texture resource its params hold is released
		// through the host and GX_TEXTURE is set to null.
		if (currentEffect == EffectName.GRADIENT_X_FILL) {
			host.releaseResource(((GradientXParams) paramsByEffect.get(EffectName.GRADIENT_X_FILL)).getTextureResource());
			paramsByEffect.get(EffectName.GRADIENT_X_FILL).setParam(EffectParamName.GX_TEXTURE, null);
		}

		// Mirror fill params that have no texture are given the base layer's texture.
		if (((MirrorFillParams) paramsByEffect.get(EffectName.MIRROR_FILL)).getTexture() == null) {
			((MirrorFillParams) paramsByEffect.get(EffectName.MIRROR_FILL)).setMirrorTexture(host.getLayerManager().getBaseLayer().getTexture());
		}

		// Mirror fill has no line thickness or fill mode of its own, so the plain fill's values are used
		lineThickness = (currentEffect != EffectName.MIRROR_FILL) ?
				paramsByEffect.get(currentEffect).getFloat(EffectParamName.LINE_THICKNESS) :
				paramsByEffect.get(EffectName.FILL).getFloat(EffectParamName.LINE_THICKNESS);
		// Same fallback as lineThickness: on mirror fill, the fill mode comes from FILL.
		fillMode = (FillMode)paramsByEffect.get((currentEffect != EffectName.MIRROR_FILL) ? currentEffect : EffectName.FILL).getParam(EffectParamName.FILL_MODE);

		host.getLayerManager().setEffect(currentEffect);

		BaseObject object = layer.getGObject();
		// The flag passed to FillTool is true only for a shape object that is a plain shape.
		fillTool = new FillTool(host, (object.getObjectName() == GObjectName.SHAPE) && ((ShapeGObject) object).isPlainShape());
		fillTool.setObject(object);
		fillTool.setParams(paramsByEffect.get(currentEffect));

		// An existing touch handler is left in place; fillTool is installed only when none is set.
		if (host.getTouchHandler() == null) {
			host.setTouchHandler(fillTool);
		}
	}

	private void showToolsPanel() {
		host.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, panelByEffect.get(currentEffect));
	}

	/**
	 * Highlights currentEffect and shows its tools panel; it runs on create and after each change
	 * to another object layer.
	 */
	private void refreshLayerState() {
		showToolsPanel();
		view.setEffectEnabled(currentEffect, true);
		BaseObject object = layer.getGObject();
		// Mirror fill is hidden for text and non-plain shapes, and shown otherwise.
		if ((object.getObjectName() == GObjectName.TEXT) ||
				((object.getObjectName() == GObjectName.SHAPE) && !((ShapeGObject) object).isPlainShape())) {
			view.setEffectVisible(EffectName.MIRROR_FILL, false);
		} else {
			view.setEffectVisible(EffectName.MIRROR_FILL, true);
		}
	}

	@Override
	public void setVisible(boolean isVisible) {
	}

	@Override
	public int getHeight() {
		return host.getContext().getResources().getDimensionPixelSize(R.dimen.layerFillOPHeight);
	}

	@Override
	public void restoreState(Bundle savedState) {
	}

	@Override
	public Bitmap getPreviewBitmap() {
		return host.getThumbnail();
	}

	@Override
	public Bundle getSnapshot() {
		return null;
	}
}
