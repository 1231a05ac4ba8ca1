/*
 * Panel of the object-choosing screen with one custom graphics entry. The constructor attaches a
 * new ChooseObjectBPInteractor as presenter, onCreateView wires the custom graphics layout to
 * onClick, and a tap there calls onCustomGraphicsClick. The hook c forwards to the presenter's
 * onCreate and u4 forwards to its onDestroy, each after the superclass call.
 */
package com.norvero.shapicalx.ui.chooseObjectScreen.views;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.chooseobject.contract.ChooseObjectBPPresenter;
import com.norvero.shapicalx.ui.chooseobject.contract.ChooseObjectBPView;
import com.norvero.shapicalx.ui.chooseobject.presenter.ChooseObjectBPInteractor;

/**
 * Panel of the choose-object screen with the custom graphics button.
 */
public class ChooseObjectBP extends PanelFragment
        implements ChooseObjectBPView,
        View.OnClickListener
{
    //Members
    @Override
    public ChooseObjectBPPresenter getPresenter() {
        return presenter;
    }
    public void setPresenter(ChooseObjectBPPresenter presenter) {
        // checkNotNull throws NullPointerException on null before any field changes, so a failed
        // call leaves the previous presenter attached.
        checkNotNull(presenter);

        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    private ChooseObjectBPPresenter presenter;

    private View customGraphicsView;

    public ChooseObjectBP() {
        setPresenter(new ChooseObjectBPInteractor());
    }

    @Override
    public void onClick(View v) {
        // Only customGraphicsLayout is matched; a click from any other id falls through the switch
        // and does nothing.
        switch(v.getId()) {
            case R.id.customGraphicsLayout:
                presenter.onCustomGraphicsClick();
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skips when f4() returns null; otherwise only f4() is toggled, and customGraphicsView is
        // not touched directly.
        if (f4() == null) return;
        f4().setEnabled(enabled);
    }


    // Stateless converters
    @Override public Bundle getSnapshot() {
        // No snapshot state is kept, and restoreSnapshot ignores its argument.
        return null;
    }
    @Override public void restoreSnapshot(Bundle snapshot) {}

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.choose_object_bp_layout, null);
        customGraphicsView = rootView.findViewById(R.id.customGraphicsLayout);
        customGraphicsView.setOnClickListener(this);
        return rootView;
    }
    @Override public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // The presenter hears onCreate only after the superclass call. onDestroy follows the same
        // order.
        presenter.onCreate();
    }
    @Override
    public void u4() {
        super.u4();
        presenter.onDestroy();
    }
}
