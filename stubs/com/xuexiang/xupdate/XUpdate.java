package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for XUpdate (com.xuexiang.xupdate): the app-wide settings of the update check, set once
 * by the application; each check is built with newBuild (see UpdateManager).
 */
public class XUpdate {

    private static final String TAG = "XUpdate";
    private static final XUpdate instance = new XUpdate();

    Application context;
    boolean debug;
    boolean wifiOnly;
    boolean get = true;
    boolean autoMode;
    final Map<String, Object> params = new TreeMap<>();
    OnUpdateFailureListener onUpdateFailureListener;
    IUpdateHttpService updateHttpService;

    public static XUpdate get() {
        return instance;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /**
     * When true, a check only runs on a Wi-Fi connection.
     */
    public XUpdate isWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    /**
     * GET (true) or POST (false) for the check request.
     */
    public XUpdate isGet(boolean get) {
        this.get = get;
        return this;
    }

    /**
     * When true, a newer version is downloaded and installed without asking.
     */
    public XUpdate isAutoMode(boolean autoMode) {
        this.autoMode = autoMode;
        return this;
    }

    /**
     * A parameter sent with every check request.
     */
    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        this.onUpdateFailureListener = listener;
        return this;
    }

    /**
     * A silent install needs a rooted device: whatever is set here, the system installer is used.
     */
    public XUpdate supportSilentInstall(boolean supportSilentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService updateHttpService) {
        this.updateHttpService = updateHttpService;
        return this;
    }

    public void init(Application application) {
        this.context = application;
        log("init, params " + params);
    }

    void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    /**
     * Reports a failed check, download or install to the failure listener (or the log).
     */
    void onUpdateError(UpdateError error) {
        log(error.toString());
        if (onUpdateFailureListener != null) {
            onUpdateFailureListener.onFailure(error);
        } else {
            Log.e(TAG, error.toString());
        }
    }
}
