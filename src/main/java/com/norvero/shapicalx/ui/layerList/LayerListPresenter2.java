/*
 * Presents the editor's layer list: it turns row taps, long-clicks, moves and menu actions from
 * the LayerListView into ActionType calls on the EditorController, then redraws the affected rows.
 * attachView must supply the view and showModel must run before any other call, since it stores
 * the editor, its layer manager and the image callback that later methods read. Whether the list
 * is shown is driven by messages: SHOW_LAYER_LIST fills it and records the active layer's
 * position, HIDE_LAYER_LIST empties it, and row refreshes are dropped while it is hidden.
 * activeLayerIndex is the position the menu actions work on, and toggle, merge and delete reread
 * it from the layer manager afterwards.
 */
package com.norvero.shapicalx.ui.layerList;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.PlaygroundName;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerList.events.UpdateActiveLayerItemEvent;

public class LayerListPresenter2 implements LayerListPresenter {

    private LayerListView presenterView;
    private EditorController editor;
    private LayerController layers;
    /**
     * True between SHOW_LAYER_LIST and HIDE_LAYER_LIST; row refreshes arriving as messages are
     * ignored while it is false.
     */
    private boolean listVisible = false;
    /**
     * Set while the add-layer menu is open, so closeContextMenu knows to hide it.
     */
    private boolean previewActive = false;
    /**
     * Set while a row's item menu is open (see onItemHidden); closeContextMenu hides that menu and
     * clears the flag.
     */
    private boolean pendingScroll = false;

    /**
     * Handed to the editor before either image chooser opens, so the chosen image goes to this
     * presenter's handler.
     */
    private EditorController.BitmapCallback bitmapCallback;
    /**
     * Stays -1 until SHOW_LAYER_LIST, syncActiveLayer or onItemHidden stores a real position;
     * toggleVisibility, unionLayers, cloneLayer and deleteLayer use it as a layer index, so one of
     * those must have run first.
     */
    private int activeLayerIndex = -1;

    /**
     * These hooks do nothing here; list visibility comes from the messages handled in onMessage.
     */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setVisible(boolean visible) {}

    @Override
    public void onCreate() {}

    @Override
    public void onDestroy() {}

    @Override
    public void showModel(EditorController editor) {
        this.editor = editor;
        this.layers = editor.getLayerManager();
        this.bitmapCallback = new LayerImageActionHandler(this, editor);
    }

    /**
     * Static entry points to the private chooser methods, taking the presenter as an argument.
     */
    public static void showUnsplashChooser(LayerListPresenter2 presenter2) {
        presenter2.showUnsplashChooser();
    }

    public static void showGalleryChooser(LayerListPresenter2 presenter2) {
        presenter2.showGalleryChooser();
    }

    /**
     * Queues a PresenterInitTask for this presenter on the editor's GL thread instead of doing the
     * work on the caller's thread.
     */
    private void updateLayerList() {
        editor.runOnGlThread(new PresenterInitTask(this));
    }

    /**
     * Triggers APPLY_EFFECT_PARAMS when the editor has no parameter map or the map has no entry
     * for the current effect; the null test comes first so containsKey is never called on null.
     */
    private void ensureEffectParams() {
        EffectName current = editor.getLayerManager().getCurrentEffect();
        if (editor.getEffectParams() == null || !editor.getEffectParams().containsKey(current)) {
            editor.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
        }
    }

