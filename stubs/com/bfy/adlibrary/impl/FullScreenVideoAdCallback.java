/* Stand-in for the maker's ad library (com.bfy.adlibrary): the full-screen video callback. */
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void error(boolean isLoadFail, String msg, int action);

    void OnClose();
}
