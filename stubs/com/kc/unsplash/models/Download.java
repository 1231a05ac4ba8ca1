// Stand-in model of the Unsplash client com.kc.unsplash (not served): a photo's download link.
package com.kc.unsplash.models;

public class Download {
    private String url;

    public String getUrl() {
        return url;
    }
}
