/*
 * Feeds the home banner carousel through the Banner library's image adapter. Each Lunbotu image is
 * loaded from the application's server URL plus a lunbotu/ path with rounded corners, and clicks
 * go to a listener. The constructor passes its list to the superclass and stores the
 * MainApplication in a static field. onBindView reads the Lunbotu at each position from the
 * adapter's own items list, which setItems fills, rather than from its data argument, so that list
 * must cover every position the banner binds.
 */
package com.app.yuanshi.adapter.mainhome;

import android.app.Activity;

import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.Lunbotu;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerAdapter extends BannerImageAdapter<Lunbotu> {
    private static MainApplication app;
    private List<Lunbotu> items = new ArrayList<>();
    private OnItemClickListener listener;
    public interface OnItemClickListener {
        void onBannerClick(Lunbotu category);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public HomeBannerAdapter(Activity activity, List<Lunbotu> datas) {
        super(datas);
        app = (MainApplication) activity.getApplication();

    }

    public static MainApplication getApp() {
        return app;
    }

    public void setItems(List<Lunbotu> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    @Override
    public void onBindView(BannerImageHolder holder, Lunbotu data, int position, int size) {
        Lunbotu lunbotu = items.get(position);
        String url = app.getAppServerUrl()+ "lunbotu/";
        Glide.with(holder.itemView)
                .load(url + lunbotu.getImgpath())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(2)))
                .into(holder.imageView);
        // The listener is looked up at click time, so a null listener makes the click do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(lunbotu);
            }
        });
    }
}
