/*
 * Mutable holder for one audio frame's buffer, sample format and timestamp.
 */
package com.qualerex.cloudroomvideosdk.model;

import java.nio.ByteBuffer;

public class AudioFrame {
	public ByteBuffer data;
	public AUDIO_FORMAT format;
	public long timestamp = 0;
}
