/*
 * Decides what happens when the user picks a slot. Normally it opens the CUSTOM_LINES screen, but
 * when no slots are free and the one-time warning flag in settings is still on, it clears the flag
 * and shows a warning instead. Cancelling that warning opens the store for extra slots through
 * ShowStoreCallback. showModel must be called first, because it supplies the controller, slot
 * keeper and settings that every path uses.
 */
package com.norvero.shapicalx.panels.shapemap.presenters;

import android.os.Bundle;
import com.google.common.base.Preconditions;

import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.objects.ObjectSlots;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.panels.shapemap.contracts.NoSlotsPresenter;
import com.norvero.shapicalx.panels.shapemap.contracts.NoSlotsView;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;

import static com.google.common.base.Preconditions.checkNotNull;

public class NoSlotsPresenterImpl implements NoSlotsView {
    /**
     * Package-private so that ShowStoreCallback can reach the controller.
     */
    EditorController screen;
    private ObjectSlots objectsKeeper;
    private AppSettings prefs;
    private NoSlotsPresenter view;

    @Override
    public void onSlotSelected() {
        // The flag is cleared before the warning is shown, so it appears only once. With 0 free
        // slots, the first pick shows the warning and a later pick goes straight to CUSTOM_LINES.
        if (objectsKeeper.getAvailableSlotCount() == 0 && prefs.getBoolean("showNoSlotsWarning")) {
            prefs.setBoolean("showNoSlotsWarning", false);
            showNoSlotsWarning();
        } else {
            screen.onAction(ActionType.GO_TO_SCREEN, Screen.CUSTOM_LINES, null);
        }
    }

    private void showNoSlotsWarning() {
        // The %num placeholder in the localized text is replaced with the total slot count, not
        // the free count.
        String text = screen.getContext().getString(R.string.noFreeSlots)
                .replace("%num", objectsKeeper.getSlotCount() + "");
        MessageBuilder mb = new MessageBuilder();
        mb.setLayout(R.layout.store_cancel_btn_warning_layout);
        mb.setTitle(text);
        mb.setCancelListener(new ShowStoreCallback(this));
        screen.onAction(ActionType.SHOW_WARNING, mb, null);
    }

    @Override
    public void restoreState(Bundle state) {
    }

    @Override
    public void showModel(EditorController screen) {
        //init screen
        this.screen = screen;
        this.objectsKeeper = this.screen.getObjectManager();
        this.prefs = screen.getPreferences();
    }

    @Override
    public void attachView(NoSlotsPresenter view) {
        this.view = checkNotNull(view);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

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
