/*
 * Reads whiteboard data in big-endian DataInputStream form, with helpers for colors,
 * length-prefixed byte blocks, UTF-8 strings, encoded bitmaps and rectangles. A byte block can
 * have a big-endian or little-endian length prefix, and readString and readBitmap are built on
 * readBytes.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

final class WBDataInputStream extends DataInputStream {
    public WBDataInputStream(InputStream in) {
        super(in);
    }
    /**
     * Matches WBDataOutputStream.writeColor: a leading byte, then alpha, red, green and blue each
     * written twice with the first copy kept, then a two-byte trailer, 11 bytes in all.
     */
    public int readColor() throws Exception {
        readByte();
        int a = readByte() & 0xFF;
        readByte();
        int r = readByte() & 0xFF;
        readByte();
        int g = readByte() & 0xFF;
        readByte();
        int b = readByte() & 0xFF;
        readByte();
        readShort();
        return Color.argb(a, r, g, b);
    }

    String readString() throws Exception {
        byte[] buf = readBytes();
        // A missing or empty block reads as an empty string.
        if(buf == null)
            return "";
        return new String(buf, "UTF-8");
    }

    byte[] readBytes() throws Exception {
        return readBytes(false);
    }

    byte[] readBytes(boolean isLitteEndian) throws Exception {
        int len = 0;
        if(isLitteEndian)
            len = readLitteEndianInt();
        else
            len = readInt();

        // A zero or negative length reads nothing more and returns null.
        if(len <= 0)
            return null;
        // Reads in chunks of at most 8 KB, so a large declared length does not allocate its full
        // size up front.
        int chunkSize = Math.min(len, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
        byte[] chunk = new byte[chunkSize];
        int remaining = len;
        while(remaining > 0) {
            int n = read(chunk, 0, Math.min(remaining, chunk.length));
            // If the stream ends early, the bytes read so far are returned, shorter than the
            // declared length.
            if(n < 0)
                break;
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    Bitmap readBitmap(boolean isLitteEndian) throws Exception {
        byte[] buf = readBytes(isLitteEndian);
        try {
            // Blocks of 20,000,000 bytes or more are not decoded. A null block throws inside the
            // try and also ends as null.
            if(buf.length >= 20 * 1000 * 1000) {
                return null;
            }
            // decodeByteArray returns null for data it cannot decode.
            return BitmapFactory.decodeByteArray(buf, 0, buf.length);
        }catch(Exception ex)
        {
            CRLog.i("readBitmap ex:" + ex);
            return null;
        }
    }

    /**
     * The first byte is the lowest, so bytes 01 00 00 00 give 1, where readInt would give
     * 16777216.
     */
    int readLitteEndianInt() throws Exception {
        int ch1 = this.readByte() & 0xFF;
        int ch2 = this.readByte() & 0xFF;
        int ch3 = this.readByte() & 0xFF;
        int ch4 = this.readByte() & 0xFF;
        return ((ch4 << 24) | (ch3 << 16) | (ch2 << 8) | (ch1 << 0));
    }

    /**
     * Stored as left, top, width and height shorts, so 10, 20, 30, 40 gives Rect(10, 20, 40, 60).
     */
    Rect readRect() throws Exception {
        int l = readShort();
        int t = readShort();
        int w = readShort();
        int h = readShort();
        return new Rect(l, t, l+w, t+h);
    }

}
