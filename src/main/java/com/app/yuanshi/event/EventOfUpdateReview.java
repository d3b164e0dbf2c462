/*
 * Carries one int selection value, with no logic.
 */
package com.app.yuanshi.event;

/**
 * 更新评价查看 界面
 */
public class EventOfUpdateReview {

    public int selectReviewRadio;
}
