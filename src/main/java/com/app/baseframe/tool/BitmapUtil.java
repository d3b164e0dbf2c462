package com.app.baseframe.tool;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales bitmaps and stores them as JPEG files in the app's own storage.
 */
public class BitmapUtil {

    /**
     * The bitmap scaled to width x height pixels.
     */
    public static Bitmap compass(Bitmap bitmap, double width, double height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }

    /**
     * Writes the bitmap as a JPEG named fileName in the app's files folder, lowering the quality
     * until the file takes at most maxKb kilobytes (or the quality reaches 10). Returns the file's
     * path, or "" when it cannot be written.
     */
    public static String savePicture(Context context, String fileName, Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File file = new File(context.getFilesDir(), new File(fileName).getName());
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Logger.e("savePicture " + fileName + ": " + e);
            return "";
        }
    }
}
