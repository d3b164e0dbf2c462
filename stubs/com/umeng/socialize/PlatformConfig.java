package com.umeng.socialize;

/**
 * Stand-in for Umeng's PlatformConfig (share set-up): keeps the WeChat app id and file provider
 * authority; no share service uses them here.
 */
public class PlatformConfig {

    private static String weixinAppId;
    private static String weixinSecret;
    private static String wxFileProvider;

    public static void setWeixin(String appId, String secret) {
        weixinAppId = appId;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }
}
