/*
 * Bottom panel with a title and OK/Cancel buttons that applies or discards an effect's parameters.
 * The fragment only draws the panel. Clicks go to its ConfirmPresenter, which sets the title,
 * accent colour and button state back through the ConfirmView methods. The constructor creates and
 * attaches the presenter, and onCreateView builds the widgets. The presenter's onCreate runs in
 * onActivityCreated once those widgets exist, and onDestroyView passes teardown on to the
 * presenter.
 */
package com.norvero.shapicalx.f.confirm;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;

public class ConfirmFragment extends BaseAnimatedFragment implements View.OnClickListener,
                                                                     ConfirmView
{
    private ConfirmPresenter presenter;

    private TextView titleView;
    private View okButton;
    private View cancelButton;

    public ConfirmFragment() {
        // Wires the default presenter during construction, so attachView has already run before
        // any lifecycle callback reaches the presenter.
        setPresenter(new ConfirmPresenterImpl());
    }

    @Override
    public void setAccentColor(int color) {
        // Skips colouring while no view exists. mutate gives this title its own drawable state, so
        // the colour does not spread to other views that share the same background.
        if (getView() != null) {
            ((GradientDrawable) titleView.getBackground().mutate()).setColor(color);
        }
    }

    @Override
    public void setTitle(int titleResId) {
        titleView.setText(titleResId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ok_cancel_bp_layout, null);

        titleView = view.findViewById(R.id.title);

        okButton = view.findViewById(R.id.okBtn);
        cancelButton = view.findViewById(R.id.cancelBtn);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        return view;
    }

    @Override
    public ConfirmPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle snapshot) {
        PresenterHelper.restoreSnapshot(this, snapshot);
    }

    public void setPresenter(ConfirmPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the presenter's onCreate can set the title and accent colour
        // on views that have already been inflated.
        presenter.onCreate();
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the two buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.cancelBtn:
                presenter.onCancel();
                break;
            case R.id.okBtn:
                presenter.onApply();
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Guarded like setAccentColor, because the presenter may toggle the buttons while no view
        // exists.
        if (getView() != null) {
            okButton.setEnabled(enabled);
            cancelButton.setEnabled(enabled);
        }
    }
}
