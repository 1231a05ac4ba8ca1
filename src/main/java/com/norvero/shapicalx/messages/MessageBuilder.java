/*
 * Collects the settings for a message dialog through chained setters, each of which returns this.
 * The getters then read the values back.
 */
package com.norvero.shapicalx.messages;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.interfaces.ObjectCallback;

public class MessageBuilder {

    /**
     * Title and button texts are typed Object. The defaults for okText and cancelText are boxed
     * string resource ids, and the title starts as an empty string.
     */
    private Object title = "";

    private Object okText = R.string.ok;
    private Object cancelText = R.string.cancel;

    private int layout = R.layout.warnings_layout;
    /**
     * messageId and cancelId have no setters here, so they always keep these defaults.
     */
    private int messageId = R.id.message;

    private int okId = R.id.okBtn;
    private int cancelId = R.id.cancelBtn;

    /**
     * Both listeners stay null unless set, so code reading them must allow for null.
     */
    private ObjectCallback okListener = null;
    private ObjectCallback cancelListener = null;

    public MessageBuilder setCancelListener(ObjectCallback cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public MessageBuilder setCancelText(Object cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ObjectCallback getCancelListener() {
        return cancelListener;
    }

    public MessageBuilder setOkId(int okId) {
        this.okId = okId;
        return this;
    }

    public MessageBuilder setOkListener(ObjectCallback okListener) {
        this.okListener = okListener;
        return this;
    }

    public MessageBuilder setTitle(Object title) {
        this.title = title;
        return this;
    }

    public Object getCancelText() {
        return cancelText;
    }

    public int getCancelId() {
        return cancelId;
    }

    public MessageBuilder setOkText(Object okText) {
        this.okText = okText;
        return this;
    }

    public int getLayout() {
        return layout;
    }

    public MessageBuilder setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    public Object getTitle() {
        return title;
    }

    public int getMessageId() {
        return messageId;
    }

    public ObjectCallback getOkListener() {
        return okListener;
    }

    public Object getOkText() {
        return okText;
    }

    public int getOkId() {
        return okId;
    }
}
