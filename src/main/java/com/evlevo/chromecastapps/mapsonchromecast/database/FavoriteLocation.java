/*
 * Defines the Realm record for a saved place: a string primary key, name, description, address,
 * float coordinates, zoom and altitude, a last modified time, and color and image strings.
 * FavoritesRepository assigns the id and timestamp, matches rows by id for updates and deletes,
 * and compares lat and lng when searching by position. getLatLng turns the stored floats into a
 * map coordinate.
 */
package com.evlevo.chromecastapps.mapsonchromecast.database;

import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FavoriteLocation extends RealmObject {

    /**
     * Rows are matched on this id; addOrUpdate gives a random UUID string when it is null or
     * empty.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String description;
    /**
     * Float holds about seven significant digits, so a longitude like 123.456789 keeps only about
     * four or five decimal places.
     */
    private float lat;
    private float lng;
    private float zoom;
    private float altitude;
    private String address;
    /**
     * Milliseconds since the epoch, set by addOrUpdate on every save.
     */
    private long lastmodifieddate;
    private String itemColor;
    private String image;

    /**
     * Realm needs a public no-argument constructor to create instances.
     */
    public FavoriteLocation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public long getLastmodifieddate() {
        return lastmodifieddate;
    }

    public void setLastmodifieddate(long lastmodifieddate) {
        this.lastmodifieddate = lastmodifieddate;
    }

    public String getItemColor() {
        return itemColor;
    }

    public void setItemColor(String itemColor) {
        this.itemColor = itemColor;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    /**
     * Widens the float fields to double and builds a new LatLng on each call.
     */
    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    @Override
    public String toString() {
        // Used in repository log lines; address, altitude, date, color and image are left out.
        return "FavoriteLocation{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", zoom=" + zoom +
                '}';
    }
}
