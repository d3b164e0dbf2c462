/*
 * Writes whiteboard colors and rectangles in the layout that WBDataInputStream reads back.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Color;
import android.graphics.Rect;

import java.io.DataOutputStream;
import java.io.OutputStream;

final class WBDataOutputStream extends DataOutputStream {
    public WBDataOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Writes 11 bytes: a zero byte, alpha, red, green and blue each twice, then a zero short. The
     * reader keeps the first copy of each channel.
     */
    public void writeColor(int c) throws Exception
    {
        writeByte(0);
        writeByte(Color.alpha(c));
        writeByte(Color.alpha(c));
        writeByte(Color.red(c));
        writeByte(Color.red(c));
        writeByte(Color.green(c));
        writeByte(Color.green(c));
        writeByte(Color.blue(c));
        writeByte(Color.blue(c));
        writeShort(0);
    }

    /**
     * Stores width and height instead of right and bottom, each as 16 bits, so values outside the
     * short range are truncated.
     */
    void writeRect(Rect r) throws Exception {
        writeShort(r.left);
        writeShort(r.top);
        writeShort(r.right - r.left);
        writeShort(r.bottom - r.top);
    }


}
