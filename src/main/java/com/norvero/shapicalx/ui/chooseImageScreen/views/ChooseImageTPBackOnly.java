/*
 * Back-only variant of the image-choosing panel. Its constructor attaches a new
 * ChooseImageBackInteractor, onCreateView wires the single back button, and every click is
 * reported as a back press. The hooks c and u4 forward to the presenter's onCreate and onResume
 * after the superclass call.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.views;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.chooseimage.contract.ChooseImageBackPresenter;
import com.norvero.shapicalx.ui.chooseimage.contract.ChooseImageBackView;
import com.norvero.shapicalx.ui.chooseimage.presenter.ChooseImageBackInteractor;

/**
 * Panel of the choose-image screen with only a back button.
 */
public class ChooseImageTPBackOnly extends PanelFragment
    implements ChooseImageBackView, View.OnClickListener
{
    //Members
    @Override public ChooseImageBackPresenter getPresenter() {return presenter;}
    public void setPresenter(ChooseImageBackPresenter presenter) {
        checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    private ChooseImageBackPresenter presenter;

    public ChooseImageTPBackOnly() {
        setPresenter(new ChooseImageBackInteractor());
    }

    /**
     * Left empty, so enabling or disabling this panel has no effect and the back button stays
     * active.
     */
    @Override public void setEnabled(boolean enabled) {}

    @Override
    public void onClick(View v) {
        // Only the back button gets this listener, so every click is treated as back without
        // checking the view id.
        presenter.onBackClicked();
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
        View rootView = inflater.inflate(R.layout.choose_image_tp_back_only_layout, null);
        rootView.findViewById(R.id.backBtn).setOnClickListener(this);
        return rootView;
    }
    @Override public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onCreate();
    }
    @Override
    public void u4() {
        super.u4();
        presenter.onResume();
    }


}
