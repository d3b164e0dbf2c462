/*
 * Connects the XUpdate library's network interface to OkHttpUtils, so that the update framework
 * fetches version data and downloads packages through OkHttp GET requests. The asyncGet and
 * download methods build a GET for the given URL. Each OkHttpUtils callback event is passed on to
 * the XUpdate callback that came in: a string body goes to onSuccess(String), and a saved file
 * goes to onSuccess(File).
 */
package com.app.yuanshi.splash;

import androidx.annotation.NonNull;

import com.app.baseframe.tool.Logger;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 基于OkHttp实现的XUpdate网络请求服务
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    /**
     * Sends a plain GET to url. The params map is not added to the request, so any query values
     * must already be part of url. The response body goes to callBack as a string, and any failure
     * goes to callBack as the exception.
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
        Logger.e("url===="+url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onError(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onSuccess(response);
                    }
                });
    }

    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, Object> params, @NonNull final Callback callBack) {
    }

    /**
     * FileCallBack writes the response body into destDir under name. onBefore signals the start
     * before any bytes arrive, inProgress passes on the progress value and total length, and the
     * saved File or the exception ends the download.
     */
    @Override
    public void download(@NonNull String url, @NonNull String destDir, @NonNull String name, @NonNull final DownloadCallback callback) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(destDir, name) {

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        callback.onProgress(progress, total);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        callback.onStart();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        callback.onSuccess(file);
                    }
                });
    }

    @Override
    public void cancelDownload(@NonNull String url) {
    }
}
