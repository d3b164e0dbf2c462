/*
 * Plain holder carrying a reference to an Activity, with no logic.
 */
package com.app.yuanshi.event;

import android.app.Activity;

public class EventOfBackHome {
    public Activity currentActivity;
}
