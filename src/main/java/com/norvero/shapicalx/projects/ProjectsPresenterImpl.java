package com.norvero.shapicalx.projects;

import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.Project;
import com.norvero.shapicalx.editor.views.EditorViewHelper;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.messages.SignalMessage;
import com.norvero.shapicalx.panels.ScreenState;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.MsgType;
import com.norvero.shapicalx.ui.enums.PanelName;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;
import com.norvero.shapicalx.ui.projectOptionsFragment.ProjectActionMessage;
import com.norvero.shapicalx.ui.projectOptionsFragment.ProjectOptionsFragment;
import com.norvero.shapicalx.ui.projectsScreen.enums.ProjectsSource;

import java.util.Collections;
import java.util.List;

/**
 * Keeps the saved-project and template lists and tracks which one is shown; the saved list holds a
 * null placeholder at index 0.
 */
public class ProjectsPresenterImpl implements ProjectsPresenter {
  private ProjectsSource source;
  private ProjectsView view;
  private EditorController navigator;
  private List<Project> projects;
  private List<Project> templates;
  /**
   * Index of the item whose options menu was opened last; PROJECT_ACTION messages act on it.
   */
  private int selectedIndex;

  public ProjectsPresenterImpl() {
    // Saved projects are the list shown first.
    source = ProjectsSource.PROJECTS;
  }

  /**
   * A source other than PROJECTS or TEMPLATES leaves the view unchanged.
   */
  private void updateList() {
    switch (source) {
      case PROJECTS:
        view.setProjects(projects);
        break;
      case TEMPLATES:
        view.setProjects(templates);
    }
  }

  private void setSource(ProjectsSource projectsSource) {
    source = projectsSource;

    // Exactly one of the two buttons is marked selected.
    view.setProjectsSelected(source == ProjectsSource.PROJECTS);
    view.setTemplatesSelected(source == ProjectsSource.TEMPLATES);

    updateList();
  }

  /** The image chooser on OPEN_PROJECT, where a pick becomes a new project; its top panel's back leaves it. */
  public static ScreenState newProjectChooser() {
    ScreenState chooser = new ScreenState(Screen.OPEN_PROJECT);
    chooser.setPanel(PanelType.TOP, PanelName.TP_CHOOSE_IMAGE_BACK_ONLY);
    chooser.setPanel(PanelType.CONTROLS, PanelName.CP_CHOOSE_IMAGE);
    chooser.setPanel(PanelType.BOTTOM, PanelName.BP_CHOOSE_IMAGE);
    return chooser;
  }

  private void onProjectClick(int index) {
    // Slot 0 is the null placeholder added in onCreate; it opens image choice for a new project.
    // The chooser comes as an OPEN_PROJECT state over the list: a pick becomes a new project, and
    // its top panel's back returns to the list.
    if (index == 0) {
      navigator.onAction(ActionType.GO_TO_SCREEN, Screen.OPEN_PROJECT, newProjectChooser());
    } else {
      // The index matches the view because both get the same inserts and removes.
      Project project = projects.get(index);
      navigator.loadProjectAsync(project.getName());
    }
  }

  private void onTemplateClick(int index) {
    Project template = templates.get(index);
    navigator.getProjectLoader().loadTemplateProjectAsync(template.getName());
  }

  /**
   * Called when user want to show discover screen.
   */
  @Override
  public void showDiscover() {
    navigator.onAction(ActionType.GO_TO_SCREEN, Screen.DISCOVER, null);
  }

  /**
   * Called on project item click.
   *
   * @param index - item index.
   */
  @Override
  public void onItemClick(int index) {
    // Clicks go to whichever list is shown, so the index refers to that list.
    switch (source) {
      case PROJECTS:
        onProjectClick(index);
        break;
      case TEMPLATES:
        onTemplateClick(index);
        break;
    }
  }

  @Override
  public void restoreState(Bundle snapshot) {
    EditorViewHelper.restoreSnapshot(this, snapshot);
  }

  public void onProjectDuplicated(Project project) {
    // The insert is posted through the navigator rather than run inside the loader callback.
    navigator.post(new AddProjectRunnable(this, project));
  }

  /**
   * Sets up navigator that this presenter can use to request some navigator actions.
   *
   * @param editorController navigator to setup
   */
  @Override
  public void showModel(EditorController editorController) {
    navigator = editorController;
  }

  /**
   * Attaches view to this presenter.
   *
   * @param projectsView target view
   */
  @Override
  public void attachView(ProjectsView projectsView) {
    Preconditions.checkNotNull(projectsView);

    view = projectsView;
  }

  /**
   * Sets whether presenter must be frozen.
   *
   * @param frozen is presenter frozen or not
   */
  @Override
  public void setVisible(boolean frozen) {
    EditorViewHelper.setFrozen(this, frozen);
  }

