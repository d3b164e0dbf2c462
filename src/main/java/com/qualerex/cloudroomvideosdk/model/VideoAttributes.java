/*
 * Groups a video's disabled flag, two quality settings and effects.
 */
package com.qualerex.cloudroomvideosdk.model;

public class VideoAttributes {
    public boolean disabled = false;
    public VideoCfg quality1Cfg = null;
    public VideoCfg quality2Cfg = null;
    public VideoEffects effects = null;
}
