package com.norvero.shapicalx.projects;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.panels.BaseAnimatedFragment;
import com.norvero.shapicalx.panels.ListAdapter;
import com.norvero.shapicalx.editor.presenters2.PresenterHelper;
import com.norvero.shapicalx.projects.ui.ProjectViewHolder;

import java.util.List;

/**
 * Projects screen view that routes button clicks to the presenter and shows the lists it supplies.
 */
public class ProjectsFragment extends BaseAnimatedFragment implements ProjectsView {

  private RecyclerView recyclerView;
  private AppCompatButton projectsButton;
  private AppCompatButton templatesButton;
  private View upgradeButton;
  private ProjectsPresenter presenter;

  /**
   * Creates the fragment together with its presenter.
   */
  public ProjectsFragment() {
    // The presenter is created and attached at once, so it exists before any lifecycle callback
    // uses it.
    setPresenter(new ProjectsPresenterImpl());
  }

  /**
   * Lets the presenter release itself after the base handling.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    presenter.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // With a null root, the layout params of the layout's own root element are ignored.
    View view = inflater.inflate(R.layout.projects_screen, null);
    view.findViewById(R.id.tipsBtn).setOnClickListener(new TipsClickListener(this));
    view.findViewById(R.id.extraBtn).setOnClickListener(new OptionsClickListener(this));
    // Kept in a field so setUpgradeVisible can show or hide it later.
    upgradeButton = view.findViewById(R.id.upgradeBtn);
    upgradeButton.setOnClickListener(new UpgradeClickListener(this));
    recyclerView = view.findViewById(R.id.recyclerView);
    projectsButton = view.findViewById(R.id.projectsBtn);
    templatesButton = view.findViewById(R.id.templatesBtn);
    projectsButton.setOnClickListener(new ProjectsClickListener(this));
    templatesButton.setOnClickListener(new TemplatesClickListener(this));
    view.findViewById(R.id.discoverBtn).setOnClickListener(new DiscoverClickListener(this));
    return view;
  }

  @Override
  public ProjectsPresenter getEditorView() {
    return presenter;
  }

  /**
   * Inserts item into some position.
   *
   * @param index index of item to insert
   * @param item item to insert
   */
  @Override
  public void insertItem(int index, Project item) {
    // Only works once setProjects has installed an adapter; before that getAdapter returns null.
    ProjectsAdapter adapter = (ProjectsAdapter) recyclerView.getAdapter();

    adapter.addItem(index, item);
  }

  @Override
  public void restoreState(Bundle snapshot) {
    PresenterHelper.restoreSnapshot(this, snapshot);
  }

  /**
   * Sets presenter for this view.
   *
   * @param presenter presenter to set.
   */
  public void setPresenter(ProjectsPresenter presenter) {
    // A null presenter fails here rather than on the first click.
    Preconditions.checkNotNull(presenter);

    this.presenter = presenter;
    // Attaching lets the presenter call back into this view.
    this.presenter.attachView(this);
  }

  /**
   * Called when user clicked tips button.
   *
   * @param view clicked view
   */
  public void onTipsClick(View view) {
    presenter.showTutorials();
  }

  /**
   * Calls the presenter's onCreate after the base handling.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The presenter loads its lists here and pushes them into this view.
    presenter.onCreate();
  }

  /**
   * Called when user clicked options button.
   *
   * @param view clicked view
   */
  public void onOptionsClick(View view) {
    presenter.showOptions();
  }

  @Override
  public void setProjects(List<Project> projects) {
    // A new two-column vertical grid and a new adapter are built on every call, so switching lists
    // replaces the whole adapter.
    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

    ListAdapter<ProjectItemListener, Project, ProjectViewHolder> adapter = new ProjectsAdapter(presenter);

    recyclerView.setAdapter(adapter);

    adapter.addItems(projects);
  }

  /**
   * Called when user clicked upgrade button.
   *
   * @param view clicked view
   */
  public void onUpgradeClick(View view) {
    presenter.showStore();
  }

  /**
   * Called when user clicked projects button.
   *
   * @param view clicked view
   */
  public void onProjectsClick(View view) {
    presenter.selectProjects();
  }

  /**
   * Called when user clicked templates button.
   *
   * @param view clicked view
   */
  public void onTemplatesClick(View view) {
    presenter.selectTemplates();
  }

  /**
   * Sets whether projects are currently selected.
   *
   * @param isSelected true if projects are selected
   */
  @Override
  public void setProjectsSelected(boolean isSelected) {
    // A selected button gets the selected background with black text; an unselected one gets white
    // text.
    projectsButton.setBackgroundResource(isSelected ? R.drawable.selected_btn_bg
        : R.drawable.unselected_btn_bg);
    projectsButton.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
  }

  /**
   * Called when user click discover button.
   *
   * @param view - view
   */
  public void onDiscoverClick(View view) {
    presenter.showDiscover();
  }

  @Override
  public Bundle getSnapshot() {
    return PresenterHelper.createSnapshot(this);
  }

  /**
   * Sets whether templates are currently selected.
   *
   * @param isSelected true if templates are currently selected
   */
  @Override
  public void setTemplatesSelected(boolean isSelected) {
    templatesButton.setBackgroundResource(isSelected ? R.drawable.selected_btn_bg
        : R.drawable.unselected_btn_bg);
    templatesButton.setTextColor(isSelected ? Color.BLACK : Color.WHITE);
  }

  /**
   * Sets whether upgrade button is currently visible.
   *
   * @param isVisible true if upgrade button must be visible
   */
  @Override
  public void setUpgradeVisible(boolean isVisible) {
    // GONE also frees the button's space in the layout.
    upgradeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  /**
   * Removes item from some position.
   *
   * @param index index of item to remove
   */
  @Override
  public void removeItem(int index) {
    ProjectsAdapter adapter = (ProjectsAdapter) recyclerView.getAdapter();

    adapter.removeItem(index);
  }

  @Override
  public void setEnabled(boolean isEnabled) {
    PresenterHelper.setActive(this, isEnabled);
  }
}
