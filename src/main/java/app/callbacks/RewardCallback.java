package app.callbacks;

/**
 * Called once the reward video was watched to the end.
 */
public interface RewardCallback {
    void onRewardSuccessShow();
}
