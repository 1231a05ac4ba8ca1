/*
 * Immutable album record holding an id, title, cover URL, image count and position, readable
 * through getters. It implements Parcelable so it can travel inside a Bundle or Intent:
 * writeToParcel flattens the fields and the Parcel constructor, reached through CREATOR, rebuilds
 * them.
 */
package com.norvero.shapicalx.ui.chooseImageScreen.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {

    private int position;
    private String title;
    private String coverUrl;
    private int imageCount;
    private String id;

    public Album(String id, String title, String coverUrl, int imageCount, int position) {
        this.title = title;
        this.coverUrl = coverUrl;
        this.id = id;
        this.position = position;
        this.imageCount = imageCount;
    }

    public int getPosition() {
        return position;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getImageCount() {
        return imageCount;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this write order must match the read order in the
        // Parcel constructor exactly.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeInt(imageCount);
        dest.writeInt(position);
    }

    protected Album(Parcel in) {
        id = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        imageCount = in.readInt();
        position = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to turn parcels back into Album objects.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
