package com.app.baseframe.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Image captcha: each createBitmap() draws a new four-character code over noise lines; getCode()
 * gives the code of the last image.
 */
public class CodeUtils {

    private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ".toCharArray();
    private static final int CODE_LENGTH = 4;
    private static final int LINE_COUNT = 4;

    private final int width;
    private final int height;
    private final Random random = new Random();
    private String code = "";

    public CodeUtils(Context context) {
        width = DensityUtil.dp2px(context, 80);
        height = DensityUtil.dp2px(context, 36);
    }

    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            builder.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(height * 0.6f);
        paint.setFakeBoldText(true);
        float step = width / (float) (CODE_LENGTH + 1);
        for (int i = 0; i < CODE_LENGTH; i++) {
            paint.setColor(randomColor());
            paint.setTextSkewX(random.nextBoolean() ? 0.2f : -0.2f);
            float baseline = height * 0.65f + random.nextInt(Math.max(1, height / 5)) - height / 10f;
            canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f), baseline, paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
