/*
 * Read-only view of a photo as an id, thumbnail and full-size URLs, and a width and height, which
 * can pass through a Parcel.
 */
package com.norvero.shapicalx.chooseimage.photos;

import android.os.Parcelable;

public interface Photo extends Parcelable {
    String getId();
    String getThumbUrl();
    String getFullUrl();
    int getWidth();
    int getHeight();
}
