package org.zenvavio.clearvoice;

/**
 * Playout side of the native voice engine. The engine reads the mute flag before it plays each
 * buffer; CRAudioHelper sets it.
 */
public class WebRtcAudioTrack {
    private static volatile boolean speakerMute = false;

    public static void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }
}
