/*
 * Holds one app's display name, short description, package name and drawable resource id, all set
 * once in the constructor. The fragment keeps it as a card tag and builds store links from it, and
 * the card provider renders it.
 */
package com.evlevo.chromecastapps.mapsonchromecast.models;

public class OtherAppModel {

    private String name;
    private String shortDescription;
    private String packageName;
    private int imageRes; // Drawable Resource Id

    public OtherAppModel(String name, String shortDescription, String packagename, int imageRes) {
        this.name = name;
        this.shortDescription = shortDescription;
        this.packageName = packagename;
        this.imageRes = imageRes;
    }

    public String getName() {
        return this.name;
    }

    public String getShortDescription() {
        return this.shortDescription;
    }

    /**
     * Returns packageName, which the fragment appends to the store query as the id.
     */
    public String getPackagename() {
        return this.packageName;
    }

    public int getImageRes() {
        return this.imageRes;
    }
}
