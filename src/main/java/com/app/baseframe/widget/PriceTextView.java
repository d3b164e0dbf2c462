package com.app.baseframe.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;

/**
 * Shows a price as "¥12.50" (two decimals, a minus sign before the ¥ when negative), the ¥ and the
 * decimals drawn smaller; optionally with a unit after it ("¥12.50/盒") or a label before it.
 */
public class PriceTextView extends AppCompatTextView {

    private static final float SMALL = 0.75f;

    public PriceTextView(Context context) {
        super(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPriceText(float price) {
        setText(price(price));
    }

    /**
     * The price followed by "/" and the unit when showCompany is set and a unit is given.
     */
    public void setPriceTextWithCompany(float price, String company, boolean showCompany) {
        SpannableStringBuilder text = price(price);
        if (showCompany && !TextUtils.isEmpty(company)) {
            int start = text.length();
            text.append("/").append(company);
            text.setSpan(new RelativeSizeSpan(SMALL), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }

    /**
     * The label, then the price.
     */
    public void setPriceTextWithDes(String des, float price) {
        SpannableStringBuilder text = new SpannableStringBuilder(des == null ? "" : des);
        text.append(price(price));
        setText(text);
    }

    private static SpannableStringBuilder price(float price) {
        String number = new BigDecimal(Float.toString(Math.abs(price))).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (price < 0 && !"0.00".equals(number)) {
            text.append("-");
        }
        int start = text.length();
        text.append("¥");
        text.setSpan(new RelativeSizeSpan(SMALL), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int dot = text.length() + number.indexOf('.');
        text.append(number);
        text.setSpan(new RelativeSizeSpan(SMALL), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
