/*
 * Shows the fill effect buttons and keeps them in step with an EffectsPresenter. onCreateView
 * binds each button in idToEffect to a preview renderer and a label and stores both per effect.
 * onActivityCreated then resets every button to unselected before calling presenter.onCreate, so
 * the presenter's calls to setEffectEnabled, setEffectVisible and setAllEffectsEnabled decide the
 * final look. Button clicks map back through idToEffect to presenter.onEffectSelected.
 */
package com.norvero.shapicalx.ui.layerScreen.views.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.EffectsPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.options.EffectsView;
import com.norvero.shapicalx.ui.layerScreen.presenters.options.FillEffectPresenter;
import com.norvero.shapicalx.ui.views.CanvasDrawer;
import com.norvero.shapicalx.ui.views.CustomRendererView;
import com.norvero.shapicalx.ui.views.shapefills.AlphaCircleShape;
import com.norvero.shapicalx.ui.views.shapefills.BitmapShape;
import com.norvero.shapicalx.ui.views.shapefills.GradientCircleShape;
import com.norvero.shapicalx.ui.views.shapefills.MaskedBitmapShape;
import com.norvero.shapicalx.ui.views.shapefills.SquareBitmapShape;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.HashMap;
import java.util.Map;

public class FillOptionsFragment
        extends BaseAnimatedFragment
        implements EffectsView,
                   View.OnClickListener {

    private EffectsPresenter presenter;

    /**
     * Must stay the exact inverse of effectToId; a new effect needs an entry in both maps, a
     * drawer in buildRenderers and a matching button in the layout.
     */
    private final Map<Integer, EffectName> idToEffect = new HashMap<Integer, EffectName>() {{
        put( R.id.colorBtn, EffectName.FILL);
        put( R.id.neonBtn, EffectName.NEON);
        put( R.id.noiseBtn, EffectName.NOISE_FILL);
        put( R.id.mirrorBtn, EffectName.MIRROR_FILL);
        put( R.id.gradientBtn, EffectName.GRADIENT_FILL);
        put( R.id.gradientXBtn, EffectName.GRADIENT_X_FILL);
    }};

    /**
     * setEffectVisible unboxes a lookup in this map, so an effect absent from it throws a
     * NullPointerException.
     */
    private final Map<EffectName, Integer> effectToId = new HashMap<EffectName, Integer>() {{
        put( EffectName.FILL, R.id.colorBtn);
        put( EffectName.NEON, R.id.neonBtn);
        put( EffectName.NOISE_FILL, R.id.noiseBtn);
        put( EffectName.MIRROR_FILL, R.id.mirrorBtn);
        put( EffectName.GRADIENT_FILL, R.id.gradientBtn);
        put( EffectName.GRADIENT_X_FILL, R.id.gradientXBtn);
    }};

    /**
     * Filled by bindEffectButtons and empty until onCreateView has run.
     */
    private Map<EffectName, CustomRendererView> effectRenderers = new HashMap<>();
    private Map<EffectName, AppCompatTextView> effectLabels = new HashMap<>();
    private View backButton;

    public FillOptionsFragment() {
        // Attached in the constructor so that the presenter exists before buildRenderers asks it
        // for a preview bitmap.
        setPresenter(new FillEffectPresenter());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layer_op_fill_layout, null);

        bindEffectButtons( root);

        backButton = root.findViewById(R.id.backBtn);
        backButton.setOnClickListener(new FillOptionsBackClickListener( this));

        return root;
    }

    private void bindEffectButtons(View root) {
        // This local map of drawers shadows the effectRenderers field, which is why the field is
        // written through this. below.
        Map<EffectName, CanvasDrawer> effectRenderers = buildRenderers();

        for (Map.Entry<Integer, EffectName> entry : idToEffect.entrySet()) {
            int layoutId = entry.getKey();
            EffectName effect = entry.getValue();

            // Each button layout must hold children with the ids icon and effectName, or the calls
            // below fail with a NullPointerException.
            View view = root.findViewById( layoutId);
            CustomRendererView rendererView = view.findViewById(R.id.icon);
            AppCompatTextView label = view.findViewById( R.id.effectName);
            // The fragment itself handles these clicks, so onClick only ever sees ids that are
            // keys of idToEffect.
            view.setOnClickListener( this);
            rendererView.setCustomRenderer( effectRenderers.get(effect));
            label.setText( effect.getStringResource());

            this.effectRenderers.put( effect, rendererView);
            this.effectLabels.put( effect, label);
        }
    }

    /**
     * Built anew on every onCreateView, with one drawer per effect; the mirror preview comes from
     * the presenter, and the others are fixed shapes or drawable resources.
     */
    private Map<EffectName, CanvasDrawer> buildRenderers() {

        AlphaCircleShape fillRenderer = new AlphaCircleShape();
        Map<EffectName, CanvasDrawer> map = new HashMap<>();

        map.put( EffectName.FILL, fillRenderer);
        map.put( EffectName.NEON, new SquareBitmapShape(context, R.drawable.neon_icon));
        map.put( EffectName.NOISE_FILL, new BitmapShape(context, R.drawable.noise_icon));
        map.put( EffectName.MIRROR_FILL, new MaskedBitmapShape(presenter.getPreviewBitmap()));
        map.put( EffectName.GRADIENT_FILL, new GradientCircleShape());
        map.put( EffectName.GRADIENT_X_FILL, new BitmapShape(context, R.drawable.gradient_x_icon));

        return map;
    }

    @Override
    public EffectsPresenter getEditorView() {
        return getPresenter();
    }

    public EffectsPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot( this, state);
    }

    public void setPresenter(EffectsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    public void onBackClick(View view) {
        presenter.refresh();
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setEffectEnabled(EffectName name, boolean enabled) {
        CustomRendererView renderer = effectRenderers.get(name);
        AppCompatTextView label = effectLabels.get( name);
        // Skips effects that have no bound views, such as calls made before onCreateView.
        if ( renderer != null && label != null) {
            renderer.setSelected( enabled);
            label.setAlpha( enabled ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears every button to unselected and dimmed so that presenter.onCreate, called next,
        // applies the current state from a known start.
        for (EffectName effect : effectRenderers.keySet()) {
            CustomRendererView renderer = effectRenderers.get(effect);
            AppCompatTextView label = effectLabels.get( effect);
            renderer.setSelected( false);
            label.setAlpha( DisplayConstants.inactiveAlpha);
        }
        presenter.onCreate();
    }

    @Override
    public void onClick(View view) {
        // The back button has its own listener, so only effect buttons reach here and the lookup
        // finds an effect.
        presenter.onEffectSelected( idToEffect.get( view.getId()));
    }

    @Override
    public void setEffectVisible(EffectName effect, boolean visible) {
        // getView() is null before onCreateView and after the view is destroyed, and calls made
        // then do nothing.
        if ( getView() != null) {
            int id = effectToId.get(effect);
            getView().findViewById(id).setVisibility( visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot( this);
    }

    @Override
    public void setAllEffectsEnabled(boolean enabled) {
        // Only the back button is dimmed here; the effect buttons keep their own alpha.
        backButton.setAlpha( enabled ? DisplayConstants.activeAlpha : DisplayConstants.inactiveAlpha);
    }
}
