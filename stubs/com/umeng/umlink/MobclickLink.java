package com.umeng.umlink;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for Umeng's MobclickLink (install-link service): there is no link service to ask, so an
 * install has no parameters (an empty map and Uri.EMPTY); a link that opened the app is read
 * itself: its path and query parameters go to onLink.
 */
public class MobclickLink {

    public static void getInstallParams(Context context, boolean clipboardEnabled, UMLinkListener listener) {
        listener.onInstall(new HashMap<>(), Uri.EMPTY);
    }

    public static void handleUMLinkURI(Context context, Uri uri, UMLinkListener listener) {
        if (uri == null || uri.toString().isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        listener.onLink(uri.getPath() == null ? "" : uri.getPath(), params);
    }
}
