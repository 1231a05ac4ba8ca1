/*
 * Lists object presets from the editor's object manager in a view and adds a new object layer when
 * one is picked. showModel reads the presets and reverses their order. onCreate passes that list
 * to the view, and onPresetSelected maps the view's position back into it. No messages are
 * handled, and no snapshot is kept.
 */
package com.norvero.shapicalx.ui.layerScreen.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.objects.ObjectPreset;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.layerScreen.contracts.PresetListPresenter;
import com.norvero.shapicalx.ui.layerScreen.contracts.PresetListView;

import java.util.Collections;
import java.util.List;

public class LastObjectsPresenter implements PresetListPresenter {
    private PresetListView view;
    private EditorController host;
    private ObjectSlots presetSource;
    private List<ObjectPreset> presets;

    @Override
    public void restoreState(Bundle savedInstance) {

    }

    @Override
    public void showModel(EditorController editor) {
        host = editor;
        presetSource = editor.getObjectManager();
        // Collections.reverse reorders this list object in place. Positions from the view refer to
        // the reversed order.
        presets = presetSource.getPresets();
        Collections.reverse(presets);
    }

    @Override
    public void attachView(PresetListView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public boolean onMessage(Message msg) { return false;
    }

    @Override
    public void setVisible(boolean isVisible) {
        view.setEnabled(isVisible);
    }

    @Override
    public int getHeight() {
        // The height comes from a dimension resource in pixels and needs the host set by
        // showModel.
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.layerLastObjectsOpHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        view.showPresets(presets);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPresetSelected(int presetPos) {
        ObjectPreset preset = presets.get(presetPos);
        // The layer is added first, and only then is the bottom panel told that a layer came from
        // a preset.
        host.onAction(ActionType.ADD_OBJECT_LAYER_BY_PRESET, preset, null);
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new SignalMessage(MsgType.ADDED_OBJECT_LAYER_FROM_PRESET));
    }
}
