/*
 * Callback reporting when a tutorial action ends and whether it succeeded.
 */
package com.norvero.shapicalx.tutorials;

public interface TutorialsListener {
    void onActionFinished(TutorialsAction action, boolean success);
}
