/*
 * The top bar of the text editor, with a title and close, next and pro buttons, where each click
 * goes to a separate presenter method. The constructor attaches a new EditTextTPPresenterImpl
 * through c(this). The presenter sets the title by string resource id and switches the next and
 * pro buttons on and off. These setters use fields set in onCreateView, and presenter.p() is
 * called from this class's p() override after the superclass's p().
 */
package com.norvero.shapicalx.ui.editTextScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.editTextScreen.m.EditTextTPPresenter;
import com.norvero.shapicalx.ui.editTextScreen.m.EditTextTPView;
import com.norvero.shapicalx.ui.editTextScreen.o.EditTextTPPresenterImpl;

public class EditTextTP extends PanelFragment implements EditTextTPView, View.OnClickListener {
    private EditTextTPPresenter presenter;
    /**
     * These are null until onCreateView runs.
     */
    private ImageButton closeBtn, nextBtn;
    private AppCompatTextView titleView;
    private View proBtn;

    public EditTextTP() {
        super();
        setPresenter(new EditTextTPPresenterImpl());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.edit_text_tp_layout, null);
        titleView = result.findViewById(R.id.title);
        closeBtn = result.findViewById(R.id.closeBtn);
        nextBtn = result.findViewById(R.id.nextBtn);
        proBtn = result.findViewById(R.id.proBtn);
        closeBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        proBtn.setOnClickListener(this);
        return result;
    }

    @Override
    public void setNextButtonVisible(boolean visible) {
        nextBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setProButtonVisible(boolean visible) {
        proBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(int stringId) {
        // stringId must be a string resource id. TextView.setText(int) resolves it and throws
        // Resources.NotFoundException for an unknown id.
        titleView.setText(stringId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // proBtn is not disabled, and nothing happens while f4() is null.
        if (f4() != null) {
            closeBtn.setEnabled(enabled);
            nextBtn.setEnabled(enabled);
        }
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.c();
    }

    @Override
    public void p() {
        super.p();
        presenter.p();
    }

    @Override
    public void onClick(View view) {
        // Clicks from ids other than these three fall through and are ignored.
        switch (view.getId()) {
            case R.id.proBtn:
                presenter.l();
                break;

            case R.id.closeBtn:
                presenter.h();
                break;

            case R.id.nextBtn:
                presenter.S();
                break;
        }
    }

    @Override
    public EditTextTPPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(EditTextTPPresenter presenter) {
        j.a(presenter);
        this.presenter = (EditTextTPPresenter) presenter;
        this.presenter.c(this);
    }

    @Override
    public Bundle getSnapshot() {
        // No state is saved: this returns null and restoreSnapshot ignores its argument.
        return null;
    }

    @Override
    public void restoreSnapshot(Bundle snapshot) {

    }
}
