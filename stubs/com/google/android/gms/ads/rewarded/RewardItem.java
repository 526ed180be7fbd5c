package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Mobile Ads SDK's RewardItem: the reward for watching a rewarded ad. The ads
 * SDK is not available here, and the app reads nothing from the reward.
 */
public interface RewardItem {
}
