/* Stand-in for the maker's ad library (com.bfy.adlibrary): the reward video callback. */
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean success);

    void onCloseRewardVideo(boolean isSuccess);

    void onErrorRewardVideo(boolean success, String adServer, int code, boolean isTimeOut);

    void onGetReward(boolean isVerify, int rewardAmount, String rewardName, int code, String msg);
}
