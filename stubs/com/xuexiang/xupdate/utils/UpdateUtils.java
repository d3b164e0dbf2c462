package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;

/**
 * Stand-in for XUpdate's UpdateUtils: the installed version, the network type and where apks are
 * saved.
 */
public class UpdateUtils {

    /**
     * The installed app's versionCode, -1 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static File getApkCacheDir(Context context) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return new File(cache, "xupdate");
    }

    /**
     * The file name in the download URL, or one made from the version name.
     */
    public static String getApkName(UpdateEntity entity) {
        String url = entity.getDownloadUrl();
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return name.endsWith(".apk") ? name : "update_" + entity.getVersionName() + ".apk";
    }
}
