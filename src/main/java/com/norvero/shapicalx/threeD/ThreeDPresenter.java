/*
 * Confirm presenter for 3D positioning of the active object layer. showModel stores the layer's
 * position snapshot and disables taps on the object touch handler. onApply records that snapshot
 * as an OBJECT_POSITION_CHANGED history action, while onCancel restores it. Both re-enable taps
 * and return to the previous screen.
 */
package com.norvero.shapicalx.threeD;

import androidx.annotation.Nullable;

import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.history.enums.ActionName;
import com.norvero.shapicalx.history.snapshots.PositionSnapshot;
import com.norvero.shapicalx.layers.ObjectLayer;
import com.norvero.shapicalx.layers.ObjectTouchHandler;
import com.norvero.shapicalx.f.confirm.ConfirmPresenterImpl;
import com.norvero.shapicalx.ui.enums.ActionType;

public class ThreeDPresenter extends ConfirmPresenterImpl {

	// Position snapshot we use for canceling
	private PositionSnapshot snapshot;

	private ObjectLayer document;

	@Override
	public void onApply() {
		// The snapshot was taken on entry, so it holds the position from before editing.
		navigator.onAction(ActionType.ADD_ACTION, ActionName.OBJECT_POSITION_CHANGED, snapshot);
		((ObjectTouchHandler)navigator.getTouchHandler()).setTapDisabled(false);
		navigator.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
	}

	@Override
	public void showModel(@Nullable EditorController controller) {
		super.showModel(controller);
		// Throws ClassCastException unless the active layer is an ObjectLayer; the touch handler
		// must likewise be an ObjectTouchHandler.
		document = (ObjectLayer)navigator.getLayerManager().getActiveLayer();
		PositionSnapshot snapshot = document.getGObject().getPosition().getSnapshot();
		this.snapshot = snapshot;
		((ObjectTouchHandler)navigator.getTouchHandler()).setTapDisabled(true);
	}

	@Override
	public void onCancel() {
		document.getGObject().getPosition().set(snapshot);
		((ObjectTouchHandler)navigator.getTouchHandler()).setTapDisabled(false);
		navigator.onAction(ActionType.BACK_TO_PREVIOUS_SCREEN, null, null);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		view.setTitle(R.string.threeD);
	}
}
