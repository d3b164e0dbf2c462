/*
 * Lists which of three known map apps are installed and starts a chosen one with a driving route
 * to a shop address. getInstalledMapApps probes each package in MAP_APPS and returns display-name
 * and package pairs. The caller passes the chosen pair back to navigateWithAddress. That method
 * builds the URI scheme for that package and sends an ACTION_VIEW intent limited to it. Every
 * failure ends in a toast, not an exception.
 */
package com.app.baseframe.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.app.baseframe.widget.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation to a shop through the map apps on the phone (Amap, Baidu Maps, Tencent Maps): which
 * of them are installed, and starting one with a route to an address.
 */
public class MapNavigationUtil {

    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";
    /**
     * Each row is {display name, package name}. Row order is the order of the returned list, and
     * the package strings must match the switch cases in navigateWithAddress.
     */
    private static final String[][] MAP_APPS = {
            {"高德地图", AMAP},
            {"百度地图", BAIDU},
            {"腾讯地图", TENCENT},
    };

    /**
     * The known map apps that are installed, in a fixed order.
     */
    public static List<AppInfo> getInstalledMapApps(Context context) {
        List<AppInfo> apps = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (String[] app : MAP_APPS) {
            try {
                // getPackageInfo throws NameNotFoundException for a package that is not installed,
                // so reaching the add means it is present. With none of the three installed, the
                // list is empty.
                packageManager.getPackageInfo(app[1], 0);
                apps.add(new AppInfo(app[0], app[1]));
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return apps;
    }

    /**
     * Opens the map app of packageName with a driving route to the address, labelled shopName.
     */
    public static void navigateWithAddress(Activity activity, String appName, String packageName,
                                           String address, String shopName) {
        // A null address becomes empty text, and a null shopName falls back to the address, so
        // neither appears as the word null in a URI; e.g. address "X road" with shopName null
        // gives label "X road".
        String destination = address == null ? "" : address;
        String label = shopName == null ? destination : shopName;
        Uri uri;
        switch (packageName) {
            case AMAP:
                // This URI routes by address alone; only the other two use the label. Each
                // parameter is URL-encoded, so spaces, ampersands or Chinese text in the address
                // cannot break the query.
                uri = Uri.parse("amapuri://route/plan/?dname=" + Uri.encode(destination) + "&dev=0&t=0&sourceApplication="
                        + Uri.encode(activity.getPackageName()));
                break;
            case BAIDU:
                uri = Uri.parse("baidumap://map/direction?destination=name:" + Uri.encode(label) + "|addr:"
                        + Uri.encode(destination) + "&mode=driving&src=" + Uri.encode(activity.getPackageName()));
                break;
            case TENCENT:
                uri = Uri.parse("qqmap://map/routeplan?type=drive&to=" + Uri.encode(label) + "&referer="
                        + Uri.encode(activity.getPackageName()));
                break;
            // A package outside the three known ones has no URI scheme here, so the user gets a
            // toast and nothing is started.
            default:
                MyToast.show("不支持的地图：" + appName);
                return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to packageName keeps any other app that handles the same scheme
        // from answering it.
        intent.setPackage(packageName);
        try {
            // If the app was removed after the list was built, or cannot handle the URI,
            // startActivity throws, and the catch turns that into a toast.
            activity.startActivity(intent);
        } catch (Exception e) {
            MyToast.show("无法打开" + appName);
        }
    }

    public static class AppInfo {
        private final String name;
        private final String packageName;

        public AppInfo(String name, String packageName) {
            this.name = name;
            this.packageName = packageName;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
