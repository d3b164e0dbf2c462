/*
 * Shows each invoice PDF in a list: every row downloads the named file from the app server's
 * invoice path to a local temporary file and loads it into a PDFView once the download succeeds. A
 * button on the row opens the same URL in an external viewer through a VIEW intent.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.DownloadUtils;
import com.dsyl.ylyt.drugshop.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.util.List;

import me.jessyan.progressmanager.body.ProgressInfo;

public class ItemFapiaoviewAdapter extends BaseRecyclerViewAdapter<String> {
    public ItemFapiaoviewAdapter(Context context, List<String> dataList)
            {
        super(context, dataList);
            }

    @Override
    public void convert(BaseRecyclerViewHolder helper, final String invoice, int position) {

        // For invoice a.pdf the URL is the server URL followed by invoice/a.pdf.
        final String url = getApp().getAppServerUrl() + "invoice/" + invoice;
        final PDFView pdfView = (PDFView)helper.getView(R.id.fapiaoView);
        DownloadUtils downloadUtils = DownloadUtils.getInstance();
        // The file is named by position, so row 2 writes temp_2.pdf and each row loads its own
        // copy; the download starts again on each bind.
        downloadUtils.download(mContext, url, "temp_" + position + ".pdf", new DownloadUtils.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                File file = new File(path);
                // Opens on the first page; the failure and progress callbacks do nothing, so the
                // view changes only on success.
                pdfView.fromFile(file).defaultPage(0).load();
            }

            @Override
            public void onDownloading(ProgressInfo progressInfo) {

            }
            @Override
            public void onDownloadFailed() {

            }
            @Override
            public void onDownloadingValue(int progress,int total) {


            }
        });

        // Keeps this holder from being reused while the download runs, so the callback loads into
        // the PDFView of the row that started it.
        helper.setIsRecyclable(false);

        ImageView loadFapiao = (ImageView)helper.getView(R.id.loadfapiao);
        loadFapiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(url)) {
                    // Hands the URL to whatever app handles VIEW for it, instead of the embedded
                    // viewer.
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);//设置跳转的网址
                    intent.setData(content_url);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_pdfview;
    }

    @Override
    public void itemViewClickListener(String object, int position) {

    }
}
