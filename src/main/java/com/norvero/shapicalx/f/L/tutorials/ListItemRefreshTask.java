/*
 * Runnable that replays a click on the holder's selected tutorial, reading view, selectedIndex and
 * selectedTutorial from the TutorialsPanel at run time, not when the task is built.
 */
package com.norvero.shapicalx.f.L.tutorials;

import com.norvero.shapicalx.tutorialui.contract.TutorialItemPresenter;

class ListItemRefreshTask implements Runnable {
    final TutorialsPanel holder;

    ListItemRefreshTask(TutorialsPanel holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        TutorialItemPresenter presenter = holder.view.getItemPresenter(holder.selectedIndex);
        // If the view gives no presenter for that index, nothing happens.
        if (presenter != null) holder.onTutorialClick(presenter, holder.selectedTutorial);
    }
}
