/*
 * Panel fragment for the image-choosing screen that passes button taps to a ChooseImagePresenter
 * and lets that presenter choose which buttons show. The constructor builds a
 * ChooseImageInteractor and attaches this panel as its view, so the presenter exists before any
 * layout does. onCreateView then inflates the layout, caches the buttons and sends every click,
 * including taps on the root, through onClick. The lifecycle hooks c and u4 pass on to the
 * presenter's onCreate and onResume after the superclass call.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.views;

import static com.google.common.base.Preconditions.checkNotNull;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.chooseimage.contract.ChooseImagePresenter;
import com.norvero.shapicalx.ui.chooseimage.contract.ChooseImageView;
import com.norvero.shapicalx.ui.chooseimage.presenter.ChooseImageInteractor;
import com.norvero.shapicalx.utils.Utils;

/**
 * Panel of the choose-image screen with back, tips, extra and upgrade buttons.
 */
public class ChooseImageTP  extends PanelFragment
        implements ChooseImageView, View.OnClickListener
{
    //Members
    @Override
    public ChooseImagePresenter getPresenter() { return presenter; }
    public void setPresenter(ChooseImagePresenter presenter) {
        // checkNotNull throws on null before any field changes, so a failed call leaves the
        // current presenter in place.
        checkNotNull(presenter);
        // Back reference
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    private ChooseImagePresenter presenter;

    /**
     * These stay null until onCreateView runs, so the presenter must not call showBackButton,
     * showTipsButton, setUpgradeVisible or setEnabled before the view exists.
     */
    private ImageButton backButton, tipsButton;
    private View upgradeView;

    public ChooseImageTP() {
        setPresenter(new ChooseImageInteractor());
    }

    @Override protected void enableInteraction() {setEnabled(true);}
    @Override protected void disableInteraction() {setEnabled(false);}

    @Override
    public void showBackButton() {
        // Back and tips share one slot: each call shows one button and hides the other with GONE,
        // which also frees its layout space.
        backButton.setVisibility(View.VISIBLE);
        tipsButton.setVisibility(View.GONE);
    }
    @Override
    public void showTipsButton() {
        backButton.setVisibility(View.GONE);
        tipsButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void setUpgradeVisible(boolean visible) {
        upgradeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The root view also listens, so a tap outside the four buttons lands in default and
        // reaches onOtherClick. Tips, extra and upgrade hide the keyboard before telling the
        // presenter; back does not.
        switch(v.getId()) {
            case R.id.backBtn:
                presenter.onBackClicked();
                break;
            case R.id.tipsBtn:
                Utils.hideKeyboard(E3());
                presenter.onTipsClicked();
                break;
            case R.id.extraBtn:
                Utils.hideKeyboard(E3());
                presenter.onExtraClicked();
                break;
            case R.id.upgradeBtn:
                Utils.hideKeyboard(E3());
                presenter.onUpgradeClicked();
                break;
            default:
                presenter.onOtherClick();
                break;
        }
    }

    @Override public void setEnabled(boolean enabled) {
        // Returns before touching the buttons when f4() returns null.
        if (f4() == null) return;
        backButton.setEnabled(enabled);
        tipsButton.setEnabled(enabled);
        f4().setEnabled(enabled);
    }


    // Stateless converters
    @Override public Bundle getSnapshot() {
        // Returning null here and ignoring the bundle in restoreSnapshot means this panel saves
        // nothing itself.
        return null;
    }
    @Override public void restoreSnapshot(Bundle snapshot) {}

    @Override public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container,
                                       Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.choose_image_tp_layout, null);
        // Registering the root sends otherwise unhandled taps to onClick's default branch.
        rootView.setOnClickListener(this);
        backButton = (ImageButton) rootView.findViewById(R.id.backBtn);
        tipsButton = (ImageButton) rootView.findViewById(R.id.tipsBtn);
        upgradeView = rootView.findViewById(R.id.upgradeBtn);
        backButton.setOnClickListener(this);
        tipsButton.setOnClickListener(this);
        rootView.findViewById(R.id.extraBtn).setOnClickListener(this);
        upgradeView.findViewById(R.id.upgradeBtn).setOnClickListener(this);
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
