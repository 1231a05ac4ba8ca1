/*
 * EditablePresenter contract over AlbumLoaderPresenter that adds no methods of its own.
 */
package com.norvero.shapicalx.imagepicker.presenter;

import com.norvero.shapicalx.editor.presenters2.EditablePresenter;

public interface AlbumLoaderView extends EditablePresenter<AlbumLoaderPresenter> {
}
