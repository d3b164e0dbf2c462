/*
 * Shows a grid of emoji images whose items are stretched into squares. The file name in each row
 * is appended to the server's emoji path and loaded with Glide. The square edge is measured once
 * from a laid-out item and kept in imageW. Every later bind then sizes its view to that stored
 * edge without waiting for layout. The context passed in must be an Activity, because it is cast
 * to one before loading.
 */
package com.app.yuanshi.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

/**
 * 功  能: 表情适配器
 */

public class ItemEmojiAdapter extends BaseRecyclerViewAdapter<String> {

  /**
   * The shared square edge in pixels. It stays 0 until a posted measurement runs, and while it is
   * 0 every bind posts its own measurement.
   */
  int imageW = 0;

  public ItemEmojiAdapter(Context context, List<String> data) {
    super(context, data);
  }

  @Override
  public void convert(BaseRecyclerViewHolder viewHolder, String data, int pos) {
    ImageView itemEmojiImg = (ImageView) viewHolder.getView(R.id.itemEmojiImg);
    // The 8dp margin is applied on all four sides, so it is subtracted twice from the measured
    // width.
    final int margins = DensityUtil.dp2px(mContext, 8f);

    // The view's width is only known after layout, so the first binds defer sizing and loading to
    // a posted Runnable.
    if (imageW == 0) {
      itemEmojiImg.post(new Runnable() {
        @Override
        public void run() {
          //重新拉伸图片
          imageW = itemEmojiImg.getWidth() - margins * 2;
          // The edge is the item width minus both margins; for example, a 100px-wide view with
          // 24px margins gives a 52px square.
          LinearLayout.LayoutParams pamars = new LinearLayout.LayoutParams(imageW, imageW);
          pamars.setMargins(margins, margins, margins, margins);
          itemEmojiImg.setLayoutParams(pamars);


          // The image is loaded only for a non-empty file name while the activity is not
          // destroyed; otherwise the view is hidden.
          if (!TextUtils.isEmpty(data) && !CommonUtil.isDestroy((Activity) mContext)) {
            String imgUrl = getApp().getAppServerUrl() + "sendPicture/emoji/" + data;
            Glide.with(mContext).load(imgUrl).into(itemEmojiImg);
            itemEmojiImg.setVisibility(View.VISIBLE);
          } else {
            itemEmojiImg.setVisibility(View.GONE);
          }
        }
      });
    } else {
      //重新拉伸图片

      LinearLayout.LayoutParams pamars = new LinearLayout.LayoutParams(imageW, imageW);
      // Later binds reuse the stored edge directly, so sizing and loading happen in the same pass
      // as the bind.
      pamars.setMargins(margins, margins, margins, margins);
      itemEmojiImg.setLayoutParams(pamars);


      if (!TextUtils.isEmpty(data) && !CommonUtil.isDestroy((Activity) mContext)) {
        String imgUrl = getApp().getAppServerUrl() + "sendPicture/emoji/" + data;
        Glide.with(mContext).load(imgUrl).into(itemEmojiImg);
        itemEmojiImg.setVisibility(View.VISIBLE);
      } else {
        itemEmojiImg.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected int getLayoutResourseId() {
    return R.layout.item_emoji;
  }

  @Override
  public void itemViewClickListener(String data, int position) {

  }
}
