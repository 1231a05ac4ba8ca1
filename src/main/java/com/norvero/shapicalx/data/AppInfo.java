package com.norvero.shapicalx.data;

/**
 * An app shown in the discover feed: its name and its store package name. The package name is
 * also what the app-name cache stores after the ';' of each line.
 */
public class AppInfo {

    private String name;
    private String packageName;

    public AppInfo(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getHashtag() {
        return packageName;
    }
}
