package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Stand-in for the MapScaleView library (com.github.pengrad:mapscaleview, not available from the
 * build's repositories): a scale bar for a Web Mercator map with 256 dp tiles. update picks the
 * longest round length (1, 2 or 5 × 10^n m) whose bar fits in 100 dp and draws it with its label.
 */
public class MapScaleView extends View {
    private static final float MAX_BAR_DP = 100;
    private static final float TEXT_DP = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float barPx;
    private String label = "";

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TEXT_DP * density);
        paint.setStrokeWidth(2 * density);
    }

    /** Recomputes the bar for the camera's zoom and the latitude of its target. */
    public void update(float zoom, double latitude) {
        double metresPerDp = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom);
        double maxMetres = metresPerDp * MAX_BAR_DP;
        double length = Math.pow(10, Math.floor(Math.log10(maxMetres)));
        if (5 * length <= maxMetres) {
            length *= 5;
        } else if (2 * length <= maxMetres) {
            length *= 2;
        }
        DecimalFormat format = new DecimalFormat("0.###");
        label = length >= 1000 ? format.format(length / 1000) + " km" : format.format(length) + " m";
        barPx = (float) (length / metresPerDp * density);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = 2 * density;
        float bottom = getHeight() - 2 * density;
        canvas.drawText(label, left, bottom - 6 * density, paint);
        canvas.drawLine(left, bottom, left + barPx, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - 4 * density, paint);
        canvas.drawLine(left + barPx, bottom, left + barPx, bottom - 4 * density, paint);
    }
}
