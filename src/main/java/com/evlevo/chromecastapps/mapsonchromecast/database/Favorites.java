/*
 * Declares an empty Favorites class with no fields or methods.
 */
package com.evlevo.chromecastapps.mapsonchromecast.database;

public class Favorites {
}
