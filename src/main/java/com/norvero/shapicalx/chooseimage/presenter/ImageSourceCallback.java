/*
 * Callback handed to the storage permission request in ImageSourcePresenter. It acts only on a
 * true result, and a false result leaves the presenter's source unchanged.
 */
package com.norvero.shapicalx.chooseimage.presenter;

import com.google.common.base.Preconditions;
import com.norvero.shapicalx.interfaces.ObjectCallback;

// Switches to the gallery once the requested access has been granted
class ImageSourceCallback implements ObjectCallback {
    final ImageSourcePresenter presenter;

    ImageSourceCallback(ImageSourcePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object o) {
        // Any result that is not a Boolean, including null, fails here with
        // IllegalArgumentException.
        Preconditions.checkArgument(o instanceof Boolean);
        if ((Boolean) o) {
            presenter.switchToGallery();
        }
    }
}
