/*
 * View contract for the release notes panel, typed to ReleaseNotesPresenter.
 */
package com.norvero.shapicalx.releasenotes;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface ReleaseNotesView extends EditablePresenter<ReleaseNotesPresenter> {

}
