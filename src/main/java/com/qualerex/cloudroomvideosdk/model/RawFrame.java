/*
 * Carries one raw image frame as a Java byte array, as per-plane ByteBuffers or as a native frame
 * pointer, and releases all of them together.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.nio.ByteBuffer;

/**原始帧内容*/
 public class RawFrame {

    /**图像帧格式 VIDEO_FORMAT*/
    public VIDEO_FORMAT fmt = VIDEO_FORMAT.VFMT_INVALID;

    public int frameWidth;
    public int frameHeight;
    /**图像帧缓存行长度*/
    public int[] bufferLineSizes;
    /**图像帧缓存字节数组*/
    public byte[] dat;

    public ByteBuffer buffers[];

    protected ByteBuffer[] initDat(int count){
        return buffers = new ByteBuffer[count];
    }

    protected ByteBuffer[] getBuffers(){
        return buffers;
    }

    protected int getFmt(){return fmt.value();};
    protected void setFmt(int f){fmt = VIDEO_FORMAT.valueOf(f);};

    /**图像帧时间戳*/
    public long frameTime;
    /**
     * Zero means no native frame is held.
     */
    public long cFramePtr = 0;

    /**释放 cFramePtr 指向的内存 */
    private native void freeCFrame(long cFramePtr);

    @Override
    protected void finalize() throws Throwable{
        releaseData();
        super.finalize();
    }

    /**释放指向的内存*/
    public void releaseData(){
        dat = null;
        bufferLineSizes = null;
        // Every slot of the buffers array must hold a buffer at this point, since a null slot
        // throws on clear().
        if(buffers != null)
            for(ByteBuffer b:buffers){
                b.clear();
            }
        buffers = null;
        if(cFramePtr != 0){
            freeCFrame(cFramePtr);
        }
        // Zeroing the pointer makes a later call, such as the one from finalize, skip freeCFrame
        // instead of freeing the same memory twice.
        cFramePtr = 0;
    }
}
