/*
 * Wraps a photo from the Unsplash library model as this app's Photo, copying its size, two image
 * URLs, photographer fields and id once in the constructor. The object is then only read through
 * getters, and it crosses process or component boundaries as a Parcel: writeToParcel and the
 * private Parcel constructor must agree on field order.
 */
package com.norvero.shapicalx.chooseimage.photos;

import android.os.Parcel;

import com.google.common.base.Preconditions;

/**
 * Image built from an Unsplash Photo. It keeps the photographer's username and name for the
 * attribution link.
 */
public class UnsplashPhoto implements Photo {

    private int width;
    private int height;
    private String fullUrl;
    private String previewUrl;
    private String userName;
    private String userDisplayName;
    private String photoId;

    @Override
    public String getId() {
        // getId and getPhotoId return the same photoId value.
        return photoId;
    }

    public String getPhotoId() {
        return photoId;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }
    public String getAttributionHtml() {
        // Builds an HTML anchor to the photographer's profile by username, with referral query
        // parameters, and shows the display name as the link text; a null field appears as the
        // text "null" through string concatenation.
        return "<a href='https://unsplash.com/@" + userName + "?utm_source=shapical&utm_medium=referral&utm_campaign=api-credit'>" + userDisplayName + "</a>";
    }

    @Override
    public String getFullUrl() {
        return fullUrl;
    }

    @Override
    public String getThumbUrl() {
        return previewUrl;
    }

    @Override
    public int describeContents() {
        // Zero means no special contents such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Two ints, then five strings, in exactly the order the Parcel constructor reads them;
        // moving one write shifts every later field on read.
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fullUrl);
        dest.writeString(previewUrl);
        dest.writeString(userName);
        dest.writeString(userDisplayName);
        dest.writeString(photoId);
    }

    /**
     * A null photo throws NullPointerException. The preview uses the small size and the full url
     * uses the full size.
     */
    public UnsplashPhoto(com.kc.unsplash.models.Photo photo) {
        Preconditions.checkNotNull(photo);
        width = photo.getWidth();
        height = photo.getHeight();
        fullUrl = photo.getUrls().getFull();
        previewUrl = photo.getUrls().getSmall();
        userName = photo.getUser().getUsername();
        userDisplayName = photo.getUser().getName();
        photoId = photo.getId();
    }

    /**
     * Only reached through CREATOR when a Parcel is turned back into a photo.
     */
    private UnsplashPhoto(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        fullUrl = in.readString();
        previewUrl = in.readString();
        userName = in.readString();
        userDisplayName = in.readString();
        photoId = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild UnsplashPhoto objects and typed
     * arrays from a Parcel.
     */
    public static final Creator<UnsplashPhoto> CREATOR = new Creator<UnsplashPhoto>() {
        @Override
        public UnsplashPhoto createFromParcel(Parcel in) {
            return new UnsplashPhoto(in);
        }

        @Override
        public UnsplashPhoto[] newArray(int size) {
            return new UnsplashPhoto[size];
        }
    };
}
