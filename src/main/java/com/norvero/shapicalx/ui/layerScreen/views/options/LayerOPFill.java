/*
 * Fill-effect chooser panel: six fixed buttons, one per fill EffectName, each with a
 * custom-rendered icon and a label, plus a back button. Two maps, kept by hand, translate between
 * button ids and effect names. Clicks go from id to effect to presenter.selectEffect, while
 * setEffectSelected and setEffectVisible go from effect to icon, label or button id. bindButtons
 * fills effectRenderers and effectLabels during onCreateView. Before populate, c resets every icon
 * and label to unselected, so the presenter starts from a blank selection.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPFillPresenterContract;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.LayerOPFillView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.LayerOPFillPresenter;
import com.norvero.shapicalx.ui.views.CustomRenderer;
import com.norvero.shapicalx.ui.views.CustomRendererView;
import com.norvero.shapicalx.ui.views.renderers.FillRenderer;
import com.norvero.shapicalx.ui.views.renderers.GradientRenderer;
import com.norvero.shapicalx.ui.views.renderers.IconRenderer;
import com.norvero.shapicalx.ui.views.renderers.MirrorRenderer;
import com.norvero.shapicalx.ui.views.renderers.NeonRenderer;
import com.norvero.shapicalx.utils.AlphaValues;

import java.util.HashMap;
import java.util.Map;

/**
 * A view displaying the available fill effects.
 *
 */
