/*
 * Starts the app-wide libraries once per process, in a fixed order: utilities, preferences, the
 * config centre keyed by this build's version code, then the filter SDK.
 */
package com.vr9.cv62.tvl.application;

import android.app.Application;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;
import com.raldator.zh.bafenyilib.config.BFYConfig;

import ad.dialog.FilterHelper;
import app.dialogs.PrefsHelper;

public class App extends Application {
    /**
     * True while the config centre names a newer version than this one; MainActivity sets it.
     */
    public static boolean hasNewVersion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        PrefsHelper.init(this);
        // The version code is passed as its decimal string, for example 37 becomes "37".
        BFYConfig.init(String.valueOf(appVersionCode()));
        FilterHelper.initSdk(this);
    }

    private long appVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this should not happen; rethrowing
            // unchecked stops startup rather than passing on a bad version.
            throw new IllegalStateException(e);
        }
    }
}
