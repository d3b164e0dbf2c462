package com.umeng.umlink;

import android.net.Uri;

import java.util.HashMap;

/**
 * Stand-in for Umeng's UMLinkListener: a link's path and parameters, or an install's parameters.
 */
public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String error);
}
