/*
 * Shows a dismissible message built from a MsgConfig, which supplies the layout, the title and up
 * to two buttons by id, with texts given as a resource id, a String or a Spanned. setCallbacks has
 * to be called before the view is created, otherwise the fragment returns the superclass view. A
 * click on a configured button first runs that button's action. A click on a button or on the root
 * container then turns off the root's click handling and reports HIDE_WARNING to the action
 * listener.
 */
package com.norvero.shapicalx.ui;

import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvero.shapicalx.interfaces.ButtonAction;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.message.MsgConfig;

import java.util.HashMap;
import java.util.Map;

public class MsgFragment extends Fragment implements View.OnClickListener {

    private ActionListener actionListener;
    private View rootView;
    private MsgConfig buttonsConfig;
    /**
     * Maps a button's view id to its action. It is filled in onCreateView and read in onClick. An
     * entry may hold null, in which case onClick skips perform but still dismisses the message.
     */
    private Map<Integer, ButtonAction> buttonActions = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container, not the inflated view, is made clickable so that taps on it reach
        // onClick. Both onClick and u4 undo these three settings.
        rootView = container;
        rootView.setClickable(true);
        rootView.setFocusable(true);
        rootView.setOnClickListener(this);
        // Without a config the superclass result is returned, while the container still keeps the
        // click handler set above.
        if (buttonsConfig == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            try {
                View view = inflater.inflate(buttonsConfig.getLayoutId(), container, false);
                view.setOnClickListener(this);
                TextView titleView = (TextView) view.findViewById(buttonsConfig.getTitleId());
                View button1 = view.findViewById(buttonsConfig.getButton1Id());
                View button2 = view.findViewById(buttonsConfig.getButton2Id());
                if (titleView != null) {
                    Object title = buttonsConfig.getTitle();
                    // The title may be a string resource id, a String or a Spanned. Any other
                    // type, including null, leaves the view's text unchanged.
                    if (title instanceof Integer) {
                        titleView.setText((Integer) title);
                    } else if (title instanceof String) {
                        titleView.setText((String) title);
                    } else if (title instanceof Spanned) {
                        titleView.setText((Spanned) title);
                    }
                }
                if (button1 != null) {
                    button1.setOnClickListener(this);
                    // The action is stored before the text is set, so a view that is not a Button
                    // still gets its action, just without text.
                    buttonActions.put(button1.getId(), buttonsConfig.getButton1Action());
                    if (button1 instanceof Button) {
                        Object title = buttonsConfig.getButton1Text();
                        if (title instanceof Integer) {
                            ((Button)button1).setText((Integer) title);
                        } else if (title instanceof String) {
                            ((Button)button1).setText((String) title);
                        } else if (title instanceof Spanned) {
                            ((Button)button1).setText((Spanned) title);
                        }
                    }
                }
                if (button2 != null) {
                    button2.setOnClickListener(this);
                    buttonActions.put(button2.getId(), buttonsConfig.getButton2Action());
                    if (button2 instanceof Button) {
                        Object title = buttonsConfig.getButton2Text();
                        if (title instanceof Integer) {
                            ((Button)button2).setText((Integer) title);
                        } else if (title instanceof String) {
                            ((Button)button2).setText((String) title);
                        } else if (title instanceof Spanned) {
                            ((Button)button2).setText((Spanned) title);
                        }
                    }
                }
                return view;
            } catch (Exception e) {
                // Any failure while inflating or filling the views is logged with its message, and
                // the superclass view is returned instead.
                Log.e("MsgFragment", "Ошибка при инициализации сообщения: " + e.getMessage());
                return super.onCreateView(inflater, container, savedInstanceState);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on anything other than a button or the root itself are ignored
        if (buttonActions.containsKey(v.getId())) {
            ButtonAction buttonAction = buttonActions.get(v.getId());
            // A null action is skipped, yet the message is still dismissed below.
            if (buttonAction != null) {
                buttonAction.perform(null);
            }
        } else if (v.getId() != rootView.getId()) {
            return;
        }
        // Dismissal turns off the root's click handling first and then notifies the listener.
        // actionListener must already have been set through setCallbacks.
        rootView.setOnClickListener(null);
        rootView.setClickable(false);
        rootView.setFocusable(false);
        actionListener.onAction(ActionType.HIDE_WARNING, null, null);
    }

    @Override
    public void u4() {
        super.u4();
        // Repeats the reset from onClick, here after super.u4(), without notifying the listener.
        rootView.setOnClickListener(null);
        rootView.setClickable(false);
        rootView.setFocusable(false);
    }

    /**
     * Call this before the view is created, because onCreateView reads buttonsConfig.
     */
    public void setCallbacks(ActionListener actionListener,
                             MsgConfig buttonsConfig) {
        this.actionListener = actionListener;
        this.buttonsConfig = buttonsConfig;
    }
}
