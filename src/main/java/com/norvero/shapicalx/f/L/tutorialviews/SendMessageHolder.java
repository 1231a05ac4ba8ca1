/*
 * View holder for the list row with the send-message button. It creates a TutorialGroupViewImpl,
 * attaches itself to it and forwards button clicks to its showAllTutorials.
 */
package com.norvero.shapicalx.f.L.tutorialviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.tutorialui.contract.TutorialGroupPresenter;
import com.norvero.shapicalx.tutorialui.contract.TutorialGroupView;
import com.norvero.shapicalx.f.L.tutorials.TutorialGroupViewImpl;

public class SendMessageHolder extends RecyclerView.ViewHolder
        implements TutorialGroupPresenter, View.OnClickListener {

    private TutorialGroupView presenter;

    public SendMessageHolder(View view) {
        super(view);
        // The layout must contain sendMsgBtn; otherwise findViewById returns null and this throws
        // NullPointerException.
        view.findViewById(R.id.sendMsgBtn).setOnClickListener(this);
        setPresenter(new TutorialGroupViewImpl());
    }

    public TutorialGroupView getPresenter() {
        return presenter;
    }

    public void setPresenter(TutorialGroupView presenter) {
        // A null argument throws NullPointerException before anything is stored.
        Preconditions.checkNotNull(presenter);
        this.presenter = presenter;
        this.presenter.attachView(this);
    }

    @Override
    public void onClick(View v) {
        presenter.showAllTutorials();
    }

}
