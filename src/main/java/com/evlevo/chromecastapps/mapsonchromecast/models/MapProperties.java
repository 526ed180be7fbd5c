/*
 * Holds a snapshot of a map's display settings: camera position, map type, an optional marker, and
 * scale and traffic flags. Instances can only be built through extractFromMap, which reads the
 * camera and type from a live GoogleMap. Callers then read the values through getters; there are
 * no setters. getMapTypeAsString turns the numeric map type into a lowercase name.
 */
package com.evlevo.chromecastapps.mapsonchromecast.models;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapProperties {
	private CameraPosition camPos;
	private int mapType;
	private MarkerOptions markerOptions;
	private boolean showScale;
	private boolean showTraffic;
	/**
	 * Not a constructor parameter and has no setter, so every instance reports true.
	 */
	private boolean showMyPosition = true;

	/**
	 * Private, so extractFromMap is the only way to create an instance.
	 */
	private MapProperties(CameraPosition camPos, int mapType, MarkerOptions markerOptions, boolean showScale, boolean showTraffic) {
		this.camPos = camPos;
		this.mapType = mapType;
		this.markerOptions = markerOptions;
		this.showScale = showScale;
		this.showTraffic = showTraffic;
	}

	public CameraPosition getCamPos() {
		return camPos;
	}

	public int getMapType() {
		return mapType;
	}

	public MarkerOptions getMarkerOptions() {
		return markerOptions;
	}

	public boolean isShowScale() {
		return showScale;
	}

	public boolean isShowTraffic() {
		return showTraffic;
	}

	public boolean isShowMyPosition() {
		return showMyPosition;
	}

	/**
	 * Maps the GoogleMap type constant to a name. Satellite, terrain and hybrid get their own
	 * names. Normal and any other int, such as an unrecognised value, fall through to "roadmap".
	 */
	public String getMapTypeAsString() {
		switch (mapType) {
			case GoogleMap.MAP_TYPE_SATELLITE:
				return "satellite";
			case GoogleMap.MAP_TYPE_TERRAIN:
				return "terrain";
			case GoogleMap.MAP_TYPE_HYBRID:
				return "hybrid";
			case GoogleMap.MAP_TYPE_NORMAL:
			default:
				return "roadmap";

		}
	}

	/**
	 * Camera position and map type are read from the map at call time. When markerPosition is
	 * null, markerOptions stays null and no marker is carried.
	 */
	public static MapProperties extractFromMap(GoogleMap map, LatLng markerPosition, boolean showScale, boolean showTraffic) {
		MarkerOptions markerOptions = null;
		if (markerPosition != null) {
			markerOptions = new MarkerOptions();
			markerOptions.position(markerPosition);
		}
		return new MapProperties(map.getCameraPosition(), map.getMapType(), markerOptions, showScale, showTraffic);
	}
}
