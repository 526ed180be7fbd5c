package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob adapter class: only a key for AdRequest's network extras. The ads SDK
 * is not available here and ads are not served.
 */
public class AdMobAdapter {
}
