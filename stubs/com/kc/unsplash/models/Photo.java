// Stand-in model of the Unsplash client com.kc.unsplash (not served): one photo as the API sends it.
package com.kc.unsplash.models;

public class Photo {
    private String id;
    private int width;
    private int height;
    private Urls urls;
    private User user;

    public String getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Urls getUrls() {
        return urls;
    }

    public User getUser() {
        return user;
    }
}
