/*
 * Drives the adjustments list. The constructor builds one item for each Adjustment except NONE,
 * with CURVES first as an image item and the others as value items kept in a map. showModel must
 * run before any selection or message, because it stores the host and reads the active
 * AdjustmentParams. Picking CURVES switches to the curve panels. Picking another adjustment
 * selects it, enables only its item and pushes its value to the tool slider; picking it again
 * clears the selection. Slider changes are mapped back into the adjustment's range, written to the
 * params and rendered.
 */
package com.norvero.shapicalx.adjustments.presenters;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.adjustments.contracts.AdjustmentsPanel;
import com.norvero.shapicalx.adjustments.contracts.AdjustmentsView;
import com.norvero.shapicalx.effects.effectParams.AdjustmentParams;
import com.norvero.shapicalx.enums.Adjustment;
import com.norvero.shapicalx.features.sliders.messages.SetSliderValueMessage;
import com.norvero.shapicalx.features.sliders.messages.SliderValueChangedMessage;
import com.norvero.shapicalx.layers.items.ImageWithTextItem;
import com.norvero.shapicalx.layers.items.LayerItem;
import com.norvero.shapicalx.layers.items.ValueWithTextItem;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustmentsPanelPresenter
        implements AdjustmentsPanel {
    private EditorController host;
    private AdjustmentParams effectParams;
    private AdjustmentsView view;

    /**
     * Holds every adjustment except NONE and CURVES, so containsKey(selectedAdjustment) is false
     * while nothing is selected.
     */
    private Map<Adjustment, ValueWithTextItem> adjustmentSliders = new HashMap<>(Adjustment.values().length - 1);
    /**
     * Items in display order, with the curves item first; onCreate hands this list to the view.
     */
    private List<LayerItem> adjustmentItems = new ArrayList<>(Adjustment.values().length);
    private com.norvero.shapicalx.enums.Adjustment selectedAdjustment = Adjustment.NONE;

    public AdjustmentsPanelPresenter() {
        adjustmentItems.add(new ImageWithTextItem(Adjustment.CURVES.getStringResource(), R.drawable.ic_curves));
        for (Adjustment item : Adjustment.values()) {
            if (item != Adjustment.NONE && item != Adjustment.CURVES) {
                ValueWithTextItem new_item = new ValueWithTextItem(item.getStringResource());
                adjustmentItems.add(new_item);
                adjustmentSliders.put(item, new_item);
            }
        }
    }

    /**
     * Replaces effectParams with the host's current params and copies each value into its item,
     * truncated to int (for example 12.7 shows as 12).
     */
    private void syncFromParams() {
        effectParams = (AdjustmentParams) host.getActiveEffectParams();
        for (Adjustment adjustment : adjustmentSliders.keySet()) {
            ValueWithTextItem slider = adjustmentSliders.get(adjustment);
            slider.setValue((int) effectParams.getFloat(adjustment.getParamName()));
        }
    }

    /**
     * Covers the curves item too, not only the value items.
     */
    private void setSlidersEnabled(boolean enabled) {
        for (LayerItem slider : adjustmentItems) {
            slider.setEnabled(enabled);
        }
    }

    @Override
    public void onPositionSelected(int position) {
        // The list position is used directly as an Adjustment ordinal; a position outside the enum
        // throws ArrayIndexOutOfBoundsException.
        Adjustment adjustment = Adjustment.values()[position];

        switch (Adjustment.values()[position]) {
            // Curves leaves selectedAdjustment unchanged. It tells the bottom panel to enter
            // curves mode and swaps in the curve options and controls panels.
            case CURVES:
                host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new SignalMessage(MsgType.CURVES_MODE));
                host.onAction(ActionType.CHANGE_PANEL, PanelType.OPTIONS, PanelName.OP_CURVES);
                host.onAction(ActionType.CHANGE_PANEL, PanelType.CONTROLS, PanelName.CP_CURVES);
                break;
            default:
                // On the first selection every item is disabled, including curves, and the slider
                // tool panel opens; the chosen item is enabled again below.
                if (selectedAdjustment == Adjustment.NONE) {
                    setSlidersEnabled(false);
                    host.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.SLIDER_PANEL);
                } else if (selectedAdjustment == adjustment) {
                    // Deselect adjustment.
                    selectedAdjustment = Adjustment.NONE;
                    // Choosing the selected item a second time enables all items again and closes
                    // the tools panel.
                    setSlidersEnabled(true);
                    view.updateView();

                    host.onAction(ActionType.CHANGE_PANEL, PanelType.TOOLS, PanelName.NONE);
                    return;
                }
                // When switching from one adjustment to another, only the previously selected item
                // needs disabling.
                if (selectedAdjustment != Adjustment.NONE) {
                    adjustmentSliders.get(selectedAdjustment).setEnabled(false);
                }
                adjustmentSliders.get(adjustment).setEnabled(true);
                view.updateView();
                // Must be set before showSliderValue, which reads it.
                selectedAdjustment = adjustment;
                showSliderValue();
        }
    }

    private void showSliderValue() {
        // Maps the stored value from the adjustment's min–max range onto the slider's 0..1 range
        // and sends it to the tools panel.
        float val = effectParams.getFloat(selectedAdjustment.getParamName());
        float to_slider = Utils.toRange(selectedAdjustment.getMinValue(), selectedAdjustment.getMaxValue(),
                0f, 1f, val);
        host.onAction(ActionType.MSG_TO_PANEL, PanelType.TOOLS, new SetSliderValueMessage(to_slider));
    }

    @Override
    public void restoreState(Bundle state) {

    }

    @Override
    public void showModel(EditorController host) {
        this.host = host;
        syncFromParams();
    }

    @Override
    public void attachView(AdjustmentsView view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean active) {

    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case UPDATE_PANEL:
                syncFromParams();
                // The tool slider is refreshed only when a value adjustment is selected.
                if (adjustmentSliders.containsKey(selectedAdjustment)) {
                    showSliderValue();
                }
                view.updateView();
                break;
            case SLIDER_VALUE_CHANGED:
                // Slider changes are ignored while nothing is selected.
                if (adjustmentSliders.containsKey(selectedAdjustment)) {
                    float slider_val =
                            ((SliderValueChangedMessage) message).getEndValue();
                    float adjust_val =
                            Utils.toRange(0, 1f, selectedAdjustment.getMinValue(), selectedAdjustment.getMaxValue(),
                                    slider_val);
                    // The item shows the truncated int, but the params receive the unrounded
                    // float.
                    adjustmentSliders.get(selectedAdjustment).setValue((int) adjust_val);
                    view.setSelectedIndex(selectedAdjustment.ordinal());
                    effectParams.setParam(selectedAdjustment.getParamName(), adjust_val);
                    // Re-render so the image shows the new value.
                    host.requestRender();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public int getHeight() {
        return host.getContext().getResources().getDimensionPixelSize(R.dimen.adjustmentsOPHeight);
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onCreate() {
        // Gives the view the item list built in the constructor; later item changes are followed
        // by updateView calls.
        view.setAdjustments(adjustmentItems);
    }

    @Override
    public void onDestroy() {

    }
}
