/*
 * Draws the panel with the projects and templates buttons and passes each click to its presenter,
 * which calls back setProjectsSelected and setTemplatesSelected to restyle them. A
 * ProjectsBPPresenter is made and attached in the constructor. The button fields stay null until
 * `a` has inflated the layout, so style calls before that would fail. This panel keeps no
 * snapshot, restore or enabled state.
 */
package com.norvero.shapicalx.ui.projectsScreen.views;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.j;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.projectsScreen.contracts.ProjectsBPPresenterContract;
import com.norvero.shapicalx.ui.projectsScreen.contracts.ProjectsBPViewContract;
import com.norvero.shapicalx.ui.projectsScreen.presenters.ProjectsBPPresenter;

public class ProjectsBP extends PanelFragment implements ProjectsBPViewContract, View.OnClickListener {

    private AppCompatButton projectsButton;
    private AppCompatButton templatesButton;
    private ProjectsBPPresenterContract presenter;

    public ProjectsBP() {
        super();
        setPresenter(new ProjectsBPPresenter());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.projects_bp_layout, null);
        projectsButton = (AppCompatButton) root.findViewById(R.id.projectsBtn);
        templatesButton = (AppCompatButton) root.findViewById(R.id.templatesBtn);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        projectsButton.setOnClickListener(this);
        templatesButton.setOnClickListener(this);
        return root;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onStart();
    }

    @Override
    public void setProjectsSelected(boolean selected) {
        // Selected gives the selected background and black text; otherwise the unselected
        // background and white text.
        projectsButton.setBackgroundResource(selected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        projectsButton.setTextColor(selected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void setTemplatesSelected(boolean selected) {
        templatesButton.setBackgroundResource(selected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        templatesButton.setTextColor(selected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.projectsBtn:
                presenter.showProjects();
                break;
            case R.id.templatesBtn:
                presenter.showTemplates();
                break;
        }
    }

    @Override
    public void u4() {
        super.u4();
        // Detaches after the superclass step, undoing the attach made in setPresenter.
        presenter.detachView();
    }

    @Override
    public ProjectsBPPresenterContract getPresenter() {
        return presenter;
    }

    public void setPresenter(ProjectsBPPresenterContract p) {
        // Stores the result of j.a and attaches this view, so the presenter can restyle the
        // buttons when the source changes.
        presenter = j.a(p);
        presenter.attachView(this);
    }

    @Override
    public void restoreSnapshot(Bundle b) {

    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void setEnabled(boolean enabled) {

    }
}
