/*
 * Presents the layer list. onCreate copies the layer stack into the view in reverse, so the
 * highest stack position comes first. Each row action converts its list position to a stack index,
 * sends the matching ActionType to the EditorController, then updates the cached layerCount and
 * selectedIndex. showModel must run before onCreate and any action, since it supplies host,
 * layerStack, preferences and context. onCreate schedules a ShowTipsRunnable for one-time tips,
 * and onDestroy either cancels it or removes the tip it showed.
 */
package com.norvero.shapicalx.layers.presenter;

import android.content.Context;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.layers.contract.LayerListContract;
import com.norvero.shapicalx.layers.contract.LayerListView;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapePresenter;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;

import java.util.ArrayList;
import java.util.Collections;

public class LayerListPresenterImpl implements LayerListContract {

    Context context;
    /**
     * A cached copy of the stack size, kept in step by insertLayer and removeLayerAt. Every index
     * conversion depends on it.
     */
    private int layerCount;
    /**
     * A list position, -1 until onCreate. It is recomputed from the active layer's stack position
     * as layerCount - pos - 1.
     */
    private int selectedIndex = -1;
    /**
     * Set when the hold-and-drag tip is shown, so that selection and onDestroy know to remove it.
     */
    private boolean tipShown = false;
    private EditorController host;

    LayerListView view;
    AppSettings preferences;
    LayerController layerStack;
    /**
     * Holds the scheduled ShowTipsRunnable until it runs; the runnable sets this field back to
     * null itself.
     */
    Runnable pendingTip;

    @Override
    public void showLayersTip() {
        showLayersMsgTip();
    }

    @Override
    public void moveLayer(int oldPos, int newPos) {
        // Example: with 5 layers, moving list row 0 to row 2 sends stack positions 4 and 2. The
        // selection is then read back from the active layer, since the move can change its
        // position.
        final int i1 = layerCount - oldPos - 1;
        final int i2 = layerCount - newPos - 1;
        host.onAction(ActionType.SET_LAYER_POS, i1, i2);
        selectedIndex = layerCount - layerStack.getActiveLayer().getLayerPos() - 1;
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        layerStack = host.getLayerManager();
        preferences = host.getPreferences();
        context = host.getContext();
    }

    @Override
    public void openEffectScreen(EffectName name, int position) {
        // The layer is activated and the LAYER trace is cleared before the screen change is
        // requested.
        host.onAction(ActionType.SET_ACTIVE_LAYER, toDisplayIndex(position), null);
        host.onAction(ActionType.CLEAR_TRACE, Screen.LAYER, null);
        host.onAction(ActionType.GO_TO_SCREEN, name, null);
    }

    @Override
    public void attachView(LayerListView view) {
        this.view = Preconditions.checkNotNull(view);
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void selectLayer(int position) {
        if (tipShown) {
            // Selecting a row removes the hold-and-drag tip and clears its preference, so
            // showHoldAndDragTip will not show it again.
            host.onAction(ActionType.REMOVE_TIP, "showHoldAndDragTip", null);
            preferences.setBoolean("showHoldAndDragTip", false);
        }
        selectLayerAt(position);
    }

    @Override
    public void openLayerScreen(int position) {
        host.onAction(ActionType.SET_ACTIVE_LAYER, toDisplayIndex(position), null);
        host.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, null);
        host.onAction(ActionType.SELECT_ANIMATION, null, null);
    }

    @Override
    public void cloneLayer(int position) {
        // Example: with 4 layers, list row 1 is stack index 2. The clone is read at stack index 3
        // and inserted at list position 4 + 1 - 3 - 1 = 1, the clicked row, which pushes the
        // original down. layerCount is incremented only inside insertLayer, after this position is
        // computed, so the + 1 accounts for the new layer.
        final int i = toDisplayIndex(position);
        host.onAction(ActionType.CLONE_LAYER, i, null);
        insertLayer(layerStack.getLayer(i + 1), layerCount + 1 - (i + 1) - 1);
        selectedIndex = layerCount - layerStack.getActiveLayer().getLayerPos() - 1;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void removeLayer(int position) {
        // The trace is cleared before the removal, and the local list is updated only after the
        // host action.
        host.onAction(ActionType.CLEAR_TRACE, Screen.LAYER, null);
        host.onAction(ActionType.REMOVE_LAYER, toDisplayIndex(position), null);
        removeLayerAt(position);
    }

    @Override
    public void editLayer(int position) {
        final int i = toDisplayIndex(position);
        // Only object layers are editable; other types are ignored. SET_ACTIVE_LAYER must come
        // before createEditShapeScreen, because that method reads the active layer's primary
        // effect.
        if (layerStack.getLayer(i).getLayerType() == LayerType.OBJECT) {
            host.onAction(ActionType.SET_ACTIVE_LAYER, i, null);
            host.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_SHAPE, createEditShapeScreen());
        }
    }

