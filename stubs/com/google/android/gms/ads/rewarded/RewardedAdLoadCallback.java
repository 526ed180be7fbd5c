package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Mobile Ads SDK's RewardedAdLoadCallback. The ads SDK is not available here.
 */
public class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }
}
