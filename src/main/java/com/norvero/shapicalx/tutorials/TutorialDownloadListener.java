package com.norvero.shapicalx.tutorials;

/**
 * Stores the received version without comparison and reports the action once nothing is pending.
 */
class TutorialDownloadListener implements com.google.android.gms.tasks.e_2<com.google.firebase.storage.j> {

    final TutorialManager owner;
    TutorialDownloadListener(TutorialManager tm) {
        owner = tm;
    }

    @Override
    public void a(com.google.android.gms.tasks.j<com.google.firebase.storage.j> task) {

        // Tasks not in pendingDownloads are ignored, so a repeated or stale completion does
        // nothing.
        if (!owner.pendingDownloads.containsKey(task)) return;

        TutorialFile tutorialFile = owner.pendingDownloads.get(task); //get file that was downloaded
        owner.pendingDownloads.remove(task); //remove from map of pending downloads

        if (task.e()) //if downloaded successfully
            tutorialFile.setVersion(task.b().a());
        else if (owner.isNotFoundError(task.a()))
            owner.filesToLoad.add(tutorialFile);

        // The task was removed first, so the last completion sees the queue empty.
        if (owner.isDownloadQueueEmpty()) { //all files are downloaded
            boolean hasFilesToUpdate = owner.isUpdateQueueEmpty();
            if (hasFilesToUpdate) {
                owner.loadComplete = true;
                owner.saveSections();
            }

            owner.listener.onActionFinished(owner.action, hasFilesToUpdate);
        }
    }
}
