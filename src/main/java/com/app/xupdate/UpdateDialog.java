/*
 * Dialog the update prompter shows for a new version. onCreate fills the title and the size and
 * change text from the UpdateEntity and wires the four buttons. startDownload asks the
 * IUpdateProxy to fetch the package while the progress bar tracks it. The listener must be set
 * before any button is pressed, because each exit calls it. Both the background button and the end
 * of a download dismiss the dialog, and finish checks isShowing so only the first of them reports.
 */
package com.app.xupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dsyl.ylyt.drugshop.R;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;

/**
 * The update prompt: the new version, its size and what changed. "Upgrade" downloads it with a
 * progress bar and hands it to the installer; while it downloads, "background" (where supported)
 * lets the app go on. Each way out of the dialog goes to the click listener: close (also once the
 * download ends), ingnore, backgrounddown.
 */
public class UpdateDialog extends Dialog {

    private final UpdateEntity updateEntity;
    private final IUpdateProxy updateProxy;
    private DialogClickListener clickListener;

    private ProgressBar progressBar;
    private Button updateBtn, backgroundBtn, ignoreBtn;

    public UpdateDialog(Context context, UpdateEntity updateEntity, IUpdateProxy updateProxy) {
        super(context);
        this.updateEntity = updateEntity;
        this.updateProxy = updateProxy;
        // Not cancelable, so back press or an outside touch cannot close it. The only ways out are
        // the buttons and the end of a download.
        setCancelable(false);
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xupdate_dialog);
        TextView title = findViewById(R.id.xupdate_title);
        TextView content = findViewById(R.id.xupdate_content);
        progressBar = findViewById(R.id.xupdate_progress);
        updateBtn = findViewById(R.id.xupdate_update_btn);
        backgroundBtn = findViewById(R.id.xupdate_background_btn);
        ignoreBtn = findViewById(R.id.xupdate_ignore_btn);
        Button closeBtn = findViewById(R.id.xupdate_close_btn);

        title.setText("是否升级到" + updateEntity.getVersionName() + "版本？");
        String text = updateEntity.getUpdateContent() == null ? "" : updateEntity.getUpdateContent();
        // The size line appears only for a positive size, formatted by the platform into a
        // readable unit, and sits above the change text.
        if (updateEntity.getSize() > 0) {
            text = "新版本大小：" + Formatter.formatFileSize(getContext(), updateEntity.getSize()) + "\n" + text;
        }
        content.setText(text);

        updateBtn.setOnClickListener(v -> startDownload());
        backgroundBtn.setOnClickListener(v -> {
            dismiss();
            clickListener.backgrounddown();
        });
        ignoreBtn.setOnClickListener(v -> {
            dismiss();
            clickListener.ingnore();
        });
        closeBtn.setOnClickListener(v -> {
            dismiss();
            clickListener.close();
        });
    }

    private void startDownload() {
        // Upgrade and ignore are hidden so neither can be pressed again during the download. The
        // background button appears only if the proxy supports background updates; otherwise the
        // user stays in the dialog until it closes.
        updateBtn.setVisibility(View.GONE);
        ignoreBtn.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (updateProxy.isSupportBackgroundUpdate()) {
            backgroundBtn.setVisibility(View.VISIBLE);
        }
        updateProxy.startDownload(updateEntity, new OnFileDownloadListener() {
            @Override
            public void onStart() {
                progressBar.setProgress(0);
            }

            @Override
            public void onProgress(float progress, long total) {
                // Progress arrives as a fraction and is scaled to a whole percentage, e.g. 0.437
                // rounds to 44.
                progressBar.setProgress(Math.round(progress * 100));
            }

            @Override
            public void onCompleted(File file) {
                // Completion and error end the same way, closing the dialog and reporting close.
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                finish();
            }
        });
    }

    /**
     * The download has ended: a dialog still showing closes.
     */
    private void finish() {
        // After the background button the dialog is already dismissed, so this check keeps a
        // finishing download from calling close on top of backgrounddown.
        if (isShowing()) {
            dismiss();
            clickListener.close();
        }
    }

    /**
     * One callback for each way the dialog ends; each is called after dismiss().
     */
    public interface DialogClickListener {
        void close();

        void ingnore();

        void backgrounddown();
    }
}
