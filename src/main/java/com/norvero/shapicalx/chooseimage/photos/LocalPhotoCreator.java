/*
 * Parcelable creator that rebuilds LocalPhoto objects from a Parcel through LocalPhoto's Parcel
 * constructor and allocates LocalPhoto arrays of the requested size.
 */
package com.norvero.shapicalx.chooseimage.photos;

import android.os.Parcel;
import android.os.Parcelable;

final class LocalPhotoCreator implements Parcelable.Creator<LocalPhoto> {
    @Override
    public LocalPhoto createFromParcel(Parcel in) {
        return new LocalPhoto(in);
    }

    @Override
    public LocalPhoto[] newArray(int size) {
        return new LocalPhoto[size];
    }
}
