/*
 * Holds two buttons that switch between the projects and templates tabs. The constructor attaches
 * a ProjectsScreenFragment as the ProjectsTabsPresenter; onActivityCreated calls the presenter's
 * onCreate, and onDestroyView calls its onDestroy. A button click only tells the presenter which
 * tab was chosen. The buttons change their look only when the presenter calls
 * setProjectsTabChecked or setTemplatesTabChecked, so the presenter decides which tab appears
 * selected.
 */
package com.norvero.shapicalx.projects.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.projects.contract.ProjectsTabsPresenter;
import com.norvero.shapicalx.projects.contract.ProjectsTabsView;
import com.norvero.shapicalx.projects.presenter.ProjectsScreenFragment;

public class ProjectsTabsFragment extends BaseAnimatedFragment implements ProjectsTabsView, View.OnClickListener {
    private AppCompatButton projectsButton;
    private AppCompatButton templatesButton;
    private ProjectsTabsPresenter presenter;

    public ProjectsTabsFragment() {
        super();
        setPresenter(new ProjectsScreenFragment());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null parent means the root's XML layout_ attributes are ignored. The buttons exist only
        // after this runs, so the two checked-state setters must not be called before the view is
        // created.
        View v = inflater.inflate(R.layout.projects_bp_layout, null);
        projectsButton = (AppCompatButton) v.findViewById(R.id.projectsBtn);
        templatesButton = (AppCompatButton) v.findViewById(R.id.templatesBtn);
        projectsButton.setOnClickListener(this);
        templatesButton.setOnClickListener(this);
        return v;
    }

    /**
     * @return The {@link ProjectsTabsPresenter} associated with this view.
     */
    @Override
    public ProjectsTabsPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    /**
     * Sets the {@link ProjectsTabsPresenter} associated with this view.
     */
    public void setPresenter(ProjectsTabsPresenter p) {
        Preconditions.checkNotNull(p);
        presenter = p;
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.onCreate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // do nothing
    }

    @Override
    public void setProjectsTabChecked(boolean checked) {
        // A checked tab gets the selected background with opaque black text; an unchecked tab gets
        // the unselected background with opaque white text.
        projectsButton.setBackgroundResource(checked ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        projectsButton.setTextColor(checked ? 0xFF000000 : 0xFFFFFFFF);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void setTemplatesTabChecked(boolean checked) {
        // Same styling rule as the projects tab, applied to the templates button.
        templatesButton.setBackgroundResource(checked ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        templatesButton.setTextColor(checked ? 0xFF000000 : 0xFFFFFFFF);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through with no effect.
        switch (view.getId()) {
            case R.id.projectsBtn: presenter.selectProjectsTab(); break;
            case R.id.templatesBtn: presenter.selectTemplatesTab(); break;
        }
    }
}
