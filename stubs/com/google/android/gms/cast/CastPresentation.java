package com.google.android.gms.cast;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

/**
 * Stand-in for the Cast SDK's CastPresentation: a plain Presentation on the given display. The
 * real SDK is not available here.
 */
public class CastPresentation extends Presentation {

    public CastPresentation(Context context, Display display) {
        super(context, display);
    }
}
