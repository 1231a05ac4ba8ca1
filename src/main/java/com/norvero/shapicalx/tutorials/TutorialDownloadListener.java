/*
 * Handles completed storage metadata tasks that are tracked in the owner's pendingDownloads map.
 * On success the server's updated time becomes the file's version. A not-found error queues the
 * file in filesToLoad, and any other failure changes no list. Once no download is pending, the
 * owner's listener is told that the action has finished.
 */
package com.norvero.shapicalx.tutorials;

class TutorialDownloadListener implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.storage.StorageMetadata> {

    final TutorialManager owner;
    TutorialDownloadListener(TutorialManager tm) {
        owner = tm;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.storage.StorageMetadata> task) {

        // Tasks that are not in the map are ignored.
        if (!owner.pendingDownloads.containsKey(task)) return;

        TutorialFile tutorialFile = owner.pendingDownloads.get(task); //get file that was downloaded
        owner.pendingDownloads.remove(task); //remove from map of pending downloads

        if (task.isSuccessful()) //if downloaded successfully
            tutorialFile.setVersion(task.getResult().getUpdatedTimeMillis());
        else if (owner.isNotFoundError(task.getException()))
            owner.filesToLoad.add(tutorialFile);

        if (owner.isDownloadQueueEmpty()) { //all files are downloaded
            boolean hasFilesToUpdate = owner.isUpdateQueueEmpty();
            // Holds isUpdateQueueEmpty(). When it is true, loadComplete is set and saveSections
            // runs before the listener receives true.
            if (hasFilesToUpdate) {
                owner.loadComplete = true;
                owner.saveSections();
            }

            owner.listener.onActionFinished(owner.action, hasFilesToUpdate);
        }
    }
}
