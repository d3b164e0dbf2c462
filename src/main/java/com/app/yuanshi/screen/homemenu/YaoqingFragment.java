package com.app.yuanshi.screen.homemenu;

import com.app.yuanshi.screen.ywyadd.YwyYaoqingFragment;

/**
 * 首页“邀请好友”：与业务员的邀请页相同（邀请二维码、邀请码、分享）。
 */
public class YaoqingFragment extends YwyYaoqingFragment {
}
