/*
 * Shows the projects screen: it builds the layout, wires every button to the presenter or, for
 * back, to navigation, and lets the presenter drive what is displayed through the view methods.
 * The presenter is created and attached in the constructor, before any view exists, so the view
 * fields stay null until `a` has run and view methods must not be called before then. Projects
 * appear in a two-column staggered grid. Each showProjects call replaces that grid's adapter,
 * while removeItem and updateItem edit the current adapter in place. Snapshot and enabled state
 * are handed to FragmentStateHelper.
 */
package com.norvero.shapicalx.ui.projectsScreen;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.navigation.NavController;
import androidx.navigation.s;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.j;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.ui.BaseAdapter;
import com.norvero.shapicalx.ui.PanelFragment;
import com.norvero.shapicalx.ui.projectsScreen.views.ProjectItemView;
import com.norvero.shapicalx.ui.tools.state.FragmentStateHelper;
import com.norvero.shapicalx.uifragments.ProjectsNavDirections;

import java.util.List;

public class ProjectsScreenFragment extends PanelFragment implements ProjectsScreenView {


    /**
     * Set once by setPresenter from the constructor; every listener and lifecycle call in this
     * class forwards to it.
     */
    private ProjectsScreenPresenter presenter;

    private NavController navController;
    private View storeView;
    private View extraView;
    private RecyclerView recyclerView;
    private AppCompatButton projectsButton;
    private AppCompatButton templatesButton;

    public ProjectsScreenFragment() {
        super();
        setPresenter(new ProjectsScreenPresenterImpl());
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.projects_screen, null);
        // Kept in a field because the back button's listener uses it when clicked, long after this
        // method returns.
        navController = s.a(K4(), R.id.navHostFragment);
        View t;
        t = root.findViewById(R.id.tipsBtn);
        t.setOnClickListener((v) -> presenter.onTipsClick());
        t = root.findViewById(R.id.backBtn);
        t.setOnClickListener((v) -> {
            navController.a(ProjectsNavDirections.Companion.backAction());
        });
        storeView = root.findViewById(R.id.storeBtn);
        storeView.setOnClickListener((v) -> presenter.onStoreClick());
        extraView = root.findViewById(R.id.extraBtn);
        extraView.setOnClickListener((v -> presenter.onExtraClick()));

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        projectsButton = (AppCompatButton) root.findViewById(R.id.projectsBtn);
        templatesButton = (AppCompatButton) root.findViewById(R.id.templatesBtn);
        projectsButton.setOnClickListener((v) -> presenter.showProjects());
        templatesButton.setOnClickListener((v) -> presenter.showTemplates());

        root.findViewById(R.id.discoverBtn).setOnClickListener((v) -> presenter.onDiscoverClick());
        return root;
    }

    @Override
    public void setStoreMode(boolean enabled) {
        // The store and extra buttons are exclusive: true shows store and removes extra from the
        // layout (GONE), false does the reverse.
        storeView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        extraView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTemplatesSelected(boolean selected) {
        // Selected gives the selected background with black text, unselected the other background
        // with white text; setProjectsSelected styles the projects button the same way.
        templatesButton.setBackgroundResource(selected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        templatesButton.setTextColor(selected ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void removeItem(int idx) {
        // Only valid after showProjects has installed a ProjectsAdapter; before that getAdapter
        // returns null.
        ProjectsAdapter adapter = (ProjectsAdapter) recyclerView.getAdapter();
        adapter.removeItem(idx);
    }

    @Override
    public void u4() {
        super.u4();
        // The presenter is detached right after the superclass's own step, undoing the attach done
        // in setPresenter.
        presenter.detachView();
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        presenter.onStart();
    }

    @Override
    public void showProjects(List<Project> items) {
        // Each call installs a fresh layout manager and adapter, so the new list fully replaces
        // whatever was shown; the adapter also receives the presenter.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        BaseAdapter<ProjectItemHolder, Project, ProjectItemView> adapter = new ProjectsAdapter(presenter);
        recyclerView.setAdapter(adapter);
        adapter.setItems(items);
    }

    @Override
    public void setProjectsSelected(boolean selected) {
        projectsButton.setBackgroundResource(selected ? R.drawable.selected_btn_bg : R.drawable.unselected_btn_bg);
        projectsButton.setTextColor(selected ? Color.BLACK : Color.WHITE);

    }

    @Override
    public ProjectsScreenPresenter getPresenter() {
        return presenter;
    }

    public void setPresenter(ProjectsScreenPresenter presenter) {
        // Stores the result of j.a, then links the presenter back to this view; the constructor
        // runs this before `a` has built any views.
        this.presenter = j.a(presenter);
        presenter.attachView(this);
    }

    @Override
    public void updateItem(int idx, Project p) {
        ProjectsAdapter adapter = (ProjectsAdapter) recyclerView.getAdapter();
        adapter.updateItem(idx, p);
    }

    @Override
    public void restoreSnapshot(Bundle b) {
        FragmentStateHelper.restoreSnapshot(this, b);
    }

    @Override
    public Bundle getSnapshot() {
        return FragmentStateHelper.getSnapshot(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        FragmentStateHelper.setEnabled(this, enabled);
    }

}
