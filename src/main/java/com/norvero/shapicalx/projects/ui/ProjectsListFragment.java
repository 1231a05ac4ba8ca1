/*
 * Shows the project list as a two-column grid, driven by a ProjectsScreenPresenterImpl that the
 * constructor creates and attaches. The view is inflated in onCreateView, the presenter's onCreate
 * runs from onActivityCreated, and its onDestroy runs from onDestroyView. The presenter feeds data
 * back through setProjects, insertProject and removeItem, and the adapter built in setProjects
 * receives the presenter. Snapshot saving and restoring are delegated to PresenterHelper.
 */
package com.norvero.shapicalx.projects.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.projects.ProjectItemListener;
import com.norvero.shapicalx.projects.ProjectsAdapter;
import com.norvero.shapicalx.projects.contract.ProjectsScreenPresenter;
import com.norvero.shapicalx.projects.contract.ProjectsScreenView;
import com.norvero.shapicalx.projects.presenter.ProjectsScreenPresenterImpl;

import java.util.List;

public class ProjectsListFragment extends BaseAnimatedFragment implements ProjectsScreenView {
    private RecyclerView recyclerView;
    private ProjectsScreenPresenter presenter;

    public ProjectsListFragment() {
        super();
        setPresenter(new ProjectsScreenPresenterImpl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout_ attributes from XML are not
        // applied.
        View v = inflater.inflate(R.layout.projects_cp_layout, null);
        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        return v;
    }

    /**
     * @return The {@link ProjectsScreenPresenter} associated with this view.
     */
    @Override
    public ProjectsScreenPresenter getEditorView() {
        return presenter;
    }

    @Override
    public void insertProject(int position, Project project) {
        // Requires setProjects to have run first: before that the RecyclerView has no adapter, and
        // this cast-and-call fails.
        ProjectsAdapter adapter = (ProjectsAdapter) recyclerView.getAdapter();
        adapter.addItem(position, project);
    }

    @Override
    public void restoreState(Bundle state) {
        PresenterHelper.restoreSnapshot(this, state);
    }

    /**
     * Sets the {@link ProjectsScreenPresenter} associated with this view.
     */
    public void setPresenter(ProjectsScreenPresenter p) {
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
    public void setProjects(List<Project> projects) {
        // Each call installs a new layout manager and a new adapter, replacing any earlier list
        // rather than merging into it. The grid has two columns and scrolls vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ListAdapter<ProjectItemListener, Project, ProjectViewHolder> adapter = new ProjectsAdapter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.addItems(projects);
    }

    @Override
    public Bundle getSnapshot() {
        return PresenterHelper.createSnapshot(this);
    }

    @Override
    public void removeItem(int position) {
        // Same precondition as insertProject: setProjects must already have installed a
        // ProjectsAdapter.
        ProjectsAdapter adapter = (ProjectsAdapter) recyclerView.getAdapter();
        adapter.removeItem(position);
    }
}
