/*
 * Stand-in for the maker's base library (com.raldator.zh.bafenyilib): its config centre. No config
 * server is reachable here, so the values come from bfy_config.properties beside this file, or
 * from the file that the system property "bfy.config" names.
 */
package com.raldator.zh.bafenyilib.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BFYConfig {
    private static final Properties values = new Properties();
    private static String appVersionCode = "";

    /** Reads the config centre's values; appVersionCode is the app's own versionCode. */
    public static void init(String versionCode) {
        appVersionCode = versionCode;
        values.clear();
        String file = System.getProperty("bfy.config");
        try (InputStream in = file != null ? new FileInputStream(file)
                : BFYConfig.class.getResourceAsStream("bfy_config.properties")) {
            values.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("config centre values unreadable: " + file, e);
        }
    }

    public static String getUpdateVersion() {
        return values.getProperty("updateVersion", appVersionCode);
    }

    public static String getAppVersionCode() {
        return appVersionCode;
    }

    public static String getAdServer() {
        return values.getProperty("adServer", "");
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        return values.getProperty(key, defaultValue);
    }
}
