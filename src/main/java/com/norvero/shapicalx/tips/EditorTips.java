/*
 * Shows step-by-step tips for the layer workflow when the editor screen changes: on LAYER it
 * highlights the top panel's layer button and places a tip below it, on LAYERS it highlights the
 * merge view's preview area and places an add tip below the top panel, and on CHOOSE_OBJECT it
 * asks the controller to remove the active guide. Panel lookups use the screen router stored by
 * attach, so attach must run before any screen change.
 */
package com.norvero.shapicalx.tips;

import android.graphics.Rect;
import android.view.View;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.TipConfigurator;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.NavigationState;
import com.norvero.shapicalx.layers.contract.MergeView;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.LayerMenuView;
import com.norvero.shapicalx.utils.Utils;

public class EditorTips extends TipManager
{
    /**
     * Set in attach from the controller's screen router; null until then.
     */
    private NavigationState panelManager;

    private void showLayersTip(Rect rect)
    {
        // Lifts the rectangle's bottom edge by a tenth of its height, so the bottom-aligned tip
        // starts slightly inside the button, e.g. bounds 200 px tall move up 20 px; the passed
        // Rect itself is changed.
        int tipHeight = (int) (0.1f * rect.height());
        rect.bottom -= tipHeight;
        showTip("tapToOpenLayersTip", host.getContext().getString(R.string.tapToOpenLayers), TipConfigurator.Align.BOTTOM, rect);
    }

    private void removeActiveGuide ()
    {
        host.onAction(ActionType.REMOVE_ACTIVE_GUIDE, null, null);
    }

    private void showLayerButtonTip()
    {
        BaseAnimatedFragment fragment = panelManager.getPanel(PanelType.TOP);
        if (fragment instanceof LayerMenuView)
        {
            LayerMenuView layerView = (LayerMenuView) fragment;
            // The hit area must be registered before showHighlight, which looks the rectangle up
            // by the same key.
            addHitArea("layerBtn", layerView.getBounds());
            showHighlight("layerBtn");

            showLayersTip(layerView.getBounds());
        }
    }

    private void showAddButtonTip()
    {
        BaseAnimatedFragment fragment = panelManager.getPanel(PanelType.TOP);
        if (fragment instanceof MergeView)
        {
            MergeView mergeView = (MergeView) fragment;
            addHitArea("addBtn", mergeView.getPreviewRect());
            showHighlight("addBtn");

            showAddTip();
        }
    }

    private void showAddTip()
    {
        View main = panelManager.getPanelView(PanelType.TOP);
        showTip("tapToAddTip", host.getContext().getString(R.string.tapToAddNewObject), TipConfigurator.Align.BOTTOM, Utils.getViewRect(main));
    }

    @Override
    public void attach(EditorController controller)
    {
        super.attach(controller);
        panelManager = controller.getScreenRouter();
    }

    @Override
    public void onScreenChanged(Screen screen)
    {
        super.onScreenChanged(screen);
        switch (screen)
        {
            case LAYER:
                showLayerButtonTip();
                break;
            case LAYERS:
                showAddButtonTip();
                break;
            case CHOOSE_OBJECT:
                removeActiveGuide();
                break;
        }
    }
}