public class LayerOPFill extends PanelFragment
        implements LayerOPFillView, View.OnClickListener {

    private View backBtn;

    /**
     * Maps each button id to its effect; bindButtons and onClick read it. It must hold exactly the
     * same pairs as buttonIdsByEffect, in reverse.
     */
    private final Map<Integer, EffectName> effectButtonIds = new HashMap<Integer, EffectName>() {{
        put(R.id.colorBtn, EffectName.FILL);
        put(R.id.neonBtn, EffectName.NEON);
        put(R.id.noiseBtn, EffectName.NOISE_FILL);
        put(R.id.mirrorBtn, EffectName.MIRROR_FILL);
        put(R.id.gradientBtn, EffectName.GRADIENT_FILL);
        put(R.id.gradientXBtn, EffectName.GRADIENT_X_FILL);
    }};

    /**
     * Reverse of effectButtonIds and read only by setEffectVisible, which unboxes the looked-up
     * id. Any effect the presenter may show or hide therefore needs an entry here, or that call
     * throws NullPointerException.
     */
    private final Map<EffectName, Integer> buttonIdsByEffect = new HashMap<EffectName, Integer>() {{
        put(EffectName.FILL, R.id.colorBtn);
        put(EffectName.NEON, R.id.neonBtn);
        put(EffectName.NOISE_FILL, R.id.noiseBtn);
        put(EffectName.MIRROR_FILL, R.id.mirrorBtn);
        put(EffectName.GRADIENT_FILL, R.id.gradientBtn);
        put(EffectName.GRADIENT_X_FILL, R.id.gradientXBtn);
    }};

    /**
     * Filled by bindButtons under the same keys as effectLabels. c and setEffectSelected look up
     * both maps with one key, so the two maps must stay in step.
     */
    private Map<EffectName, CustomRendererView> effectRenderers = new HashMap<>();
    private Map<EffectName, AppCompatTextView> effectLabels = new HashMap<>();

    private LayerOPFillPresenterContract presenter;

    public LayerOPFill() {
        super();

        setPresenter(new LayerOPFillPresenter());
    }

    /**
     * Builds one renderer per fill effect for the button icons. It reads the context field and
     * presenter.getPreview(), so both must be available when bindButtons runs during onCreateView.
     * Only the mirror icon takes presenter state; the others are fixed renderers or drawables.
     */
    private Map<EffectName, CustomRenderer> createEffectIcons() {
        FillRenderer colorRenderer = new FillRenderer();

        Map<EffectName, CustomRenderer> icons = new HashMap<>();

        icons.put(EffectName.FILL, colorRenderer);
        icons.put(EffectName.NEON, new NeonRenderer(context, R.drawable.neon_icon));
        icons.put(EffectName.NOISE_FILL, new IconRenderer(context, R.drawable.noise_icon));
        icons.put(EffectName.MIRROR_FILL, new MirrorRenderer(presenter.getPreview()));
        icons.put(EffectName.GRADIENT_FILL, new GradientRenderer());
        icons.put(EffectName.GRADIENT_X_FILL, new IconRenderer(context, R.drawable.gradient_x_icon));

        return icons;
    }

    private void bindButtons(View view) {
        // map effects to renderers

        Map<EffectName, CustomRenderer> effectDrawables = createEffectIcons();

        // bind views

        for(Map.Entry<Integer, EffectName> entry : effectButtonIds.entrySet()) {
            int buttonId = entry.getKey();
            EffectName effectName = entry.getValue();

            // Each id must exist in layer_op_fill_layout and contain icon and effectName children;
            // otherwise the calls below throw NullPointerException.
            View button = view.findViewById(buttonId);
            CustomRendererView icon = button.findViewById(R.id.icon);
            AppCompatTextView label = button.findViewById(R.id.effectName);

            button.setOnClickListener(this);
            icon.setCustomRenderer(effectDrawables.get(effectName));
            label.setText(effectName.getStringResource());

            // Icons and labels are stored by effect so later presenter calls can reach them
            // without searching the view tree.
            effectRenderers.put(effectName, icon);
            effectLabels.put(effectName, label);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layer_op_fill_layout, null);

        bindButtons(view);

        backBtn = view.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(v -> presenter.closePanels());

        return view;
    }

    @Override
    public void setBackVisible(boolean visible) {
        // The back button is only dimmed, never hidden, and its click listener stays set, so it
        // still reacts to taps while dimmed.
        backBtn.setAlpha(visible
                        ? AlphaValues.ENABLED_ALPHA
                        : AlphaValues.DISABLED_ALPHA);
    }

    /**
     * L I S T E N E R S
     */

        @Override
        public void onClick(View v) {
            // Only the six buttons bound in bindButtons use this listener, so every click resolves
            // to an effect through effectButtonIds.
            presenter.selectEffect(effectButtonIds.get(v.getId()));
        }

    @Override
    public void u4() {
        super.u4();

        presenter.hidePanels();
    }

    @Override
    public void setEffectSelected(EffectName effectName, boolean selected) {
        CustomRendererView icon = effectRenderers.get(effectName);
        TextView label = effectLabels.get(effectName);

        // Effects with no bound button, or calls made before bindButtons has filled the maps, are
        // ignored without error.
        if(icon != null && label != null) {
            icon.setSelected(selected);
            label.setAlpha(selected
                    ? AlphaValues.ENABLED_ALPHA
                    : AlphaValues.DISABLED_ALPHA);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public LayerOPFillPresenterContract getPresenter() {
        return presenter;
    }

    public void setPresenter(LayerOPFillPresenterContract presenter) {
        j.a(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);

        // Clears any selection left on the icons and labels, so that after populate only effects
        // the presenter marks through setEffectSelected appear selected.
        for(EffectName effectName : effectRenderers.keySet()) {
            CustomRendererView icon = effectRenderers.get(effectName);
            TextView label = effectLabels.get(effectName);

            icon.setSelected(false);
            label.setAlpha(AlphaValues.DISABLED_ALPHA);
        }

        presenter.populate();
    }

    @Override
    public void setEffectVisible(EffectName effectName, boolean visible) {
        // Looks the button up through f4() on every call instead of caching it, and does nothing
        // when f4() returns null.
        if(f4() != null) {
            f4().findViewById(buttonIdsByEffect.get(effectName))
                    .setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {

    }
}
