package com.qualerex.cloudroomvideosdk.model;

/**
 * The counters of the code enums while their constants are built, one for each enum, so that two
 * enums set up on two threads at once don't step on each other: a constant with an explicit code
 * sets its enum's counter, the next one without a code takes it and counts up.
 */
class CREnumHelper {
    static int CRVIDEOSDK_ERR_DEF_BUFF = 0;
    static int MIXER_OUTPUT_STATE_BUFF = 0;
    static int AUDIO_FORMAT_BUFF = 0;
    static int CLOUDMIXER_OUTPUT_STATE_BUFF = 0;
    static int VIDEO_FORMAT_BUFF = 0;
    static int ASUBSCRIB_LISTTYPE_BUFF = 0;
    static int ASUBSCRIB_MODE_BUFF = 0;
}
