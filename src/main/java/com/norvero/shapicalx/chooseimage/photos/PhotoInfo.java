/*
 * Photo record holding an id, two image URLs, a width and a height, with no setters, which can
 * make a round trip through an Android Parcel. writeToParcel emits the three strings and then the
 * two ints, and the Parcel constructor reads them back in exactly that order. CREATOR, a
 * ParcelableItemCreator, calls that constructor when Android unmarshals instances.
 */
package com.norvero.shapicalx.chooseimage.photos;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable {

    /**
     * Reads id, thumbUrl, fullUrl, width and height in sequence. If this order drifts from
     * writeToParcel, the values land in the wrong fields.
     */
    protected PhotoInfo(Parcel in) {
        id = in.readString();
        thumbUrl = in.readString();
        fullUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Public static creator field that Android looks up to rebuild PhotoInfo objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<PhotoInfo> CREATOR = new ParcelableItemCreator();

    private String id;
    private String thumbUrl;
    private String fullUrl;
    private int width;
    private int height;

    public PhotoInfo(String id, String thumbUrl, String fullUrl, int width, int height) {
        this.thumbUrl = thumbUrl;
        this.fullUrl = fullUrl;
        this.id = id;
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public String getFullUrl() {
        return fullUrl;
    }

    public int getWidth() {
        return width;
    }

    public String getId() {
        return id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order and format as read by the Parcel constructor
        dest.writeString(id);
        dest.writeString(thumbUrl);
        dest.writeString(fullUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
