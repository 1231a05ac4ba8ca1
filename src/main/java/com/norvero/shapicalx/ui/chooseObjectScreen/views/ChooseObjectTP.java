/*
 * Panel fragment of the object-choosing screen holding a back button whose taps go to a
 * ChooseObjectTPPresenter. The constructor attaches a new ChooseObjectTPInteractor, onCreateView
 * inflates the layout and caches backButton, and setEnabled toggles that button. The hook c
 * forwards to the presenter's onCreate and u4 forwards to its onDestroy, each after the superclass
 * call.
 */
package com.norvero.shapicalx.ui.chooseObjectScreen.views;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.chooseobject.contract.ChooseObjectTPPresenter;
import com.norvero.shapicalx.ui.chooseobject.contract.ChooseObjectTPView;
import com.norvero.shapicalx.ui.chooseobject.presenter.ChooseObjectTPInteractor;

/**
 * Panel of the choose-object screen with a back button.
 */
public class ChooseObjectTP extends PanelFragment
        implements ChooseObjectTPView, View.OnClickListener
{
    @Override
    public ChooseObjectTPPresenter getPresenter() {
        return presenter;
    }
    public void setPresenter(ChooseObjectTPPresenter presenter) {
        // The presenter is attached before any view exists, so it must not reach backButton until
        // onCreateView has run.
        checkNotNull(presenter);

        // Back reference
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    private ChooseObjectTPPresenter presenter;

    // Back button
    private View backButton;

    public ChooseObjectTP() {
        setPresenter(new ChooseObjectTPInteractor());
    }

    @Override
    public void onClick(View v) {
        // Only backBtn is registered and matched; any other id does nothing.
        switch(v.getId()) {
            case R.id.backBtn:
                presenter.onBackClicked();
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Skips when f4() returns null; otherwise only backButton changes, and it is null until
        // onCreateView sets it.
        if (f4() == null) return;
        backButton.setEnabled(enabled);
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
        View rootView = inflater.inflate(R.layout.choose_object_tp_layout, null);
        backButton = rootView.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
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
