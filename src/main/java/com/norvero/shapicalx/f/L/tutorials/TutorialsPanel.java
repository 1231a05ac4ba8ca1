/*
 * Runs the tutorials panel. It takes the tutorial manager and the preselected tutorial from the
 * editor controller and starts a load. After each successful action it flattens three sections
 * into one list of header strings, tutorials, placeholder objects and TutorialGroup rows, and
 * hands that list to the attached list presenter. showModel and attachView have to run before
 * onCreate, which uses both. The first tutorial click selects and binds that card until
 * onSectionsRefresh re-arms it, and back presses unbind that card before hiding the panel.
 */
package com.norvero.shapicalx.f.L.tutorials;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.chooseimage.messages.ToImageSourceMsg;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.tutorialui.TutorialGroup;
import com.norvero.shapicalx.tutorialui.TutorialListener;
import com.norvero.shapicalx.tutorialui.contract.ListPresenter;
import com.norvero.shapicalx.tutorialui.contract.ListView;
import com.norvero.shapicalx.tutorialui.contract.TutorialItemPresenter;
import com.norvero.shapicalx.tutorials.Tutorial;
import com.norvero.shapicalx.tutorials.TutorialManager;
import com.norvero.shapicalx.tutorials.TutorialSection;
import com.norvero.shapicalx.tutorials.TutorialsAction;
import com.norvero.shapicalx.tutorials.TutorialsListener;
import com.norvero.shapicalx.ui.chooseImageScreen.enums.ImageSource;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.PanelType;
import com.norvero.shapicalx.ui.enums.Screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TutorialsPanel implements ListView, TutorialListener, TutorialsListener {

    private EditorController screen;
    private TutorialManager tutorialsManager;

    /**
     * Every UI update goes through this, so attachView must come before onCreate or any manager
     * callback.
     */
    ListPresenter view;

    /**
     * Null when nothing is selected; buildList expands the section that holds it.
     */
    Tutorial selectedTutorial;
    private boolean firstRun = true;
    /**
     * Position of the selected tutorial in the list buildList builds, or -1 when none was found.
     */
    int selectedIndex = -1;

    private TutorialItemPresenter activeCard;

    /**
     * Each non-empty section adds its header string and its tutorials. A section with more than
     * three tutorials keeps only the first three plus a TutorialGroup with the rest, unless the
     * selected tutorial is in it; then all are added and the group's flag is false.
     */
    private void buildList() {
        List<Tutorial> howTo = tutorialsManager.getHowToTutorials();
        List<Tutorial> becomeAPro = tutorialsManager.getBecomeAProTutorials();
        List<Tutorial> featured = tutorialsManager.getFeaturedTutorials();

        List<Object> contents = new ArrayList<>();
        selectedIndex = -1;
        if (!howTo.isEmpty()) {
            contents.add("How to");

            int idx = selectedTutorial == null ? -1 : howTo.indexOf(selectedTutorial);
            if (howTo.size() > 3) {
                if (idx == -1)
                    contents.addAll(howTo.subList(0, 3));
                else
                    contents.addAll(howTo);
                contents.add(new TutorialGroup(TutorialSection.HOW_TO, howTo.subList(3, howTo.size()), idx == -1));
            } else
                contents.addAll(howTo);
            // The +1 skips the header at position 0, so the third How-to tutorial (idx 2) gives
            // selectedIndex 3.
            if (idx != -1)
                selectedIndex = idx + 1;
        }
        if (!becomeAPro.isEmpty()) {
            // Index the header will take, so start + idx + 1 lands on the tutorial; after a
            // collapsed How-to section of five rows (header, three tutorials, group), start is 5.
            int start = contents.size();
            contents.add("Become a pro");

            // Searched only while no earlier section matched, so the first section holding the
            // tutorial wins.
            int idx = selectedTutorial == null || selectedIndex != -1 ? -1 : becomeAPro.indexOf(selectedTutorial);
            if (becomeAPro.size() > 3) {
                if (idx == -1)
                    contents.addAll(becomeAPro.subList(0, 3));
                else
                    contents.addAll(becomeAPro);
                contents.add(new TutorialGroup(TutorialSection.HOW_TO, becomeAPro.subList(3, becomeAPro.size()), idx == -1));
            } else
                contents.addAll(becomeAPro);
            if (idx != -1)
                selectedIndex = start + idx + 1;
        }
        // Added even when Featured is empty, so the list always ends with this header and at least
        // one placeholder.
        contents.add("Featured");
        if (!featured.isEmpty()) {
            int start = contents.size() - 1;

            int idx = selectedTutorial == null || selectedIndex != -1 ? -1 : featured.indexOf(selectedTutorial);
            if (featured.size() > 3) {
                if (idx == -1)
                    contents.addAll(featured.subList(0, 3));
                else
                    contents.addAll(featured);
                // This placeholder sits between the tutorials and the group, and is the extra item
                // onSectionToggled subtracts for this section.
                contents.add(new Object());
                contents.add(new TutorialGroup(TutorialSection.FEATURED, featured.subList(3, featured.size()), idx == -1));
            } else {
                contents.addAll(featured);
                contents.add(new Object());
            }

            if (idx != -1)
                selectedIndex = start + idx + 1;
        } else
            contents.add(new Object());
        view.setItems(contents);

        // With a selection, this scrolls to it and posts a ListItemRefreshTask after 100 ms; if
        // the tutorial was in no section, selectedIndex is still -1 here.
        if (selectedTutorial != null) {
            view.onScrolled(selectedIndex);
            screen.postDelayed(new ListItemRefreshTask(this), 100);
        }
    }

    @Override
    public void showError() {
        view.setRefreshing(false);
        view.setProgressVisible(true);
        tutorialsManager.resume(this);
    }

    /**
     * Filters by the selected tutorial's name for the default locale's language code; a null
     * selectedTutorial throws NullPointerException here.
     */
    @Override
    public void showSections() {
        view.onSectionFilter(selectedTutorial.getName(Locale.getDefault().getLanguage()));
    }

    @Override
    public void restoreState(Bundle bundle){ }

    @Override
    public void onLinkClick(String link) {
        screen.openLink(link);
    }

    /**
     * Success rebuilds the list, while a failed LOAD or UPDATE turns the refresh indicator on;
     * other failed actions change nothing more, and progress is hidden in every case.
     */
    @Override
    public void onActionFinished(TutorialsAction action, boolean result) {
        if (result)
            buildList();
        else
            switch (action) {
                case LOAD:
                case UPDATE:
                    view.setRefreshing(true);
                    break;
            }
        view.setProgressVisible(false);
    }

    @Override
    public void showModel(EditorController screen) {
        this.screen = screen;

        tutorialsManager = screen.getTutorialManager();
        selectedTutorial = screen.getTutorialStep();
    }

    /**
     * Consumes back presses through dismissDialog and returns false for every other type, leaving
     * it unhandled here.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.getType()) {
            case BACK_PRESSED:
                dismissDialog();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onSectionToggled(TutorialGroup group, int idx) {
        // the featured section has an extra item before its group
        int delta = group.getSection() == TutorialSection.FEATURED ? 1 : 0;
        // A collapsed group shows its tutorials at idx less delta; an expanded one notifies a
        // range from its tutorial count, e.g. a featured group of 4 at idx 10 gives start 4 and
        // count 10 - 4 - 1 = 5.
        if (!group.getExpanded())
            view.showTutorials(group.getTutorials(), idx - delta);
        else {
            int start = group.getTutorials().size();
            view.notifyItemRangeChanged(start, idx - start - delta);
        }
    }

    /**
     * Hides the panel and the tutorial's tip view; on the choose-image screen it also tells the
     * bottom panel to switch to Unsplash with the tutorial's query.
     */
    @Override
    public void onTutorialOpen(Tutorial tutorial) {
        screen.onAction(ActionType.HIDE_TUTORIALS, null, null);
        screen.removeTipView(tutorial);

        if (screen.getScreenRouter().getCurrentScreen() == Screen.CHOOSE_IMAGE)
            screen.onAction(ActionType.MSG_TO_PANEL, PanelType.BOTTOM, new ToImageSourceMsg(ImageSource.UNSPLASH, tutorial.getQuery()));
    }

    /**
     * Only the first click after creation or onSectionsRefresh selects and binds a card; later
     * clicks are ignored.
     */
    @Override
    public void onTutorialClick(TutorialItemPresenter viewHolder, Tutorial tutorial) {
        if (firstRun) {
            selectedTutorial = tutorial;
            view.setEmptyStateVisible(false);
            activeCard = viewHolder;
            activeCard.onBind();
            firstRun = false;
        }
    }

    @Override
    public void attachView(ListPresenter view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void setLoading(boolean loading) { }

    /**
     * Opens an email compose screen with a fixed subject; when no app handles ACTION_SENDTO, the
     * exception is only printed.
     */
    @Override
    public void onShowAll() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        try {
            intent.setData(Uri.parse("mailto:support@studio.example?subject=" + "Shapical X Tutorial Suggestion"));
            screen.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTutorialInfo(Tutorial tutorial) {
        screen.getFirebaseHelper().logTutorialEnd(tutorial.getId());
    }

    @Override
    public void setVisible(boolean visible) {
        view.setEnabled(visible);
    }

    /**
     * Clears the selection, shows the empty state and re-arms firstRun so that the next click
     * binds a card again.
     */
    @Override
    public void onSectionsRefresh() {
        selectedTutorial = null;

        view.notifyItemChanged(R.string.tutorialsHeader);
        view.setEmptyStateVisible(true);
        firstRun = true;
    }

    @Override
    public TutorialListener getListener() {
        return this;
    }

    /**
     * Back works in two steps: an active card is unbound first, and only with no active card is
     * the manager reset and the panel hidden.
     */
    @Override
    public void dismissDialog() {
        if (activeCard != null) {
            activeCard.onUnbind();
            activeCard = null;
        } else {
            tutorialsManager.reset();
            screen.onAction(ActionType.HIDE_TUTORIALS, null, null);
        }
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    /**
     * Progress is shown before loading, and onActionFinished hides it when the manager reports
     * back.
     */
    @Override
    public void onCreate() {
        view.setProgressVisible(true);
        tutorialsManager.load(this);
    }

    @Override
    public void onDestroy() { }

}
