package com.norvero.shapicalx.tutorials;

import java.util.ArrayList;

/**
 * Compares each received version with the stored one and sorts newer files by kind; failures go to
 * the load or delete queue.
 */
class TutorialDownloadHandler implements com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.storage.StorageMetadata> {

    final TutorialManager owner;
    TutorialDownloadHandler(TutorialManager tm) {
        owner = tm;
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.storage.StorageMetadata> task) {

        // Tasks not in pendingDownloads are ignored, so a repeated or stale completion does
        // nothing.
        if (!owner.pendingDownloads.containsKey(task)) return;

        TutorialFile tutorialFile = owner.pendingDownloads.get(task); //get file that was downloaded
        owner.pendingDownloads.remove(task); //remove from map of pending downloads

        if (task.isSuccessful()) { //if downloaded successfully
            long version = task.getResult().getUpdatedTimeMillis();

            // An equal or lower version leaves everything unchanged.
            if (tutorialFile.getVersion() < version) { //if the stored version is older than the received one
                tutorialFile.setVersion(version); //update version
                // Every pending file needs an entry in resourceTypes; a null kind in a switch
                // throws NullPointerException.
                switch (owner.resourceTypes.get(tutorialFile)) {
                    case TUTORIAL_FILE: { //if it's tutorial file - add to list of changed tutorials
                        owner.changedTutorials.add(owner.tutorialByFile.get(tutorialFile));
                        break;
                    }
                    case SECTION_FILE: { //if it's section file - add to list of changed sections
                        owner.changedSections.add(owner.sectionByFile.get(tutorialFile));
                        break;
                    }
                    case IMAGE_FILE: { //if it's image file - add to list of changed images of specific tutorials
                        Tutorial tutorial = owner.tutorialByFile.get(tutorialFile);
                        // Creates the tutorial's image list on its first changed image.
                        if (owner.imagesByTutorial.get(tutorial) == null) owner.imagesByTutorial.put(tutorial, new ArrayList<>());
                        owner.imagesByTutorial.get(tutorial).add(tutorialFile);
                        break;
                    }
                }
            }
        } else {
            // A failure other than not-found sends the file to the delete queue.
            if (owner.isNotFoundError(task.getException())) owner.filesToLoad.add(tutorialFile); //if file is not found on server
            else owner.filesToDelete.add(tutorialFile);
        }

        // Once nothing is pending, either advance the sync or report the action with false.
        if (owner.isDownloadQueueEmpty()) { //all files are downloaded
            if (owner.isUpdateQueueEmpty())
                owner.advanceSync();
            else
                owner.listener.onActionFinished(owner.action, false);
        }
    }
}
