package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Mobile Ads SDK's RewardedAd. The ads SDK is not available here and ads are not
 * served: loading succeeds at once, and the "ad" is a dialog whose closing earns the reward.
 */
public class RewardedAd {
    private static final RewardItem REWARD = new RewardItem() {
    };

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        callback.onRewardedAdLoaded();
    }

    /** Shows the ad; closing it (Close or cancel) earns the reward. */
    public void show(Activity activity, final RewardedAdCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .setOnDismissListener(dialog -> callback.onUserEarnedReward(REWARD))
                .show();
    }
}
