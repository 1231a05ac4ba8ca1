/*
 * Lists the display operations the discover presenter calls on its view: filling the content grid
 * and the two chip rows, the spinners, the error panel, the description link, the play toggle and
 * per-position chip refreshes.
 */
package com.norvero.shapicalx.discover;

import com.norvero.shapicalx.data.MediaItem;
import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

import java.util.List;

public interface DiscoverView2 extends EditablePresenter<DiscoverPresenter> {

    void showUsers(List<FilterItem> users);

    void showApps(List<FilterItem> apps);

    void setContentLoading(boolean isLoading);

    void setConnectionErrorVisible(boolean isVisible);

    void showContent(List<MediaItem> items);

    void showDescription(String title, String text, String link);

    void setPlayEnabled(boolean isEnabled);

    void clearContent();

    void notifyUserChanged(int selectedUser);

    void notifyAppChanged(int selectedDeveloper);
}
