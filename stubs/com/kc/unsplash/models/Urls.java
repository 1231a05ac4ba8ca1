// Stand-in model of the Unsplash client com.kc.unsplash (not served): a photo's picture links.
package com.kc.unsplash.models;

public class Urls {
    private String full;
    private String small;

    public String getFull() {
        return full;
    }

    public String getSmall() {
        return small;
    }
}
