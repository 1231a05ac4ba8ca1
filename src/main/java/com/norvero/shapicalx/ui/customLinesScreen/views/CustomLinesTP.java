/*
 * Provides the back, next and pro buttons of the custom lines screen and forwards their clicks to
 * a CustomLinesTPPresenter. The presenter can enable back and next together and show or hide next
 * and pro; all button fields stay null until onCreateView. The presenter is created in the
 * constructor, started from c and destroyed from u4, each after the superclass call.
 */
package com.norvero.shapicalx.ui.customLinesScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesTPPresenter;
import com.norvero.shapicalx.ui.customLines.contract.CustomLinesTPView;
import com.norvero.shapicalx.ui.customLines.presenter.CustomLinesTPPresenterImpl;

public class CustomLinesTP extends PanelFragment implements CustomLinesTPView, View.OnClickListener {

    private CustomLinesTPPresenter presenter;
    private View backButton;
    private View nextButton;
    private View proButton;


    public CustomLinesTP() {
        //--->>> Presenter
        setPresenter(new CustomLinesTPPresenterImpl());
        //--<<<
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.custom_lines_tp_layout, null);
        backButton = v.findViewById(R.id.backBtn);
        nextButton = v.findViewById(R.id.nextBtn);
        proButton = v.findViewById(R.id.proBtn);
        // One listener serves all three buttons; onClick tells them apart by view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        proButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        //--->>> Presenter
        presenter.start();
        //--<<<
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void u4() {
        super.u4();
        //--->>> Presenter
        presenter.destroy();
        //--<<<
    }

    //--->>> Contract
    @Override
    public void setEnabled(boolean enabled) {
        // Only back and next follow the flag; proButton keeps its state. Nothing changes while
        // f4() returns null.
        if (f4() != null) {
            backButton.setEnabled(enabled);
            nextButton.setEnabled(enabled);
        }
    }

    @Override
    public CustomLinesTPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id not listed here are ignored.
        switch (v.getId()) {
            case R.id.backBtn:
                presenter.onBackClick();
                break;
            case R.id.nextBtn:
                presenter.onNextClick();
                break;
            case R.id.proBtn:
                presenter.onProClick();
                break;
        }
    }

    @Override
    public void setNextButtonVisible(boolean visible) {
        // GONE removes the button from layout, so neighbouring views take its space, unlike
        // INVISIBLE, which keeps it.
        nextButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProButtonVisible(boolean visible) {
        proButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    //---<<<


    //--->>> Presenter
    public void setPresenter(CustomLinesTPPresenter presenter) {
        // The field is set before attachView, so it is already in place if attachView calls back
        // into this view.
        j.a(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }
    //--<<<
}
