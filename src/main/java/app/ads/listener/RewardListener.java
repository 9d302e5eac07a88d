package app.ads.listener;

import app.callbacks.RewardCallback;

/**
 * A reward callback that is also told when the user closes the offer instead.
 */
public interface RewardListener extends RewardCallback {
    void onCancel();
}
