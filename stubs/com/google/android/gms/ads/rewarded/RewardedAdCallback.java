package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Mobile Ads SDK's RewardedAdCallback. The ads SDK is not available here.
 */
public abstract class RewardedAdCallback {

    public abstract void onUserEarnedReward(RewardItem reward);
}
