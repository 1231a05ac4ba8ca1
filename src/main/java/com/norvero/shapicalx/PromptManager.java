package com.norvero.shapicalx;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.ui.enums.ActionType;

/**
 * Asks the user once to rate the app; "OK, sure" opens the store page.
 */
public class PromptManager implements ObjectCallback {

    private final EditorController editor;

    PromptManager(EditorController editor) {
        this.editor = editor;
    }

    /**
     * Does nothing once the question has been asked, whatever the answer was.
     */
    public void showPrompt() {
        AppSettings preferences = editor.getPreferences();
        if (!preferences.getBoolean("showSuggestToRateApp")) {
            return;
        }
        preferences.setBoolean("showSuggestToRateApp", false);
        MessageBuilder builder = new MessageBuilder();
        builder.setTitle(R.string.wouldYouLikeToRateQuestion);
        builder.setOkText(R.string.okSure);
        builder.setCancelText(R.string.noThanks);
        builder.setOkListener(this);
        editor.onAction(ActionType.SHOW_WARNING, builder, null);
    }

    @Override
    public void accept(Object o) {
        editor.openStoreListing();
    }
}
