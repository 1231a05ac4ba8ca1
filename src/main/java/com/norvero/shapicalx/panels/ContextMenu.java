/*
 * Shows a small popup over a layer's rectangle with edit, remove and retype buttons, and turns
 * button taps into host actions. show inflates the layout, hides the edit button and shows retype
 * only for text object layers. It then clamps the position vertically to the screen and opens the
 * popup. onClick dispatches by button id and then dismisses the popup. popupWindow is non-null
 * only while a popup is open, which is what isShowing reports.
 */
package com.norvero.shapicalx.panels;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.GObjectName;
import com.norvero.shapicalx.enums.LayerType;
import com.norvero.shapicalx.layers.Layer;
import com.norvero.shapicalx.layers.LayerController;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.objects.BaseObject;
import com.norvero.shapicalx.objects.TextObject;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.ui.editShapeScreen.presenters.EditShapePresenter;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.utils.DisplayConstants;

public class ContextMenu implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Null whenever no popup is open; it is cleared both after a click and on dismissal.
     */
    private PopupWindow popupWindow;
    private EditorController host;
    /**
     * Layer the current menu acts on, replaced by each show call.
     */
    private int layerIndex;

    public ContextMenu(EditorController host) {
        this.host = host;
    }

    /**
     * The first element from getEffectNames() is cast to EffectName and picks the options
     * panel from effectPanels.
     */
    private ScreenState buildOptionsScreen() {
        // The result is passed as the extra argument of GO_TO_SCREEN so the edit screen opens with
        // that options panel. It expects the active layer to have an effect name to take first.
        ScreenState screenState = new ScreenState(Screen.EDIT_SHAPE);
        LayerController layerManager = host.getLayerManager();
        EffectName effectName = (EffectName) layerManager.getActiveLayer().getEffectNames().first();
        screenState.setPanel(PanelType.OPTIONS, EditShapePresenter.effectPanels.get(effectName));
        return screenState;
    }

    public void show(int layerIndex, Rect objectRect) {
        this.layerIndex = layerIndex;
        LayoutInflater inflater = host.getActivity().
                getLayoutInflater();
        View contentView = inflater.inflate(R.layout.context_menu_layout, null);
        View editBtn = contentView.findViewById(R.id.editBtn);
        View removeBtn = contentView.findViewById(R.id.removeBtn);
        View retypeBtn = contentView.findViewById(R.id.retypeBtn);

        Layer layer = host.getLayerManager().getLayer(this.layerIndex);
        // Retype is offered only for object layers whose object is text; the type check guards the
        // cast that follows it.
        boolean retype = layer.getLayerType() == LayerType.OBJECT &&
                ((ObjectLayer)layer).getGObject().getObjectName() == GObjectName.TEXT;

        editBtn.setVisibility(View.GONE);
        retypeBtn.setVisibility(retype ? View.VISIBLE : View.GONE);

        // Measuring with zero (unspecified) specs gives the content's natural size, which is
        // needed to centre and clamp the popup before it is shown.
        contentView.measure(0, 0);
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        // Centres the popup horizontally over the rectangle and aligns its top with the
        // rectangle's top. Example: rect left 100, width 400 and popup width 200 give posX 100 +
        // (400 - 200) / 2 = 200.
        int posX = objectRect.left + (objectRect.width() - popupWidth) / 2;
        int posY = objectRect.top;
        if (posY < 0)
            posY = 0;
        // Keeps the popup on screen vertically. With screen height 1920 and popup height 300, a
        // top of 1800 is moved to 1620.
        if (posY + popupHeight > DisplayConstants.screenHeight)
            posY = DisplayConstants.screenHeight - popupHeight;

        editBtn.setOnClickListener(this);
        removeBtn.setOnClickListener(this);
        retypeBtn.setOnClickListener(this);

        popupWindow = new PopupWindow(host.getContext());
        popupWindow.setContentView(contentView);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let a tap elsewhere dismiss the popup, which then reaches
        // onDismiss.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // With NO_GRAVITY, posX and posY are offsets from the top-left of the window holding the
        // main view.
        popupWindow.showAtLocation(host.getActivity().<View>findViewById(R.id.main),
                Gravity.NO_GRAVITY, posX, posY);
    }

    public boolean isShowing() {
        return popupWindow != null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editBtn:
                // The layer is made active first because buildOptionsScreen reads the active
                // layer's effects.
                host.onAction(ActionType.SET_ACTIVE_LAYER, layerIndex, null);
                host.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_SHAPE,
                        buildOptionsScreen());
                break;
            case R.id.removeBtn:
                // After removal, the bottom and options panels are both told that the active layer
                // changed, and a render is requested so the canvas reflects the removal.
                host.onAction(ActionType.REMOVE_LAYER, layerIndex, null);
                host.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM,
                        new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED));
                host.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS,
                        new SignalMessage(MsgType.ACTIVE_LAYER_CHANGED));
                host.requestRender();
                break;
            case R.id.retypeBtn:
                Layer layer = host.getLayerManager().getLayer(layerIndex);
                // The type checks are repeated before the casts, so a layer that is not a text
                // object leaves the screen unchanged and the popup simply closes.
                if (layer.getLayerType() == LayerType.OBJECT) {
                    BaseObject gobject = ((ObjectLayer)layer).getGObject();
                    if (gobject.getObjectName() == GObjectName.TEXT) {
                        host.setTextEntity(((TextObject)gobject).getTextEntity());
                        host.onAction(ActionType.GO_TO_SCREEN, Screen.EDIT_TEXT, null);
                    }
                }

                break;
        }
        // Every button closes the menu. dismiss also triggers onDismiss, and the field is cleared
        // again here.
        popupWindow.dismiss();
        popupWindow = null;
    }

    @Override
    public void onDismiss() {
        // Covers dismissals that do not come from a button, such as outside touches.
        popupWindow = null;
    }
}
