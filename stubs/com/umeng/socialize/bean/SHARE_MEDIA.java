package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's SHARE_MEDIA: the share targets the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, MORE, SMS, EMAIL, FLICKR, FOURSQUARE, TUMBLR, POCKET,
    PINTEREST, INSTAGRAM, YNOTE, EVERNOTE
}
