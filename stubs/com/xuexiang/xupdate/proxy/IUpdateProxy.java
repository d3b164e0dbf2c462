package com.xuexiang.xupdate.proxy;

import android.content.Context;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

/**
 * Stand-in for XUpdate's IUpdateProxy: what a prompter may do with the check it shows.
 */
public interface IUpdateProxy {

    Context getContext();

    /**
     * Whether the download may go on in the background once the prompt is gone.
     */
    boolean isSupportBackgroundUpdate();

    /**
     * Downloads the version and then starts the installer; listener may be null.
     */
    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener listener);
}