    @Override
    public void toggleLayerVisibility(int position) {
        final int index = toDisplayIndex(position);
        // Whether the toggled row is selected is taken before the host action, because the active
        // layer is re-read afterwards.
        final boolean upd = selectedIndex == position;

        host.onAction(ActionType.CHANGE_LAYER_VISIBILITY, index, !layerStack.getLayer(index).isVisible());

        // For the selected row, both the old index and the recomputed index are passed to the
        // view, as selectLayerAt does. Otherwise only the toggled row is passed.
        if (upd) {
            view.setSelectedIndex(selectedIndex);
            selectedIndex = layerCount - layerStack.getActiveLayer().getLayerPos() - 1;
            view.setSelectedIndex(selectedIndex);
        } else {
            view.setSelectedIndex(position);
        }
    }

    @Override
    public void onCreate() {
        final ArrayList<Layer> layers = new ArrayList<>(layerStack.getLayers());
        Collections.reverse(layers);
        layerCount = layers.size();
        selectedIndex = layerCount - layerStack.getActiveLayer().getLayerPos() - 1;
        view.setLayers(layers);

        pendingTip = new ShowTipsRunnable(this);
        // The tips run only after scaledSlideDuration + 100 has passed.
        host.postDelayed(pendingTip, DisplayConstants.scaledSlideDuration + 100);
    }

    @Override
    public void onDestroy() {
        // A non-null pendingTip means the runnable has not run yet, so cancelling it is enough.
        // Otherwise it may have shown the hold tip, which is removed here.
        if (pendingTip != null) {
            host.removeCallbacks(pendingTip);
            pendingTip = null;
        } else {
            hideHoldTip();
        }
    }

    @Override
    public void openEraserScreen(int position) {
        host.onAction(ActionType.SET_ACTIVE_LAYER, toDisplayIndex(position), null);
        host.onAction(ActionType.GO_TO_SCREEN, EffectName.ERASER, null);
    }

    @Override
    public void mergeLayerWithImage(int position) {
        host.onAction(ActionType.CLEAR_TRACE, Screen.LAYER, null);
        host.onAction(ActionType.MERGE_LAYER_WITH_IMAGE, toDisplayIndex(position), null);
        removeLayerAt(position);
    }

    // The list shows the layers in reverse order of the layer stack.
    private int toDisplayIndex(int index) {
        // Example with 5 layers: list position 0 maps to stack index 4, and 4 maps back to 0,
        // since the formula is its own inverse.
        return layerCount - index - 1;
    }

    private void selectLayerAt(int position) {
        // Reselecting the current row does nothing, not even clearing the trace.
        if (selectedIndex == position) {
            return;
        }
        host.onAction(ActionType.CLEAR_TRACE, Screen.LAYER, null);
        host.onAction(ActionType.SET_ACTIVE_LAYER, toDisplayIndex(position), null);
        final int oldPos = selectedIndex;
        // The view gets the old index first and then the new one.
        view.setSelectedIndex(oldPos);
        selectedIndex = position;
        view.setSelectedIndex(selectedIndex);
    }

    private ScreenState createEditShapeScreen() {
        final ScreenState screenState = new ScreenState(Screen.EDIT_SHAPE);
        // first() picks the primary effect, and its entry in EditShapePresenter.effectPanels
        // becomes the OPTIONS panel.
        EffectName primary = layerStack.getActiveLayer().getEffectNames().first();
        screenState.setPanel(PanelType.OPTIONS, EditShapePresenter.effectPanels.get(primary));
        return screenState;
    }

    private void insertLayer(Layer layer, int position) {
        ++layerCount;
        view.addLayer(layer, position);
    }

    private void hideHoldTip() {
        if (tipShown) {
            tipShown = false;
            host.onAction(ActionType.REMOVE_TIP, "showHoldAndDragTip", null);
        }
    }

    private void removeLayerAt(int position) {
        view.clearLayerSelection(position);
        --layerCount;
        // This runs after the host removed the layer and after layerCount was decremented, so the
        // recomputed index uses the new count. Example: with row 3 selected, removing row 1 moves
        // the selection to 2, while removing a later row leaves it unchanged.
        if (position == selectedIndex) {
            selectedIndex = layerCount - layerStack.getActiveLayer().getLayerPos() - 1;
            view.setSelectedIndex(selectedIndex);
        } else if (position < selectedIndex) {
            --selectedIndex;
        }
    }

    final void showHoldAndDragTip() {
        // Shown only while its preference is true and the stack has more than two layers.
        final boolean showTip = preferences.getBoolean("showHoldAndDragTip")
                && layerStack.getLayers().size() > 2;
        if (showTip) {
            tipShown = true;
            host.onAction(ActionType.SHOW_TIP, "showHoldAndDragTip",
                    new HoldAndDragTipConfigurator(this));
        }
    }

    final void showLayersMsgTip() {
        // A one-time message: it is skipped while another message is shown, and its preference is
        // cleared before showing so it never appears twice.
        final boolean show = preferences.getBoolean("showLayersMsgTip")
                && !host.getScreenRouter().isMessageShown();
        if (show) {
            preferences.setBoolean("showLayersMsgTip", false);
            final MessageBuilder mb = new MessageBuilder();
            mb.setLayout(R.layout.layers_tips_layout);
            mb.setOkId(R.id.gotItBtn);
            host.onAction(ActionType.SHOW_WARNING, mb, null);
        }
    }
}
