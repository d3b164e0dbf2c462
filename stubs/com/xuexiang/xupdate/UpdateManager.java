/*
 * Compared with XUpdate, a download here goes straight to IUpdateHttpService.download with no
 * download service or notification of its own, and the finished apk goes at once to the system
 * installer.
 */
package com.xuexiang.xupdate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;

/**
 * Stand-in for XUpdate's update check: asks the app's IUpdateHttpService for updateUrl, reads the
 * answer with the app's parser, hands a newer version to the app's prompter (or, in auto mode,
 * downloads it), downloads through the same service and starts the system installer. Failures go
 * to XUpdate's failure listener.
 */
public class UpdateManager implements IUpdateProxy {

    private final Context context;
    private final String updateUrl;
    private final boolean supportBackgroundUpdate;
    private final IUpdatePrompter prompter;
    private final IUpdateParser parser;

    private UpdateManager(Builder builder) {
        context = builder.context;
        updateUrl = builder.updateUrl;
        supportBackgroundUpdate = builder.supportBackgroundUpdate;
        prompter = builder.prompter;
        parser = builder.parser;
    }

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private boolean supportBackgroundUpdate;
        private IUpdatePrompter prompter;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder supportBackgroundUpdate(boolean supportBackgroundUpdate) {
            this.supportBackgroundUpdate = supportBackgroundUpdate;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * A prompter or parser that was not set stays null, where XUpdate falls back to its
         * default prompter and parser; here a null parser ends as a CHECK_PARSE error, because
         * onCheckResult catches the NullPointerException, and a null prompter throws from the
         * check callback unless autoMode skips the prompt.
         */
        public UpdateManager build() {
            return new UpdateManager(this);
        }

        public void update() {
            build().update();
        }
    }

    public void update() {
        XUpdate xUpdate = XUpdate.get();
        if (xUpdate.wifiOnly && !UpdateUtils.isWifi(context)) {
            xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NO_WIFI));
            return;
        }
        xUpdate.log("checking " + updateUrl);
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                onCheckResult(result);
            }

            @Override
            public void onError(Throwable throwable) {
                xUpdate.onUpdateError(new UpdateError(UpdateError.CHECK_NET_REQUEST, throwable.getMessage()));
            }
        };
        if (xUpdate.get) {
            xUpdate.updateHttpService.asyncGet(updateUrl, xUpdate.params, callback);
        } else {
            xUpdate.updateHttpService.asyncPost(updateUrl, xUpdate.params, callback);
        }
    }

    private void onCheckResult(String result) {
        UpdateEntity entity;
        try {
            entity = parser.parseJson(result);
        } catch (Exception e) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.CHECK_PARSE, e.getMessage()));
            return;
        }
        if (entity == null || !entity.isHasUpdate() || entity.getVersionCode() <= UpdateUtils.getVersionCode(context)) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION));
            return;
        }
        if (XUpdate.get().autoMode) {
            startDownload(entity, null);
        } else {
            prompter.showPrompt(entity, this);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isSupportBackgroundUpdate() {
        return supportBackgroundUpdate;
    }

    @Override
    public void startDownload(UpdateEntity entity, final OnFileDownloadListener listener) {
        String url = entity.getDownloadUrl();
        File dir = UpdateUtils.getApkCacheDir(context);
        XUpdate.get().updateHttpService.download(url, dir.getPath(), UpdateUtils.getApkName(entity), new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(float progress, long total) {
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }

            @Override
            public void onSuccess(File file) {
                if (listener != null) {
                    listener.onCompleted(file);
                }
                installApk(file);
            }

            @Override
            public void onError(Throwable throwable) {
                XUpdate.get().onUpdateError(new UpdateError(UpdateError.DOWNLOAD_FAILED, throwable.getMessage()));
                if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }

    /**
     * Hands the apk to the system installer through the app's file provider
     * (authority: package name + ".fileprovider").
     */
    private void installApk(File apk) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            XUpdate.get().onUpdateError(new UpdateError(UpdateError.INSTALL_FAILED, e.getMessage()));
        }
    }
}
