package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: what a rewarded video tells its owner.
 */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
