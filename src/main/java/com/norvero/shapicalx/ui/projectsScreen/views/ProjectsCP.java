/*
 * Shows the project list in a two-column staggered grid and lets its presenter fill and change it.
 * The presenter is made and attached in the constructor and started in `c`. showProjects loads
 * items, while removeItem and updateItem edit one position of the current adapter. This panel
 * keeps no snapshot, restore or enabled state.
 */
package com.norvero.shapicalx.ui.projectsScreen.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.j;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.projectsScreen.ProjectItemHolder;
import com.norvero.shapicalx.ui.projectsScreen.ProjectsAdapter;
import com.norvero.shapicalx.ui.projectsScreen.contracts.ProjectsCPPresenterContract;
import com.norvero.shapicalx.ui.projectsScreen.contracts.ProjectsCPViewContract;
import com.norvero.shapicalx.ui.projectsScreen.presenters.ProjectsCPPresenterImpl;

import java.util.List;

public class ProjectsCP extends PanelFragment implements ProjectsCPViewContract {

    private ProjectsCPPresenterContract presenter;

    /**
     * Null until `a` inflates the layout; every list method below uses it.
     */
    private RecyclerView projectList;

    public ProjectsCP() {
        super();
        setPresenter(new ProjectsCPPresenterImpl());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.projects_cp_layout, null);

        projectList = (RecyclerView) root.findViewById(R.id.recyclerView);

        return root;
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onStart();
    }

    @Override
    public void showProjects(List<Project> items) {
        // Each call builds a new layout manager and ProjectsAdapter, so the given list fully
        // replaces the previous one; the adapter also gets the presenter.
        projectList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        BaseAdapter<ProjectItemHolder, Project, ProjectItemView> adapter = new ProjectsAdapter(presenter);
        projectList.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public void removeItem(int idx) {
        // Needs a prior showProjects call; with no adapter set, getAdapter returns null.
        ProjectsAdapter a = (ProjectsAdapter) projectList.getAdapter();
        a.removeItem(idx);
    }

    @Override
    public void u4() {
        super.u4();
        // Detaches the presenter after the superclass step, undoing the attach made in
        // setPresenter.
        presenter.detachView();
    }

    @Override
    public void updateItem(int idx, Project p) {
        ProjectsAdapter adapter = (ProjectsAdapter) projectList.getAdapter();
        adapter.updateItem(idx, p);
    }

    @Override
    public ProjectsCPPresenterContract getPresenter() {
        return presenter;
    }

    public void setPresenter(ProjectsCPPresenterContract p) {
        // Called from the constructor, so the presenter is attached before any view exists.
        this.presenter = j.a(p);
        p.attachView(this);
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
