/*
 * Runs the popup's logic against an EditorController. Save and share first check storage
 * permissions, then send actions to the controller; start-over goes through a warning, and close
 * hides the screen. When SaveFinishedRunnable runs, it may start the rate prompt chain. That chain
 * asks whether the user enjoys the app, then offers a store rating or feedback, with package-level
 * callbacks calling back into the final methods here. showModel must run before any button
 * handler, since every handler uses the controller it stores.
 */
package com.norvero.shapicalx.savepopup;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.AppSettings;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.utils.DisplayConstants;

public class SavePopupPresenterImpl implements SavePopupPresenter
{
    SavePopupView view;
    /**
     * Set only by showModel. The callback classes read it directly.
     */
    EditorController navigator;
    /**
     * Taken from the controller in showModel. It holds the launch counter and the rate-suggestion
     * flag.
     */
    AppSettings preferences;

    @Override
    public void showModel(EditorController controller)
    {
        this.navigator = controller;
        this.preferences = controller.getPreferences();
    }

    @Override
    public void attachView(SavePopupView savePopupView) {
        // A null view throws before the old one is replaced.
        Preconditions.checkNotNull(savePopupView);
        this.view = savePopupView;
    }

    @Override
    public void setVisible(boolean visible) {
        // Maps visibility onto enabling the three buttons. The fragment ignores this while it has
        // no view.
        view.setEnabled(visible);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void restoreState(Bundle savedState) {

    }

    @Override
    public Bundle getSnapshot() {
        // No snapshot is produced, and restoreState ignores its input.
        return null;
    }

    private void hideScreen()
    {
        navigator.onAction(ActionType.HIDE_FRAGMENT, null, null);
    }

    final void onSaveConfirmed()
    {
        // The animation starts before the save action is sent, so SaveFinishedRunnable has an
        // animator to end.
        view.startAnimation();
        navigator.onAction(ActionType.SAVE_IMAGE, new SaveFinishedRunnable(this), null);
    }

    @Override
    public void onSaveClicked() {
        // Without permissions, the save waits for SaveConfirmCallback, which proceeds only on a
        // true result.
        if (!navigator.hasPermissions(DisplayConstants.storagePermissions)) {
            navigator.requestPermissions(DisplayConstants.storagePermissions, new SaveConfirmCallback(this));
        } else {
            onSaveConfirmed();
        }
    }

    private void scheduleRatePrompt()
    {
        // Only maybeShowRatePrompt calls this, after it has reset the launch counter.
        navigator.postDelayed(new EnjoyingQuestionRunnable(this), 2000);
    }

    final void askFeedback()
    {
        // Decline has no listener, so only acceptance clears the rate flag. After a decline the
        // flag stays set, and the chain can run again once the counter climbs back to 5.
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.wouldYouLikeToGiveFeedback);
        builder.setOkText(R.string.okSure);
        builder.setCancelText(R.string.noThanks);
        builder.setOkListener(new FeedbackCallback(this));
        navigator.onAction(ActionType.SHOW_WARNING, builder, null);
    }

    final void askRateApp()
    {
        // The flag is cleared as soon as the rate request is shown, so the chain stops whether the
        // user rates or declines.
        preferences.setBoolean("showSuggestToRateApp", false);
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.wouldYouLikeToRateQuestion);
        builder.setOkText(R.string.okSure);
        builder.setCancelText(R.string.noThanks);
        builder.setOkListener(new RateAppCallback(this));
        navigator.onAction(ActionType.SHOW_WARNING, builder, null);
    }

    final void maybeShowRatePrompt()
    {
        // Example: launchCount 4 returns at once. launchCount 7 with the flag true resets the
        // count to 0 and schedules the question, so the next prompt needs the count to reach 5
        // again.
        int counter = preferences.getInt("launchCount");
        if (counter < 5) {
            return;
        }
        boolean shouldRatePrompt = preferences.getBoolean("showSuggestToRateApp");
        if(!shouldRatePrompt) {
            return;
        }
        preferences.setInt("launchCount", 0);
        scheduleRatePrompt();
    }

    @Override
    public void onStartOverClicked() {
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.lossOfChanges);
        // Only an OK listener is set, so cancel runs nothing here.
        builder.setOkListener(new StartOverCallback(this));
        navigator.onAction(ActionType.SHOW_WARNING, builder, null);
    }

    @Override
    public void onCloseClicked() {
        hideScreen();
    }

    @Override
    public boolean onMessage(Message message) {

        // BACK_PRESSED is consumed by hiding the popup. Every other type returns false and is left
        // unhandled.
        switch(message.getType())
        {
            case BACK_PRESSED:
            {
                hideScreen();
                return true;
            }
            default:
            {
                return false;
            }
        }
    }

    @Override
    public void onShareClicked() {
        // Mirrors onSaveClicked but without the animation. SHARE_IMAGE is sent directly, or from
        // ShareConfirmCallback on a true result.
        if (!navigator.hasPermissions(DisplayConstants.storagePermissions)) {
            navigator.requestPermissions(DisplayConstants.storagePermissions, new ShareConfirmCallback(this));
        } else {
            navigator.onAction(ActionType.SHARE_IMAGE, null, null);
        }
    }

    @Override
    public int getHeight() {
        return 0;
    }
}
