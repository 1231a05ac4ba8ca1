/*
 * Describes the edit-shape tips group to the toolbar: where it sits, its texts, its labels and
 * which of the two tips to show. Index 0 of every array is the tap-to-fill tip and index 1 the
 * pinch tip. REMOVE_TIP actions in EditShapePresenter use the same labels.
 */
package com.norvero.shapicalx.ui.editShapeScreen.presenters;

import android.content.Context;
import android.graphics.Rect;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.ToolbarItem;

class TipsGroupData extends ToolbarItem {
    final EditShapePresenter presenter;
    final boolean showTapTip;
    final boolean showPinchTip;

    TipsGroupData(EditShapePresenter presenter, boolean showTapTip, boolean showPinchTip) {
        this.presenter = presenter;
        this.showTapTip = showTapTip;
        this.showPinchTip = showPinchTip;
    }

    @Override
    public Rect getBounds() {
        Rect toRet = presenter.view.getBounds();
        int gridHeight = presenter.view.getSelectedIndex();
        // The bottom stays where it was, and the top moves down so that the rect covers the lowest
        // getSelectedIndex() pixels. For example, 100..400 with 200 becomes 200..400.
        toRet.top += toRet.height() - gridHeight;
        toRet.bottom = toRet.top + toRet.height();
        return toRet;
    }

    @Override
    public String[] getNames() {
        Context context = presenter.screen.getContext();
        return new String[]{context.getString(R.string.tapToFillTipText),
                            context.getString(R.string.pinchToAdjustTipText)};
    }

    @Override
    public String[] getLabels() {
        return new String[]{"tapToFillTip", "pinchToAdjust"};
    }

    @Override
    public boolean[] getFlags() {
        // Flags are fixed when the group is built, so later settings changes do not alter this
        // group.
        return new boolean[]{showTapTip, showPinchTip};
    }
}
