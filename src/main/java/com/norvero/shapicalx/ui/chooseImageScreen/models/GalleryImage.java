package com.norvero.shapicalx.ui.chooseImageScreen.models;

import android.os.Parcel;

/**
 * Image picked from the device gallery. One uri serves as both the preview and the full url, and
 * attribution is always empty.
 */
public class GalleryImage implements ImageBase {

    private String uri;
    private int width;
    private int height;

    @Override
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
    public String getPreviewUrl() {
        return uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public GalleryImage(String uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    private GalleryImage(Parcel in) {
        uri = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    public static final Creator<GalleryImage> CREATOR = new Creator<GalleryImage>() {
        @Override
        public GalleryImage createFromParcel(Parcel in) {
            return new GalleryImage(in);
        }

        @Override
        public GalleryImage[] newArray(int size) {
            return new GalleryImage[size];
        }
    };
}
