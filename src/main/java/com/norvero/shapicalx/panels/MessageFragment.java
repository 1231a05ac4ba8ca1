/*
 * Shows a message built from a MessageBuilder inside the container view, with optional OK and
 * cancel buttons mapped to callbacks. setListeners must be called before the view is created.
 * onCreateView makes the container itself a clickable backdrop, inflates the message layout and
 * registers the buttons by view id. A tap on a registered button runs its callback, while a tap on
 * the backdrop runs none; either way the backdrop is unhooked and HIDE_WARNING is sent to the
 * listener. Inflation or binding errors are logged and fall back to the default fragment view.
 */
package com.norvero.shapicalx.panels;

import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.interfaces.ObjectCallback;
import com.norvero.shapicalx.messages.MessageBuilder;
import com.norvero.shapicalx.ui.enums.ActionType;

import java.util.HashMap;
import java.util.Map;

public class MessageFragment extends Fragment implements View.OnClickListener {

    private ActionListener listener;

    private MessageBuilder content;
    private View rootView;
    /**
     * Maps a button's view id to the callback given by the builder.
     */
    private Map<Integer, ObjectCallback> buttonActions = new HashMap<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The container outlives this fragment's view, so its click handling is removed here.
        rootView.setOnClickListener(null);
        rootView.setClickable(false);
        rootView.setFocusable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container, not an inflated view, serves as the backdrop that catches taps outside
        // the message.
        rootView = container;
        rootView.setClickable(true);
        rootView.setFocusable(true);
        rootView.setOnClickListener(this);

        // Without content, only the backdrop is set up and the default fragment view is returned.
        if (content == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        try {
            final View contentView = inflater.inflate(
                    content.getLayout(), container, false);
            // The message body gets this listener too, so a tap on it reaches onClick. It is
            // ignored there when its id matches neither a button nor the container.
            contentView.setOnClickListener(this);

            TextView textView = (TextView) contentView.findViewById(content.getMessageId());
            View okButton = contentView.findViewById(content.getOkId());
            View cancelButton = contentView.findViewById(content.getCancelId());

            if (textView != null) {
                Object title = content.getTitle();
                // The title may be a string resource id, a String or a Spanned; any other type
                // leaves the inflated text unchanged.
                if (title instanceof Integer) {
                    textView.setText((int) title);
                } else if (title instanceof String) {
                    textView.setText((String) title);
                } else if (title instanceof Spanned){
                    textView.setText((Spanned) title);
                }
            }

            if (okButton != null) {
                okButton.setOnClickListener(this);
                buttonActions.put(okButton.getId(), content.getOkListener());
                if (okButton instanceof Button) {
                    Object text = content.getOkText();
                    // Button text accepts the same three types as the title.
                    if (text instanceof Integer) {
                        ((Button) okButton).setText((int) text);
                    } else if (text instanceof String) {
                        ((Button) okButton).setText((String) text);
                    } else if (text instanceof Spanned) {
                        ((Button) okButton).setText((Spanned) text);
                    }
                }
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(this);
                buttonActions.put(cancelButton.getId(), content.getCancelListener());
                if (cancelButton instanceof Button) {
                    Object text = content.getCancelText();
                    if (text instanceof Integer) {
                        ((Button) cancelButton).setText((int) text);
                    } else if (text instanceof String) {
                        ((Button) cancelButton).setText((String) text);
                    } else if (text instanceof Spanned) {
                        ((Button) cancelButton).setText((Spanned) text);
                    }
                }
            }

            return contentView;
        }
        catch (Exception ex) {
            // Any failure while binding, such as a view of the wrong type under the message id, is
            // logged and the default view is returned; the backdrop stays active.
            Log.e("MsgFragment", "Ошибка при инициализации сообщения: " + ex.getMessage());
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public void setListeners(ActionListener listener, MessageBuilder messageBuilder) {
        this.listener = listener;
        this.content = messageBuilder;
    }

    @Override
    public void onClick(View clickedButton) {
        // Registered buttons run their callback if there is one. Other clicks close the message
        // only when they hit the backdrop itself.
        if (buttonActions.containsKey(clickedButton.getId())) {
            ObjectCallback action = buttonActions.get(clickedButton.getId());
            if (action != null) {
                // A button registered with a null callback still closes the message.
                action.accept(null);
            }
        }
        else if (clickedButton.getId() != rootView.getId()) {
            return;
        }
        // Unhooking the backdrop first means further taps on it no longer reach this fragment.
        rootView.setOnClickListener(null);
        rootView.setClickable(false);
        rootView.setFocusable(false);
        listener.onAction(ActionType.HIDE_WARNING, null, null);
    }
}
