package com.xuexiang.xupdate.proxy;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for XUpdate's IUpdateHttpService: the app's network access for the check request and
 * the apk download.
 */
public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    void download(String url, String destDir, String name, DownloadCallback callback);

    void cancelDownload(String url);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    interface DownloadCallback {
        void onStart();

        /**
         * @param progress the share downloaded, 0 to 1
         * @param total    the size in bytes
         */
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onError(Throwable throwable);
    }
}
