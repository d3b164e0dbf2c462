/*
 * Binds parcel tracking steps as timeline rows. The row at position 0 has no connector line above
 * it and gets the finished icon when its title contains 已签收, or the in-progress icon otherwise.
 * Every later row gets the line and the in-progress icon. Inside the remark text, each 11-digit
 * run that begins with 1 followed by a digit from 3 to 9 is colored blue, enlarged and made
 * tappable, and a tap opens the dialer with that number.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.ExpressRoutes;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ItemLogisticsAdapter extends BaseRecyclerViewAdapter<ExpressRoutes> {

    public ItemLogisticsAdapter(Context context, List<ExpressRoutes> datas) {
        super(context, datas);
    }

    @Override
    protected int getLayoutResourseId() {
        return R.layout.item_logistics;
    }

    @Override
    public void itemViewClickListener(ExpressRoutes expressRoutes, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final ExpressRoutes expressRoutes, int position) {
        View v_short_line = holder.getView(R.id.v_short_line);
        ImageView iv_finish = holder.getView(R.id.iv_finish);
        ImageView iv_process = holder.getView(R.id.iv_process);
        TextView tv_Title = holder.getView(R.id.tv_Title);
        TextView tv_Remark = holder.getView(R.id.tv_Remark);
        TextView tv_time = holder.getView(R.id.tv_time);

        // Position 0 is treated as the newest step, so only that row can show the finished state.
        if (position == 0){
            v_short_line.setVisibility(View.GONE);
            if (expressRoutes.getStateTitle().contains("已签收")){
                iv_finish.setVisibility(View.VISIBLE);
                iv_process.setVisibility(View.GONE);
            }else{
                iv_finish.setVisibility(View.GONE);
                iv_process.setVisibility(View.VISIBLE);
            }
        }else{
            v_short_line.setVisibility(View.VISIBLE);
            iv_finish.setVisibility(View.GONE);
            iv_process.setVisibility(View.VISIBLE);
        }

        tv_Title.setText(expressRoutes.getStateTitle());

        if (!TextUtils.isEmpty(expressRoutes.getStateRemark())){
            // 获取需要高亮显示的字符串
            String highlightString = expressRoutes.getStateRemark();
            SpannableString spannableString = new SpannableString(highlightString);
            // 获取需要高亮显示的正则表达式
            String phoneNumberPattern = "1[3-9]\\d{9}";
            Pattern pattern = Pattern.compile(phoneNumberPattern);
            Matcher matcher = pattern.matcher(highlightString);

            // All three spans cover the same start and end range of each match;
            // EXCLUSIVE_EXCLUSIVE keeps them from spreading onto text next to that range.
            while (matcher.find()) {
                final String phoneNumber = matcher.group();
                int start = matcher.start();
                int end = matcher.end();

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f); // 调整为 1.2 倍大小
                spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phoneNumber);
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // The base call applies the default link style, and the underline is then
                        // removed from it.
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 去除下划线
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_Remark.setText(spannableString);
            // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan.
            tv_Remark.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            // Clears the remark so that a recycled row does not show the remark from its earlier
            // step.
            tv_Remark.setText("");
        }

        tv_time.setText(expressRoutes.getStateTime());
    }
}
