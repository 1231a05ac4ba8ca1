/*
 * When run, fills the presenter's service fields with new instances built from its activity, its
 * preferences and services created earlier in the same run.
 */
package com.norvero.shapicalx;

import com.norvero.shapicalx.firebase.AnalyticsTracker;
import com.norvero.shapicalx.firebase.FirestoreAppRepository;
import com.norvero.shapicalx.firebase.StorageClient;
import com.norvero.shapicalx.fontsAndText.FontManager;
import com.norvero.shapicalx.tutorials.TutorialManager;

/**
 * Creates the editor's helper services
 */
class ServicesInitializer implements Runnable {

    final EditorController presenter;

    ServicesInitializer(EditorController presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.firebaseHelper = new AnalyticsTracker(presenter.activity);
        presenter.remoteConfigHelper = new FirestoreAppRepository();
        presenter.firebaseAuthHelper = new StorageClient(presenter.activity);
        // TutorialManager receives the firebaseAuthHelper assigned just above, so the
        // StorageClient must be created before this line.
        presenter.tutorialManager = new TutorialManager(
                presenter.activity,
                presenter.firebaseAuthHelper,
                presenter
        );
        presenter.fontManager = new FontManager(presenter.activity);
        // BillingManager takes the remoteConfigHelper assigned earlier in this method, plus the
        // presenter's preferences, which must already be set before run is called.
        presenter.projectStore = new BillingManager(
                presenter.activity, presenter.preferences, presenter.remoteConfigHelper);
    }
}
