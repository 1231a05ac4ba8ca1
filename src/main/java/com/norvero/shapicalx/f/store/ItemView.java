/*
 * Interface a carousel view holder implements; each setter takes a drawable or string resource id.
 */
package com.norvero.shapicalx.f.store;

import com.norvero.shapicalx.editor.presenters2.BasePresenter;

public interface ItemView extends BasePresenter<ItemPresenter> {

    void setImage(int resId);

    void setName(int resId);

    void setDescription(int resId);

}
