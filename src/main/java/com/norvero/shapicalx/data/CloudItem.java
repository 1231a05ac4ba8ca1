package com.norvero.shapicalx.data;

public class CloudItem {

    private String name;
    private com.google.firebase.h_2 reference;

    /**
     * Both values are stored as given; neither is checked for null.
     */
    public CloudItem(String name, com.google.firebase.h_2 reference) {
        this.name = name;
        this.reference = reference;
    }

    public com.google.firebase.h_2 getReference() {
        return reference;
    }

    public String getName() {
        return name;
    }
}
