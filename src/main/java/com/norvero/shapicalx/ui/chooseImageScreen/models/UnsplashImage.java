package com.norvero.shapicalx.ui.chooseImageScreen.models;

import android.os.Parcel;

import com.google.common.base.Preconditions;
import com.kc.unsplash.models.Photo;

/**
 * Image built from an Unsplash Photo. It keeps the photographer's username and name for the
 * attribution link.
 */
public class UnsplashImage implements ImageBase {

    private int width;
    private int height;
    private String fullUrl;
    private String previewUrl;
    private String userName;
    private String userDisplayName;
    private String photoId;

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
    @Override
    public String getAttributionHtml() {
        return "<a href='https://unsplash.com/@" + userName + "?utm_source=shapical&utm_medium=referral&utm_campaign=api-credit'>" + userDisplayName + "</a>";
    }

    @Override
    public String getFullUrl() {
        return fullUrl;
    }

    @Override
    public String getPreviewUrl() {
        return previewUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
    public UnsplashImage(Photo photo) {
        Preconditions.checkNotNull(photo);
        width = photo.getWidth();
        height = photo.getHeight();
        fullUrl = photo.getUrls().getFull();
        previewUrl = photo.getUrls().getSmall();
        userName = photo.getUser().getUsername();
        userDisplayName = photo.getUser().getName();
        photoId = photo.getId();
    }

    private UnsplashImage(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        fullUrl = in.readString();
        previewUrl = in.readString();
        userName = in.readString();
        userDisplayName = in.readString();
        photoId = in.readString();
    }

    public static final Creator<UnsplashImage> CREATOR = new Creator<UnsplashImage>() {
        @Override
        public UnsplashImage createFromParcel(Parcel in) {
            return new UnsplashImage(in);
        }

        @Override
        public UnsplashImage[] newArray(int size) {
            return new UnsplashImage[size];
        }
    };
}
