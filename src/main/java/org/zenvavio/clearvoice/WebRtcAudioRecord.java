package org.zenvavio.clearvoice;

/**
 * Recording side of the native voice engine. The engine reads the mute flag before it sends each
 * recorded buffer; CRAudioHelper sets it.
 */
public class WebRtcAudioRecord {
    private static volatile boolean microphoneMute = false;

    public static void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }
}