  /**
   * Sets whether presenter must be animated.
   *
   * @param animated is presenter animated or not
   */
  @Override
  public void setLoading(boolean animated) {
    EditorViewHelper.setAnimated(this, animated);
  }

  /**
   * Processes messages from internal messaging system.
   *
   * @param message message to process
   * @return true if message was processed
   */
  @Override
  public boolean onMessage(Message message) {
    switch (message.getType()) {
      case GOODS_PURCHASED:
        // The upgrade button is hidden only once unlock_all is owned.
        if (navigator.getProjectStore().isPurchased("unlock_all")) {
          view.setUpgradeVisible(false);
        }
        break;
      case PROJECT_ACTION:
        // Project actions are ignored while templates are shown, yet still reported as handled.
        if (source == ProjectsSource.PROJECTS) {
          ProjectActionMessage message1 = (ProjectActionMessage)message;

          switch (message1.getAction()) {
            case DELETE:
              // The loader deletes first, then the in-memory list and the view drop the same index
              // so they stay in step.
              navigator.getProjectLoader().deleteProject(projects.get(selectedIndex));
              projects.remove(selectedIndex);
              view.removeItem(selectedIndex);
              break;
            case DUPLICATE:
              // The copy arrives later through DuplicateProjectCallback.
              navigator.getProjectLoader().duplicateProjectAsync(projects.get(selectedIndex).getName(), new DuplicateProjectCallback(this));
              break;
          }
        }
        break;
      default:
        return false;
    }
    return true;
  }

  /**
   * Called on option menu button click.
   *
   * @param index item index
   */
  @Override
  public void onItemMenuClick(int index) {
    // Remembered so the later PROJECT_ACTION knows which project it refers to.
    selectedIndex = index;
    navigator.onAction(ActionType.SHOW_FRAGMENT, new ProjectOptionsFragment(), null);
  }

  public void addProject(Project project) {
    // A null project from the loader adds nothing.
    if (project != null) {
      // Index 1 puts the copy right after the placeholder, so [null, A, B] becomes [null, copy, A,
      // B].
      projects.add(1, project);
      view.insertItem(1, project);
    }
  }

  @Override
  public int getHeight() {
    return EditorViewHelper.getStateVersion(this);
  }

  /**
   * Gets view snapshot.
   *
   * @return view snapshot
   */
  @Override
  public Bundle getSnapshot() {
    return EditorViewHelper.saveSnapshot(this);
  }

  /**
   * Called when user clicked projects button.
   */
  @Override
  public void selectProjects() {
    // Reselecting the current list does nothing, so the adapter is not rebuilt.
    if (source != ProjectsSource.PROJECTS) {
      setSource(ProjectsSource.PROJECTS);
    }
  }

  /**
   * Loads projects and templates, shows the current list and the upgrade button state.
   */
  @Override
  public void onCreate() {
    // The returned list must be modifiable, because the placeholder is added to it and items are
    // later added and removed.
    projects = navigator.getProjectLoader().listSavedProjects();
    templates = navigator.getProjectLoader().listTemplateProjects();
    // The placeholder goes in before sorting, and the comparator keeps null first.
    projects.add(0, null);

    // After sorting, index 0 is the placeholder and the rest run newest update first.
    Collections.sort(projects, ProjectComparator.INSTANCE);
    updateList();

    boolean isUnlockAllPurchased = navigator.getProjectStore().isPurchased("unlock_all");

    // Hidden when unlock_all is already owned.
    view.setUpgradeVisible(!isUnlockAllPurchased);
  }

  /**
   * Called on destroy fragment.
   */
  @Override
  public void onDestroy() {

  }

  /**
   * Called when user want to show options.
   */
  @Override
  public void showOptions() {
    navigator.onAction(ActionType.SHOW_SETTINGS, null, null);
    // After the settings are shown, the options panel is told to clear its search field focus.
    navigator.onAction(ActionType.MSG_TO_PANEL, PanelType.OPTIONS, new SignalMessage(MsgType.CLEAR_SEARCH_FIELD_FOCUS));
  }

  /**
   * Called when user want to open the store.
   */
  @Override
  public void showStore() {
    navigator.onAction(ActionType.SHOW_STORE, null, null);
  }

  /**
   * Called when user want to show tutorials.
   */
  @Override
  public void showTutorials() {
    navigator.onAction(ActionType.SHOW_TUTORIALS, null, null);
  }

  /**
   * Called when user clicked templates button.
   */
  @Override
  public void selectTemplates() {
    // Reselecting templates does nothing, so the adapter is not rebuilt.
    if (source != ProjectsSource.TEMPLATES) {
      setSource(ProjectsSource.TEMPLATES);
    }
  }
}
