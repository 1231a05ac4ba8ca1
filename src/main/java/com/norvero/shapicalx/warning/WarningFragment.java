/*
 * A dialog fragment with a message and Ok and Cancel buttons, driven by a WarningPresenter. The
 * constructor attaches a WarningPresenterImpl, and onCreateView finds the three views and wires
 * the button listeners. onActivityCreated then calls presenter.onCreate(), which pushes the title
 * and button texts back through setTitle, setOkText and setCancelText. Button clicks go to the
 * presenter, which runs the model's actions.
 */
package com.norvero.shapicalx.warning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

public class WarningFragment extends BaseAnimatedFragment implements WarningView {

    private AppCompatTextView messageView;

    private AppCompatButton okButton;

    private AppCompatButton cancelButton;

    /**
     * Non-null after construction, since setPresenter rejects null.
     */
    private WarningPresenter presenter;

    public WarningFragment() {
        super();
        setPresenter(new WarningPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the root of the layout are not
        // applied from a container.
        View root = inflater.inflate(R.layout.dialog_layout, null);

        messageView = (AppCompatTextView) root.findViewById(R.id.msg);

        okButton = (AppCompatButton) root.findViewById(R.id.okBtn);

        cancelButton = (AppCompatButton) root.findViewById(R.id.cancelBtn);

        okButton.setOnClickListener(new OkClickListener(this));

        cancelButton.setOnClickListener(new CancelClickListener(this));

        return root;
    }

    public WarningPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(WarningPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    public void onOkClick(View view) {
        presenter.onOkClicked();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // WarningPresenterImpl.onCreate reads the model, so setModel must have been called on the
        // presenter before this point.
        presenter.onCreate();
    }

    public void onCancelClick(View view) {
        presenter.onCancelClicked();
    }

    @Override
    public void setOkText(int stringId) {
        // Calls made while getView() is null are dropped, so the text is not set later.
        if(getView() != null) {
            okButton.setText(stringId);
        }
    }

    @Override
    public void setCancelText(int stringId) {
        // Same rule as setOkText: a call made while there is no view is dropped.
        if(getView() != null) {
            cancelButton.setText(stringId);
        }
    }

    @Override
    public void setTitle(int message) {
        // message is a string resource id passed to TextView.setText(int).
        if(getView() != null) {
            messageView.setText(message);
        }
    }
}
