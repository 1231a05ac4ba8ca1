/*
 * Parcelable creator behind PhotoInfo.CREATOR: it delegates to PhotoInfo's Parcel constructor and
 * allocates PhotoInfo arrays of the requested size.
 */
package com.norvero.shapicalx.chooseimage.photos;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableItemCreator implements Parcelable.Creator<PhotoInfo> {
    @Override
    public PhotoInfo createFromParcel(Parcel in) {
        return new PhotoInfo(in);
    }

    @Override
    public PhotoInfo[] newArray(int size) {
        return new PhotoInfo[size];
    }
}
