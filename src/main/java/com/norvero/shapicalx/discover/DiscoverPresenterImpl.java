/*
 * Drives the discover screen. It loads media items from the repository and groups them by each
 * item's thumbnail title. It then builds two chip rows: one chip per such title, led by an "all"
 * chip, and one chip per item path, prefixed with @. A chip tap updates the FilterItem flags,
 * tells the view which positions changed and pushes the filtered list back to the view. The two
 * choices are tracked by selectedDeveloperIndex, where 0 means all, and selectedUserIndex, where
 * -1 means none. showModel must run before loading, because it supplies the router, context and
 * repository, and attachView must run before any view call.
 */
package com.norvero.shapicalx.discover;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.collect.Collections2;
import com.norvero.shapicalx.EditorController;
import com.norvero.shapicalx.R;
import com.norvero.shapicalx.data.AppInfo;
import com.norvero.shapicalx.data.MediaItem;
import com.norvero.shapicalx.firebase.AnalyticsTracker;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;
import com.norvero.shapicalx.messages.Message;
import com.norvero.shapicalx.ui.enums.ActionType;
import com.norvero.shapicalx.ui.enums.Screen;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DiscoverPresenterImpl implements DiscoverPresenter {

    private DiscoverView2 view;
    private EditorController router;
    private List<MediaItem> allApps;
    /**
     * TreeSets with StringComparator, so chip names come out ordered and without duplicates.
     */
    private Set<String> developerNames = new TreeSet<>(StringComparator.INSTANCE);
    private Set<String> userNames = new TreeSet<>(StringComparator.INSTANCE);
    private Map<String, List<MediaItem>> appsByDeveloper;

    private List<FilterItem> developerFilters = new ArrayList<>();
    private List<FilterItem> userFilters = new ArrayList<>();

    /**
     * Index into developerFilters; 0 is the "all" chip inserted after loading.
     */
    private int selectedDeveloperIndex = 0;
    /**
     * Index into userFilters, or -1 when no author filter applies.
     */
    private int selectedUserIndex = -1;
    private FirestoreAppRepository appRepository;
    private Context context;

    private void loadApps() {
        // Hides any earlier error and shows the spinners before the async request;
        // ListLoadCallback is built with this presenter, and onAppsLoaded is the method that takes
        // the loaded list.
        view.setConnectionErrorVisible(false);
        view.setContentLoading(true);
        this.appRepository.loadReviews(new ListLoadCallback(this));
    }

    private void launch(Intent intent) {
        // Exceptions from startActivity propagate, which lets callers catch
        // ActivityNotFoundException and try a fallback.
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        loadApps();
    }

    @Override
    public void showModel(EditorController model) {
        this.router = model;
        this.context = model.getContext();
        this.appRepository = model.getRemoteConfigHelper();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public Bundle getSnapshot() {
        return null;
    }

    @Override
    public void restoreState(Bundle snapshot) {
    }

    @Override
    public void attachView(DiscoverView2 view) {
        Preconditions.checkNotNull(view);
        this.view = view;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onOpenProject() {
        this.router.onAction(ActionType.GO_TO_SCREEN, Screen.OPEN_PROJECT, null);
    }

    @Override
    public void onSettingsClicked() {
        this.router.onAction(ActionType.SHOW_SETTINGS, null, null);
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setVisible(boolean visible) {
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void openApp(AppInfo app) {
        // An empty package name opens nothing. The market: scheme targets an installed store app,
        // and when nothing handles it, the same id is opened as a Play web page.
        if (!app.getPackageName().isEmpty()) {
            try {
                launch(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + app.getPackageName())));
            } catch (ActivityNotFoundException anfe) {
                launch(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName())));
            }
        }
    }

    @Override
    public void openInstagram(String title) {
        String uri = "https://instagram.com/" + title;
        Uri targetUri = Uri.parse(uri);
        Intent instaIntent = new Intent(Intent.ACTION_VIEW, targetUri);
        // Limiting the intent to the Instagram app makes startActivity throw when that app is
        // missing; the catch then retries the same URL without a package, so another app such as a
        // browser can handle it.
        instaIntent.setPackage("com.instagram.android");
        try {
            launch(instaIntent);
        } catch (ActivityNotFoundException e) {
            launch(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        }
    }

    @Override
    public void openLink(String descriptionLink) {
        AnalyticsTracker tracker = this.router.getFirebaseHelper();
        // Position 0 is logged under a fixed label, and any other position logs the chosen chip's
        // title.
        tracker.logDiscoverAppLinkClick(selectedDeveloperIndex == 0 ? "Developer page" : developerFilters.get(selectedDeveloperIndex).getTitle());
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse(descriptionLink)));
    }

    @Override
    public void onTagSelected(int selectedUser) {
        // Tapping a different author chip applies it; tapping the chosen one again clears it.
        if (selectedUserIndex != selectedUser) {

            // Choosing an author first resets the developer filter to "all", restoring the default
            // description and play state, so the author filter applies across every developer.
            if (selectedDeveloperIndex != 0) {
                developerFilters.get(selectedDeveloperIndex).setSelected(false);
                view.notifyAppChanged(selectedDeveloperIndex);
                developerFilters.get(0).setSelected(true);
                view.notifyAppChanged(0);
                view.showDescription("Example Studio", "\u0439", "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
                view.setPlayEnabled(true);
                selectedDeveloperIndex = 0;
            }


            // Content is filtered with the new position before selectedUserIndex changes, because
            // the old index is still needed to deselect and refresh the previous chip.
            view.showContent(getFilteredApps(selectedDeveloperIndex, selectedUser));
            if (selectedUserIndex != -1) userFilters.get(selectedUserIndex).setSelected(false);
            userFilters.get(selectedUser).setSelected(true);
            view.notifyUserChanged(selectedUserIndex);
            view.notifyUserChanged(selectedUser);
            selectedUserIndex = selectedUser;
        } else {
            // Deselect path: the list falls back to every item of the current developer filter.
            view.notifyUserChanged(selectedUser);
            userFilters.get(selectedUser).setSelected(false);
            view.showContent(getFilteredApps(selectedDeveloperIndex, -1));
            selectedUserIndex = -1;
        }
    }

    @Override
    public void onFilterSelected(int newDeveloper) {
        // Tapping the already-selected developer chip does nothing.
        if (selectedDeveloperIndex != newDeveloper) {
            // reset user filter if active
            if (selectedUserIndex != -1) {
                userFilters.get(selectedUserIndex).setSelected(false);
                view.notifyUserChanged(selectedUserIndex);
                selectedUserIndex = -1;
            }

            // selectedUserIndex is -1 at this point, so this shows every item of the new
            // developer.
            view.showContent(getFilteredApps(newDeveloper, selectedUserIndex));
            developerFilters.get(selectedDeveloperIndex).setSelected(false);
            developerFilters.get(newDeveloper).setSelected(true);
            view.notifyAppChanged(selectedDeveloperIndex);
            view.notifyAppChanged(newDeveloper);

            // The check still sees the old index, because the field changes only below; leaving
            // the "all" chip disables play on the content adapter.
            if (selectedDeveloperIndex == 0) {
                view.setPlayEnabled(false);
                view.clearContent();
            }

            selectedDeveloperIndex = newDeveloper;

            if (selectedDeveloperIndex != 0) {
                // The description comes from the repository's record for the chip title; with no
                // match, the previous description stays.
                AppInfo info = appRepository.getApp(developerFilters.get(selectedDeveloperIndex).getTitle());
                if (info != null) {
                    view.showDescription(info.getTitle(), "\u044f", "https://play.google.com/store/apps/details?id=" + info.getPackageName());
                }
            } else {
                view.setPlayEnabled(true);
                view.clearContent();
                view.showDescription("Example Studio", "\u0439", "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
            }
        }
    }

    @Override
    public void onCreate() {
        loadApps();
        // Loading is async, so the default description appears right away, before any items
        // arrive.
        view.showDescription("Example Studio", "\u0439", "https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
    }

    public void onAppsLoaded(List posts) {
        // A null list means the load failed; the error panel shows only when the router reports no
        // network.
        if (posts == null) {
            // if connection error - show it
            if (!router.isNetworkAvailable()) {
                view.setConnectionErrorVisible(true);
            }

        } else {
            // Items are stored even when offline; the method then returns early with the error
            // shown, the spinners hidden and the chips left as they were.
            allApps = posts;
            // if there is no internet - show message
            if (!router.isNetworkAvailable()) {
                view.setConnectionErrorVisible(true);
                view.setContentLoading(false);
                return;
            }

            MediaItem temp;
            // Example: items whose thumbnail titles are A, B, A give appsByDeveloper with two
            // items under A and one under B, and developerNames holds A and B; names are added to
            // the existing sets.
            appsByDeveloper = new HashMap<>();
            for (int i = 0; i < allApps.size(); i++) {
                temp = allApps.get(i);
                String dev = temp.getThumbnail().getTitle();
                developerNames.add(dev);
                userNames.add(temp.getPath());

                if (!appsByDeveloper.containsKey(dev)) {
                    appsByDeveloper.put(dev, new ArrayList<>());
                }
                appsByDeveloper.get(dev).add(temp);
            }

            // Author chips get an @ prefix, and getFilteredApps strips every @ before comparing
            // titles with item paths.
            developerFilters = createFilters("", developerNames);
            userFilters = createFilters("@", userNames);

            String title = context.getString(R.string.all);
            // Inserting "all" at 0 moves each developer chip one place past its name's position in
            // the set.
            developerFilters.add(0, new FilterItem(title));
            developerFilters.get(0).setSelected(true);
            // The rebuilt chips show "all" and no author, so the selection starts there again.
            selectedDeveloperIndex = 0;
            selectedUserIndex = -1;

            // The full list matches the "all" selection that was just reset.
            view.showContent(allApps);
            view.showApps(developerFilters);
            view.showUsers(userFilters);
        }

        // Reached after a failure and after a successful online load; the offline-with-data case
        // hides the spinners itself before returning, so each path ends with them hidden.
        view.setContentLoading(false);
    }

    /**
     * True when the item's path equals the author exactly, compared with a case-sensitive equals.
     */
    static boolean matchesFilter(String author, MediaItem item) {
        return item.getPath().equals(author);
    }

    static boolean matchesSearch(String author, MediaItem item) {
        return item.getPath().equals(author);
    }

    /**
     * Keeps the iteration order of names, so TreeSet input yields chips in the set's order.
     */
    private List<FilterItem> createFilters(String prefix, Collection<String> names) {
        List<FilterItem> result = new ArrayList<>();
        for (String name : names) {
            result.add(new FilterItem(prefix + name));
        }
        return result;
    }

    /**
     * Four cases. (0, -1) returns allApps itself, and a developer position with -1 returns that
     * developer's stored group. (0, u) filters allApps by userFilters[u]'s title without @, and
     * (d, u) filters developer d's group the same way. Filtered results are new ArrayLists.
     */
    public List<MediaItem> getFilteredApps(int developerIndex, int userIndex) {
        if (developerIndex == 0) {
            if (userIndex == -1) {
                return allApps;
            } else {
                String title = userFilters.get(userIndex).getTitle().replace("@", "");
                return new ArrayList(Collections2.filter(allApps, item -> item.getPath().equals(title)));
            }
        } else {

            List<MediaItem> apps = appsByDeveloper.get(developerFilters.get(developerIndex).getTitle());
            if (userIndex == -1) {
                return apps;
            } else {
                String userFilter = userFilters.get(userIndex).getTitle().replace("@", "");
                return new ArrayList(Collections2.filter(apps, item -> item.getPath().equals(userFilter)));
            }
        }
    }
}
