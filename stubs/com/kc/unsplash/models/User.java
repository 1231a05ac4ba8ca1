// Stand-in model of the Unsplash client com.kc.unsplash (not served): a photo's author.
package com.kc.unsplash.models;

public class User {
    private String username;
    private String name;

    public String getUsername() {
        return username;
    }

    public String getName() {
        return name;
    }
}
