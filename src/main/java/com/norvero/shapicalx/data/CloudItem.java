/*
 * Keeps a cloud-stored item's name together with either a Firebase Timestamp or a caption,
 * description and download URL; only the name and the timestamp can be read back.
 */
package com.norvero.shapicalx.data;

public class CloudItem {

    private String name;
    private com.google.firebase.Timestamp reference;
    private String caption;
    private String description;
    private String downloadUrl;

    public CloudItem(String name, com.google.firebase.Timestamp reference) {
        this.name = name;
        this.reference = reference;
    }

    /**
     * Leaves reference null, so getReference returns null for items built with this constructor.
     */
    public CloudItem(String name, String caption, String description, String downloadUrl) {
        this.name = name;
        this.caption = caption;
        this.description = description;
        this.downloadUrl = downloadUrl;
    }

    public com.google.firebase.Timestamp getReference() {
        return reference;
    }

    public String getName() {
        return name;
    }
}
