/*
 * Carries a gallery image through Android's Parcelable mechanism by writing its uri, width and
 * height and rebuilding an instance from those same three values.
 */
package com.norvero.shapicalx.chooseimage.photos;

import android.os.Parcel;

/**
 * Image picked from the device gallery. One uri serves as both the preview and the full url, and
 * attribution is always empty.
 */
public class LocalPhoto implements Photo {

    private String uri;
    private int width;
    private int height;

    public String getAttributionHtml() {
        return "";
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public String getFullUrl() {
        return uri;
    }

    @Override
    public String getId() {
        return uri;
    }

    @Override
    public String getThumbUrl() {
        return uri;
    }

    @Override
    public int describeContents() {
        // Zero, since none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uri, width, height must match the reads in LocalPhoto(Parcel); swapping
        // two ints would silently exchange width and height.
        dest.writeString(uri);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public LocalPhoto(String uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    LocalPhoto(Parcel in) {
        uri = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR field to recreate instances from a Parcel.
     */
    public static final Creator<LocalPhoto> CREATOR = new LocalPhotoCreator();
}
