/*
 * Declares the discover-screen actions a view can trigger, on top of the EditorView contract bound
 * to DiscoverView2: starting a load, opening store, profile or description links, and choosing
 * chips by position.
 */
package com.norvero.shapicalx.discover;

import com.norvero.shapicalx.data.AppInfo;
import com.norvero.shapicalx.editor.views.EditorView;

public interface DiscoverPresenter extends EditorView<DiscoverView2> {

    void onStart();

    void openApp(AppInfo item);

    void openInstagram(String title);

    void openLink(String descriptionLink);

    void onTagSelected(int selectedTag);

    void onFilterSelected(int selectedDeveloper);

    void onOpenProject();

    void onSettingsClicked();
}
