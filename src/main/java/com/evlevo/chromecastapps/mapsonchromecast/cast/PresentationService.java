/*
 * Keeps at most one MapsPresentation on the cast display and forwards map commands to it. A new
 * presentation replaces any existing one, and a failed show clears the reference. Each forwarding
 * method does nothing while no presentation is showing.
 */
package com.evlevo.chromecastapps.mapsonchromecast.cast;

import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;
import com.evlevo.chromecastapps.mapsonchromecast.models.MapProperties;

public class PresentationService extends CastRemoteDisplayLocalService {
    private MapsPresentation castPresentation;

    @Override
    public void onCreatePresentation(Display display) {
        // The old presentation is dismissed first so two presentations never share the display.
        dismissPresentation();
        castPresentation = new MapsPresentation(this, display);
        try {
            castPresentation.show();
        } catch (WindowManager.InvalidDisplayException ex) {
            // show throws when the display is no longer valid; dropping the reference turns later
            // forwarding calls into no-ops.
            dismissPresentation();
        }
    }

    @Override
    public void onDismissPresentation() {
        dismissPresentation();
    }

    private void dismissPresentation() {
        if (castPresentation != null) {
            castPresentation.dismiss();
            castPresentation = null;
        }
    }

    public void updateMap(MapProperties mapPropertiesObject)
    {
        if(castPresentation != null)
            castPresentation.updateMap(mapPropertiesObject);
    }

    public void setWatermarkVisible(boolean visible){
        if(castPresentation != null)
            castPresentation.setWatermarkVisible(visible);
    }

    public void refreshShowMyLocation(boolean showMyLocation) {
        if(castPresentation != null)
            castPresentation.refreshShowMyLocation(showMyLocation);
    }

    public void clearMarkers() {
        if(castPresentation != null)
            castPresentation.clearMarkers();
    }
}