    /**
     * Reads the active position back from the layer manager after an edit, redraws that row and
     * broadcasts ACTIVE_LAYER_CHANGED; when the editor's active effect is NONE, the layer
     * manager's effect is set to NONE as well.
     */
    private void syncActiveLayer() {
        activeLayerIndex = layers.getActiveLayer().getLayerPos();
        presenterView.onItemChanged(activeLayerIndex);
        if (editor.getActiveEffectName()==EffectName.NONE){
            editor.getLayerManager().setEffect(EffectName.NONE);
        }
        editor.onAction(ActionType.MSG_TO_PANELS, new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED), null);
    }

    @Override
    public void attachView(LayerListView view) {
        Preconditions.checkNotNull(view);
        this.presenterView = view;
    }

    /**
     * No state is kept across recreation: restoreState ignores its bundle and getSnapshot returns
     * null.
     */
    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    /**
     * Builds the chooser screen for the gallery: back-only top panel, no bottom or options panel
     * and a background-only playground, with CONTROLS and TOP each given their own Bundle naming
     * GALLERY. The callback is set before the two actions are posted, so it is in place when the
     * chooser starts.
     */
    private void showGalleryChooser() {
        ScreenState screenState = new ScreenState(Screen.CHOOSE_IMAGE);
        screenState.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        screenState.setPanel(PanelType.BOTTOM, PanelName.NONE);
        screenState.setPanel(PanelType.OPTIONS, PanelName.NONE);
        screenState.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        Bundle panelArgs = new Bundle();
        panelArgs.putSerializable("imageSource", ImageSource.GALLERY);
        screenState.setPanelBundle(PanelType.CONTROLS, panelArgs);
        Bundle panelArgs2 = new Bundle();
        panelArgs2.putSerializable("imageSource", ImageSource.GALLERY);
        screenState.setPanelBundle(PanelType.TOP, panelArgs2);

        editor.setBitmapCallback(bitmapCallback);
        editor.postAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_IMAGE, screenState);
        editor.postAction(ActionType.SHOW_PANELS, null, null);
    }

    /**
     * Same layout as showGalleryChooser, except that the options panel is the Unsplash one and
     * both bundles name UNSPLASH.
     */
    private void showUnsplashChooser() {
        ScreenState screenState = new ScreenState(Screen.CHOOSE_IMAGE);
        screenState.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
        screenState.setPanel(PanelType.BOTTOM, PanelName.NONE);
        screenState.setPanel(PanelType.OPTIONS, PanelName.OP_CHOOSE_IMAGE_UNSPLASH);
        screenState.setPlayground(PlaygroundName.BACKGROUND_ONLY);
        Bundle panelArgs = new Bundle();
        panelArgs.putSerializable("imageSource", ImageSource.UNSPLASH);
        screenState.setPanelBundle(PanelType.CONTROLS, panelArgs);
        Bundle panelArgs2 = new Bundle();
        panelArgs2.putSerializable("imageSource", ImageSource.UNSPLASH);
        screenState.setPanelBundle(PanelType.TOP, panelArgs2);

        editor.setBitmapCallback(bitmapCallback);
        editor.postAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_IMAGE, screenState);
        editor.postAction(ActionType.SHOW_PANELS, null, null);
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns true for the four types handled here and false for any other type.
        switch (message.getType()) {
            case UPDATE_ACTIVE_LAYER_LIST_ITEM:
                if (listVisible) {
                    // A message of this type must be an UpdateActiveLayerItemEvent or the cast
                    // throws.
                    UpdateActiveLayerItemEvent event = (UpdateActiveLayerItemEvent) message;
                    int idx = event.getIndex();
                    presenterView.onItemChanged(idx);
                }
                break;
            case HIDE_LAYER_LIST:
                listVisible = false;
                presenterView.clearLayers();
                break;
            case SHOW_LAYER_LIST:
                listVisible = true;
                // Any open menus are closed before the rows are rebuilt, and the active position
                // is cached for later menu actions.
                closeContextMenu();
                activeLayerIndex = editor.getLayerManager().getActiveLayer().getLayerPos();
                presenterView.showLayers(editor.getLayerManager().getLayers());
                break;
            case ACTIVE_LAYER_CHANGED:
                if (listVisible) {
                    // Redraws the previously stored row first, then stores and redraws the new
                    // one; a change from 2 to 4 redraws rows 2 and 4.
                    presenterView.onItemChanged(activeLayerIndex);
                    activeLayerIndex = layers.getActiveLayer().getLayerPos();
                    presenterView.onItemChanged(activeLayerIndex);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Queues the broadcast with postAction, whereas syncActiveLayer sends it through onAction.
     */
    public void notifyActiveLayerChanged() {
        editor.postAction(
                ActionType.MSG_TO_PANELS,
                new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED),
                null
        );
    }

    /**
     * Empties the list and makes sure effect parameters exist before switching to the object
     * chooser; addText does the same for the text editor.
     */
    @Override
    public void addObject() {
        presenterView.clearLayers();
        ensureEffectParams();
        editor.onAction(ActionType.GO_TO_SCREEN, Screen.CHOOSE_OBJECT, null);
    }

    @Override
    public void addText() {
        presenterView.clearLayers();
        ensureEffectParams();
        editor.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_TEXT, null);
    }

    /**
     * Like addObject, but the next step runs as a task on the GL thread: PresenterRetainTask here,
     * PresenterReleaseTask in openGallery.
     */
    @Override
    public void openUnsplash() {
        presenterView.clearLayers();
        ensureEffectParams();
        editor.runOnGlThread(new PresenterRetainTask(this));
    }

    @Override
    public void openGallery() {
        presenterView.clearLayers();
        ensureEffectParams();
        editor.runOnGlThread(new PresenterReleaseTask(this));
    }

    @Override
    public void addLayer() {
        previewActive = true;
        presenterView.setAddMenuVisible(true);
    }

    /**
     * Flips the visibility of the layer at activeLayerIndex (a visible layer gets false), rebuilds
     * the merge buffers, redraws and resyncs the active row.
     */
    @Override
    public void toggleVisibility() {
        closeContextMenu();
        editor.onAction(
                ActionType.CHANGE_LAYER_VISIBILITY,
                activeLayerIndex,
                !layers.getLayer(activeLayerIndex).isVisible()
        );
        editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
        editor.requestRender();
        syncActiveLayer();
    }

    @Override
    public void closeContextMenu() {
        // Each menu is hidden only while its flag is set, so repeated calls do nothing more.
        if (previewActive) {
            previewActive = false;
            presenterView.setAddMenuVisible(false);
        }
        if (pendingScroll) {
            pendingScroll = false;
            presenterView.hideLayerItemMenu();
        }
    }

    /**
     * Merges the active layer with MERGE_LAYER_WITH_IMAGE, rebuilds the merge buffers and redraws,
     * selects the same position in the view, then rereads the active layer from the layer manager.
     */
    @Override
    public void unionLayers() {
        closeContextMenu();
        editor.onAction(ActionType.MERGE_LAYER_WITH_IMAGE, activeLayerIndex, null);
        editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
        editor.requestRender();
        presenterView.selectItem(activeLayerIndex);
        syncActiveLayer();
    }

    @Override
    public void cloneLayer() {
        closeContextMenu();
        editor.onAction(ActionType.CLONE_LAYER, activeLayerIndex, null);
        editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
        editor.requestRender();
        // Reads the clone from the position after its source, so CLONE_LAYER must put it there:
        // with activeLayerIndex 3, row 4 is updated. activeLayerIndex itself is not changed.
        Layer layer = layers.getLayer(activeLayerIndex + 1);
        presenterView.onLayerUpdated(layer, activeLayerIndex + 1);
    }

    /**
     * Removes the layer at activeLayerIndex, redraws, selects the same position in the view and
     * rereads the active layer from the layer manager.
     */
    @Override
    public void deleteLayer() {
        closeContextMenu();
        editor.onAction(ActionType.REMOVE_LAYER, activeLayerIndex, null);
        editor.requestRender();
        presenterView.selectItem(activeLayerIndex);
        syncActiveLayer();
    }

    @Override
    public void onRefresh() {
        editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
        editor.requestRender();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Both positions go to SET_LAYER_POS unchanged; the list is not refreshed here.
        editor.onAction(ActionType.SET_LAYER_POS, fromPosition, toPosition);
    }

    /**
     * Reached from a row long-click through LayerItemPresenter.onLayerMoved. Dragging starts at
     * once; only when the row is not yet active does it switch the active layer, rebuild the merge
     * buffers, refresh the list on the GL thread and redraw the previous row, whose position is
     * read before SET_ACTIVE_LAYER changes it.
     */
    @Override
    public void onItemClicked(int position) {
        presenterView.startDrag(position);
        if (layers.getActiveLayer().getLayerPos() != position) {
            int prev = layers.getActiveLayer().getLayerPos();
            editor.onAction(ActionType.SET_ACTIVE_LAYER, position, null);
            editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
            updateLayerList();
            presenterView.onLayerItemClick(position);
            presenterView.onItemChanged(prev);
        }
    }

    /**
     * Reached from a row tap through LayerItemPresenter.onItemSelected. Tapping the active row
     * opens its item menu unless it is at position 0; tapping another row applies effect
     * parameters before SET_ACTIVE_LAYER, then rebuilds the merge buffers, selects the animation
     * and redraws both rows. Either way the tapped position is stored: with row 1 active, tapping
     * 3 redraws rows 1 and 3 and stores 3.
     */
    @Override
    public void onItemHidden(int position) {
        if (layers.getActiveLayer().getLayerPos() == position) {
            if (position != 0) {
                // Marks the item menu as open so closeContextMenu will hide it.
                pendingScroll = true;
                presenterView.showLayerItemMenu(position);
            }
        } else {
            int prev = layers.getActiveLayer().getLayerPos();
            editor.onAction(ActionType.APPLY_EFFECT_PARAMS, null, null);
            editor.onAction(ActionType.SET_ACTIVE_LAYER, position, null);
            editor.onAction(ActionType.UPDATE_MERGE_FBOS, null, null);
            editor.onAction(ActionType.SELECT_ANIMATION, null, null);
            updateLayerList();
            presenterView.onItemChanged(prev);
            presenterView.onItemChanged(position);
        }
        activeLayerIndex = position;
    }
}
