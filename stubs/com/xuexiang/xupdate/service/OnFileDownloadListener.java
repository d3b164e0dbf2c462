package com.xuexiang.xupdate.service;

import java.io.File;

/**
 * Stand-in for XUpdate's OnFileDownloadListener: the apk download as a prompter shows it.
 */
public interface OnFileDownloadListener {

    void onStart();

    /**
     * @param progress the share downloaded, 0 to 1
     * @param total    the size in bytes
     */
    void onProgress(float progress, long total);

    void onCompleted(File file);

    void onError(Throwable throwable);
}
