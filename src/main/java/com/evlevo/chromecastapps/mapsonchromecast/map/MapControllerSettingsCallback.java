/*
 * Receives map-type, scale and traffic choices made in the map settings popup.
 */
package com.evlevo.chromecastapps.mapsonchromecast.map;

public interface MapControllerSettingsCallback {
    void onMapTypeSelected(int mapType);
    void onShowScaleCheckboxChanged(boolean isChecked);
    void onShowTrafficCheckboxChanged(boolean isChecked);
}
