package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Google Maps SDK's MapView (the real one draws tiles from Google's servers): a
 * plain view that draws its GoogleMap and turns long presses and taps into map events. The map
 * exists from onCreate on.
 */
public class MapView extends View {
    private final GestureDetector gestures = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (map != null) {
                        map.onLongPress(e.getX(), e.getY());
                    }
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    if (map != null) {
                        map.onTap(e.getX(), e.getY());
                    }
                    return true;
                }
            });
    private GoogleMapOptions options;
    private GoogleMap map;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    MapView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options;
    }

    /** Creates the map. */
    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this, options);
        }
    }

    /** Nothing to resume: the stand-in has no tiles to load. */
    public void onResume() {
    }

    /** Nothing to pause: the stand-in has no tiles to load. */
    public void onPause() {
    }

    /** Lets go of the map. */
    public void onDestroy() {
        map = null;
    }

    /** Calls back at once; to be called after onCreate. */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (map != null) {
            map.onLaidOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map != null) {
            map.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
