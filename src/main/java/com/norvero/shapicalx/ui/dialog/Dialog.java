/*
 * Shows a message with OK and Cancel buttons in a panel fragment and hands every click to a
 * DialogPresenter, which sets the texts back through the DialogView setters. The constructor
 * attaches a DialogPresenterImpl, so the presenter exists before onCreate calls its onCreate and
 * before createView wires the button listeners to it. The text setters act only once a view
 * exists, so calls made before createView are dropped.
 */
package com.norvero.shapicalx.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;

public class Dialog extends PanelFragment implements DialogView {

    private DialogPresenter presenter;

    private AppCompatTextView messageView;
    private AppCompatButton okButton;
    private AppCompatButton cancelButton;

    public Dialog() {
        setPresenter(new DialogPresenterImpl());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_layout, null);

        messageView = (AppCompatTextView)root.findViewById(R.id.msg);

        okButton = (AppCompatButton)root.findViewById(R.id.okBtn);
        cancelButton = (AppCompatButton)root.findViewById(R.id.cancelBtn);

        // Listeners
        okButton.setOnClickListener((view) -> {
            presenter.onOkClicked();
        });
        cancelButton.setOnClickListener((view) -> {
            presenter.onCancelClicked();
        });

        return root;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        presenter.onCreate();
    }

    // DialogView

    @Override
    public DialogPresenter getPresenter(){
        return presenter;
    }

    public void setPresenter(DialogPresenter presenter) {
        // A null presenter fails here with a NullPointerException before it is stored, so the
        // listeners and onCreate never see null.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        // Attaching comes last so the presenter can call back into this view; a later call
        // replaces the presenter set by the constructor.
        presenter.attachView(this);
    }

    // Setters

    @Override
    public void setTitle(@StringRes int res) {
        // getView is null before createView and after the view is destroyed, and the check keeps
        // such calls away from fields not yet assigned; the text goes into the message view.
        View view = getView();
        if (view != null)
            messageView.setText(res);
    }

    @Override
    public void setOkButtonText(@StringRes int res) {
        View view = getView();
        if (view != null)
            okButton.setText(res);
    }

    @Override
    public void setCancelButtonText(@StringRes int stringID) {
        View view = getView();
        if (view != null)
            cancelButton.setText(stringID);
    }
}
