package com.vr9.cv62.tvl;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's device: like a phone, it reports OpenGL ES 2 in its configuration (GPUImage needs
 * it at App start). Named in robolectric.properties, so it is there before App.onCreate.
 */
@Implements(ActivityManager.class)
public class GlesDevice extends ShadowActivityManager {

    @Implementation
    protected ConfigurationInfo getDeviceConfigurationInfo() {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000;
        return info;
    }
}
