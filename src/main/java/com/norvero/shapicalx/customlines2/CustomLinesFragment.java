/*
 * A fragment showing back, next and pro buttons that passes each click to a TipsPresenter, while
 * the presenter drives the buttons through the TipsView methods. The constructor attaches a
 * ToolbarPresenter. onCreateView finds and wires the three buttons, onActivityCreated then calls
 * presenter.onCreate(), and onDestroyView calls presenter.onDestroy(). Saving and restoring state
 * is handed to PresenterHelper, with this fragment as the argument.
 */
package com.norvero.shapicalx.customlines2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.contracts.TipsPresenter;
import com.norvero.shapicalx.editor.contracts.TipsView;
import com.norvero.shapicalx.editor.presenters.ToolbarPresenter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.editor.views.EditorView;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;

public class CustomLinesFragment extends BaseAnimatedFragment implements TipsView, View.OnClickListener {

    /**
     * Assigned in the constructor through setPresenter, which rejects null, so every later call
     * can use it without a check.
     */
    private TipsPresenter presenter;

    private View backButton;
    private View nextButton;
    private View proButton;

    public CustomLinesFragment() {
        super();
        setPresenter(new ToolbarPresenter());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params declared on the root of the layout are not
        // applied from a container.
        View v = inflater.inflate(R.layout.custom_lines_tp_layout, null);

        backButton = v.findViewById(R.id.backBtn);
        nextButton = v.findViewById(R.id.nextBtn);
        proButton = v.findViewById(R.id.proBtn);

        // This fragment is the one listener for all three buttons, and onClick tells them apart by
        // view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        proButton.setOnClickListener(this);

        return v;
    }

    @Override
    public TipsPresenter getEditorView() {
        // Returns the same presenter object that getPresenter returns.
        return getPresenter();
    }

    @Override
    public void restoreState(Bundle savedState) {
        PresenterHelper.restoreSnapshot(this, savedState);
    }

    /**
     * @return Current presenter.
     */
    public TipsPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(TipsPresenter presenter) {
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned the buttons, so the presenter starts against an
        // existing view hierarchy.
        presenter.onCreate();
    }

    @Override
    public void setApplyEnabled(boolean enable) {
        // nextButton is assigned only in onCreateView, so this must not be called before the view
        // exists. GONE also removes the button from layout, unlike INVISIBLE.
        nextButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCancelEnabled(boolean enable) {
        // Same rule for proButton: VISIBLE when enabled, GONE otherwise.
        proButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.backBtn:
                presenter.showTips();
                break;
            case R.id.nextBtn:
                presenter.hideTips();
                break;
            case R.id.proBtn:
                presenter.clearTips();
                break;
        }
    }

    @Override
    public void setEnabled(boolean b) {
        // Buttons are touched only when getView() is non-null; the pro button's enabled state is left
        // as is.
        if(getView() != null) {
            backButton.setEnabled(b);
            nextButton.setEnabled(b);
        }
    }

}
