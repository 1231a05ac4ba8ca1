/*
 * Binds one Project to one card: setItem fills the card from the project, and clicks and long
 * clicks are forwarded by position to the screen listener. attachView and setListener must each be
 * called with a non-null argument before setItem or the click handlers run, since both fields
 * start null.
 */
package com.norvero.shapicalx.projects.presenter;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.projects.ProjectItemListener;
import com.norvero.shapicalx.projects.contract.ProjectCardView;
import com.norvero.shapicalx.projects.contract.ProjectListPresenter;
import com.norvero.shapicalx.utils.DisplayConstants;
import com.norvero.shapicalx.utils.Utils;

public class ProjectListPresenterImpl implements ProjectListPresenter {
    private ProjectCardView cardView;
    private ProjectItemListener screen;

    public void onItemClick(int position) {
        screen.onItemClick(position);
    }

    public void setItem(Project model) {
        if (model != null) {
            StringBuilder text = new StringBuilder();
            // The date and size text is built only for projects with a non-zero size; for size
            // zero setDateText is not called, so earlier text is not replaced here.
            if (model.getSize() != 0) {
                text.append(Utils.getDate(model.getUpdateTime(), DisplayConstants.dateTimeFormat)).append("\n")
                        .append(model.getSizeMb() + " Mb");
                cardView.setDateText(text.toString());
            }
            cardView.setSizeVisible(model.getSize() != 0);
            cardView.setCover(model.getCoverPath(), model.getCoverWidth(), model.getCoverHeight());
            cardView.showData();
        } else {
            cardView.clearData();
        }
    }

    public void attachView(ProjectCardView view) {
        Preconditions.checkNotNull(view);
        this.cardView = (ProjectCardView) view;
    }

    public void setListener(ProjectItemListener listener) {
        Preconditions.checkNotNull(listener);
        this.screen = (ProjectItemListener) listener;
    }

    /**
     * A long click is reported to the listener as a menu click.
     */
    public void onItemLongClick(int position) {
        screen.onItemMenuClick(position);
    }
}
