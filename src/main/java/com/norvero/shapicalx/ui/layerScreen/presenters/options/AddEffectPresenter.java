/*
 * Builds the list of effects that can be added to the active layer and opens the matching effect
 * screen when one is tapped. showModel filters a fixed effect order against the active layer's
 * type and background flag and turns the result into image-and-text items, which onCreate hands to
 * the view. So showModel must run before onCreate, and attachView before any call that touches the
 * view. The filtered effect list is kept beside the items so an adapter position maps back to its
 * effect. When the active layer changes, the list is rebuilt only if the layer type or background
 * flag differs from the values cached at the last build.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters.options;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.layers.adapters.PositionListener;
import com.norvero.shapicalx.layers.items.ImageWithTextItem;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.effects.EffectsManager;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.EffectTarget;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.ImageLayer;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOptionsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOptionsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEffectPresenter implements LayerOptionsPresenter, PositionListener {
	/**
	 * Display order of the candidate effects; every filtered list keeps this order, so the
	 * positions in the view follow it.
	 */
	private static final EffectName[] effectOrder = {
			EffectName.PIXELATE, EffectName.GLOW, EffectName.SHADOW, EffectName.DISTORTION, EffectName.BRUSH, EffectName.BLUR
	};

	/**
	 * Maps each effect in effectOrder to the screen that onPositionSelected opens for it.
	 */
	private static final Map<EffectName, Screen> screenByEffect = new HashMap<EffectName, Screen>() {{
		put(EffectName.PIXELATE, Screen.PIXELATE);
		put(EffectName.GLOW, Screen.GLOW);
		put(EffectName.SHADOW, Screen.SHADOW);
		put(EffectName.DISTORTION, Screen.DISTORTION);
		put(EffectName.BRUSH, Screen.BRUSH);
		put(EffectName.BLUR, Screen.BLUR);
	}};

	private LayerOptionsView view;
	private EditorController host;

	/**
	 * layerType and glowDisabled are cached at each build; onMessage compares them with the new
	 * active layer to decide whether a rebuild is needed.
	 */
	private LayerType layerType;
	private boolean glowDisabled;

	private List<LayerItem> effectItems;
	private List<EffectName> effectList;

	@Override
	public void showModel(EditorController host) {
		this.host = host;

		effectItems = buildEffectItems();
	}

	/**
	 * Also refreshes layerType and glowDisabled as a side effect. Example: for an image layer that
	 * is the background, every OBJECT-target effect and GLOW are dropped, while a non-background
	 * image layer keeps GLOW.
	 */
	private List<EffectName> buildEffectList() {
		List<EffectName> effects = new ArrayList<>();

		EffectsManager effectsManager = host.getEffectsManager();

		Layer activeLayer = host.getLayerManager().getActiveLayer();
		layerType = activeLayer.getLayerType();
		// The ImageLayer cast runs only after the IMAGE type check passes, because &&
		// short-circuits.
		glowDisabled = (layerType == LayerType.IMAGE) && ((ImageLayer) activeLayer).isBackground();

		for (int i = 0; i < effectOrder.length; i++) {
			EffectName effect = effectOrder[i];
			boolean add = true;

			// Object-only effects are offered for object layers only
			if ((effectsManager.getEffect(effect).getTarget() == EffectTarget.OBJECT) && (layerType != LayerType.OBJECT)) {
				add = false;
			}

			if ((layerType == LayerType.IMAGE) && (effect == EffectName.GLOW) && glowDisabled) {
				add = false;
			}

			if (add) {
				effects.add(effect);
			}
		}

		return effects;
	}

	private List<LayerItem> buildEffectItems() {
		// effectList is stored so onPositionSelected can map a position back to an effect; the
		// items are built in the same order, so indexes line up.
		effectList = buildEffectList();

		List<LayerItem> layerItems = new ArrayList<>();
		for (EffectName effect : effectList) {
			layerItems.add(new ImageWithTextItem(effect.getStringResource(), effect.getImageResource()));
		}

		return layerItems;
	}

	@Override
	public void attachView(LayerOptionsView view) {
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
			case ACTIVE_LAYER_CHANGED:
				Layer activeLayer = host.getLayerManager().getActiveLayer();
				// The ImageLayer cast is reached only when the cached type is IMAGE and the first
				// test was false, so the active layer is then also an image layer.
				if ((layerType != activeLayer.getLayerType()) ||
						((layerType == LayerType.IMAGE) && (glowDisabled != ((ImageLayer) activeLayer).isBackground()))) {
					effectItems = buildEffectItems();
					view.showEffects(effectItems);
				}
				// Re-cached in both branches; after a rebuild these equal what buildEffectList
				// already set.
				layerType = activeLayer.getLayerType();
				glowDisabled = (layerType == LayerType.IMAGE) && ((ImageLayer) activeLayer).isBackground();
				return true;
		}

		return false;
	}

	@Override
	public void onCreate() {
		view.showEffects(effectItems);
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void refresh() {
		// A back press leaves this options panel and shows the bottom panel with no controls or
		// options panel.
		host.onAction(ActionType.SHOW_BOTTOM_PANEL, null, null);
		host.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.NONE);
		host.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.NONE);
	}

	@Override
	public void setVisible(boolean isVisible) {
		view.setEnabled(isVisible);
	}

	@Override
	public int getHeight() {
		return host.getContext().getResources().getDimensionPixelSize(R.dimen.layerAddEffectOPHeight);
	}

	@Override
	public void restoreState(Bundle savedState) {
	}

	@Override
	public Bundle getSnapshot() {
		return null;
	}

	@Override
	public void onPositionSelected(int position) {
		// position is an index into the filtered effectList, not into effectOrder, so each removed
		// effect shifts the later ones down by one.
		EffectName effect = effectList.get(position);
		Screen screen = screenByEffect.get(effect);

		host.onAction(ActionType.GO_TO_SCREEN, screen, null);
	}

}
