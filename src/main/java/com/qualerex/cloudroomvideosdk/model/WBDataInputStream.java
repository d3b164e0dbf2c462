/*
 * Extends a big-endian data stream with readers for the binary records used by the whiteboard:
 * colors, length-prefixed strings and byte blocks, bitmaps, rectangles and little-endian integers.
 * Every string, byte block and bitmap read starts with a 4-byte length, then reads that many
 * bytes.
 */
package com.qualerex.cloudroomvideosdk.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public class WBDataInputStream extends DataInputStream {
    public WBDataInputStream(InputStream in) {
        super(in);
    }

    /**
     * Reads 11 bytes: alpha, red, green and blue each come after a skipped byte, then one more
     * byte and a short are skipped. Returns the four channels packed as an ARGB int.
     */
    public int readColor() throws Exception {
        int a, r, g, b;
        readByte();
        a = readByte() & 0xFF;
        readByte();
        r = readByte() & 0xFF;
        readByte();
        g = readByte() & 0xFF;
        readByte();
        b = readByte() & 0xFF;
        readByte();
        readShort();
        return Color.argb(a, r, g, b);
    }

    String readString() throws Exception {
        byte[] bs = readBytes(false);
        // A length of zero or less returns an empty string rather than null.
        if (bs == null)
            return "";
        return new String(bs, "UTF-8");
    }

    byte[] readBytes() throws Exception {
        return readBytes(false);
    }

    byte[] readBytes(boolean littleEndian) throws Exception {
        int size;
        if (littleEndian)
            size = readLitteEndianInt();
        else
            size = readInt();
        // A zero or negative length reads nothing more and returns null.
        if (size > 0) {
            // The copy buffer is capped at 8192 bytes. A 20000-byte block is copied in at least
            // three reads (8192, 8192 and 3616 bytes), and a stream that ends early throws
            // EOFException.
            byte[] buf = new byte[Math.min(size, 8192)];
            ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
            int remaining = size;
            while (remaining > 0) {
                int n = read(buf, 0, Math.min(remaining, buf.length));
                if (n < 0)
                    throw new EOFException();
                out.write(buf, 0, n);
                remaining -= n;
            }
            return out.toByteArray();
        }
        return null;
    }

    Bitmap readBitmap(boolean littleEndian) throws Exception {
        byte[] bs = readBytes(littleEndian);
        try {
            // Payloads of 20,000,000 bytes or more are not decoded. A missing payload falls into
            // the catch, and both cases return null.
            if (bs.length >= 20000000) {
                return null;
            }
            return BitmapFactory.decodeByteArray(bs, 0, bs.length);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    int readLitteEndianInt() throws Exception {
        int ch1 = this.readByte() & 0xFF;
        int ch2 = this.readByte() & 0xFF;
        int ch3 = this.readByte() & 0xFF;
        int ch4 = this.readByte() & 0xFF;
        // Byte order is reversed from readInt: the bytes 01 00 00 00 give 1.
        return ch1 | ch2 << 8 | ch3 << 16 | ch4 << 24;
    }

    Rect readRect() throws Exception {
        short x = readShort();
        short y = readShort();
        short w = readShort();
        short h = readShort();
        // The stream holds width and height, so they are added to get the right and bottom edges:
        // 10,20,30,40 gives right 40 and bottom 60.
        return new Rect(x, y, x + w, y + h);
    }
}
