/*
 * Drives the shape grid. onCreate lays out 91 cells in ring order, sizes them from the screen
 * width, and hands the shapes, their object ids and the slot keeper to the widget. A tap on a
 * filled cell adds it as a fill layer, while a tap on an empty cell opens a blank shape editor or
 * the store. A long press on a user's shape asks for confirmation and then removes it through
 * RemoveShapeCallback. showModel and attachView must run before onCreate.
 */
package com.norvero.shapicalx.panels.shapemap.presenters;

import android.graphics.RectF;
import com.google.common.base.Preconditions;
import android.os.Bundle;

import com.norvero.shapicalx.BillingManager;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.enums.EffectName;
import com.norvero.shapicalx.enums.PointStyle;
import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.objects.Segments;
import com.norvero.shapicalx.objects.ShapeBase;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.f.message.GoodsPurchasedMessage;
import com.norvero.shapicalx.panels.shapemap.contracts.ShapeGridPresenter;
import com.norvero.shapicalx.panels.shapemap.contracts.ShapeGridView;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.layerScreen.contracts.NewLayerBPContract;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

import java.util.ArrayList;

import static com.google.common.base.Preconditions.checkNotNull;

public class ShapeGridPresenterImpl implements ShapeGridView {
    private EditorController screen;
    private BillingManager prefs;
    private ObjectSlots objectsKeeper;

    /**
     * Index i holds the shape for grid cell i, or null for an empty slot; package-private so that
     * RemoveShapeCallback can clear entries.
     */
    ArrayList<ShapeBase> shapes;
    /**
     * Object id for each grid cell, filled by buildShapes. Its size of 91 matches the cell count,
     * and index 0, the center, keeps its default of 0.
     */
    private int[] objectIds = new int[91];
    ShapeGridPresenter view;

    // shapes are laid out in rings around the center; ring n holds 6 * n slots
    private ArrayList<ShapeBase> buildShapes(int shapeCount) {
        // Cell 0 is the center, ring 0. For each later cell, currDist is its ring, currDistSum is
        // the index where that ring starts, and dist is the cell's position within the ring.
        ArrayList<ShapeBase> shapes = new ArrayList<>();
        int pf;
        int dist;
        int currDist = 1;
        int currDistSum = 1;
        ObjectSlots objectsKeeper = screen.getObjectManager();

        shapes.add(objectsKeeper.getShapeAt(0, 0));

        for (int shapeNum = 1; shapeNum < shapeCount; ++shapeNum) {
            dist = shapeNum - currDistSum;

            // Reaching 6 * currDist means the ring is full. Cell 7 gives dist 6 in ring 1, so ring
            // 2 starts at index 7 with dist 0, and ring 3 starts at 19; 91 cells fill rings 0 to 5
            // (1 + 6 + 12 + 18 + 24 + 30).
            if (dist >= 6 * currDist) {
                ++currDist;
                currDistSum += dist;
                dist = 0;
            }

            shapes.add(objectsKeeper.getShapeAt(currDist, dist));
            pf = Utils.calculatePairingFunc(currDist, dist);
            // The id comes from the cell's (ring, position) pair, and shapeCount must not exceed
            // 91 or this write runs past the array.
            objectIds[shapeNum] = pf;
        }

        return shapes;
    }

    private void showRemoveConfirm(ObjectCallback callback) {
        MessageBuilder mb = new MessageBuilder();
        mb.setTitle(R.string.removeShape);
        mb.setOkListener(callback);
        screen.onAction(ActionType.SHOW_WARNING, mb, null);
    }

    private void openShapeEditor(int objectId) {
        // A blank Segments, flagged as new and bound to the cell's object id, becomes the selected
        // shape before the editor screen opens.
        Segments shape = new Segments();
        shape.setIsNew(true);
        shape.setObjectId(objectId);
        shape.setNodesPointStyle(PointStyle.DOT);
        screen.setSelectedShape(shape);
        screen.onAction(ActionType.GO_TO_SCREEN, Screen.CUSTOM_LINES, null);
    }

    @Override
    public void onShapeClicked(int index, RectF selRect, float density) {
        ShapeBase shape = shapes.get(index);
        // A filled cell opens the LAYER screen with the new fill layer and with the bottom panel's
        // FILL button preselected through activeBtn.
        if (shape != null) {
            screen.onAction(ActionType.ADD_OBJECT_LAYER, shape, EffectName.FILL);

            ScreenState state = new ScreenState(Screen.LAYER);
            Bundle bundle = new Bundle();
            bundle.putSerializable("activeBtn", NewLayerBPContract.BtnName.FILL);
            state.setPanelBundle(PanelType.BOTTOM, bundle);
            screen.onAction(ActionType.GO_TO_SCREEN, Screen.LAYER, state);

        } else {
            // With custom_graphics bought, an empty cell opens the editor only if its slot is
            // available and otherwise opens the store for extra slots; without that purchase the
            // editor always opens.
            if (prefs.isPurchased("custom_graphics")) {
                if (objectsKeeper.isSlotAvailable(objectIds[index])) {
                    openShapeEditor(objectIds[index]);
                } else {
                    screen.onAction(ActionType.SHOW_STORE, "extra_slots", null);
                }
            } else {
                openShapeEditor(objectIds[index]);
            }
        }
    }

    @Override
    public void onShapeLongPressed(int index) {
        // You can remove just user's shape
        if (shapes.get(index) != null) {
            int objectId = objectIds[index];
            ObjectSlots objectsKeeper = screen.getObjectManager();
            // Only cells that hold a user's shape can be removed; any other long press does
            // nothing.
            if (objectsKeeper.isUserSlot(objectId)) {
                showRemoveConfirm(new RemoveShapeCallback(this, index, objectsKeeper, objectId));
            }
        }
    }

    @Override
    public void onCreate() {
        screen.setSelectedShape((ShapeBase)null);
        shapes = buildShapes(91);

        // Cell sizes come from the screen width: at 1080 px, 0.33 gives 356, then 0.79 of that
        // gives 281 and 0.725 gives 258.
        int shapeW = (int)(0.33f * DisplayConstants.screenWidth);
        int shapeH = (int)(0.79f * shapeW);
        int shapeNodeW = (int)(0.725f * shapeW);
        view.setGridSize(shapeW, shapeH, shapeNodeW);
        view.setShapes(shapes, objectIds, objectsKeeper);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void showModel(EditorController screen) {
        //init screen
        this.screen = screen;
        prefs = this.screen.getProjectStore();
        objectsKeeper = this.screen.getObjectManager();
    }

    @Override
    public void attachView(ShapeGridPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case GOODS_PURCHASED:
                GoodsPurchasedMessage gpm = (GoodsPurchasedMessage)message;
                // Only an extra_slots purchase is consumed; other products and message types
                // return false.
                if (gpm.getProductId().equals("extra_slots")) {
                    view.onExtraSlotsPurchased();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void setVisible(boolean visible) {

    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }
}
