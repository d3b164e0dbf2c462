package com.app.yuanshi.data;

import java.io.Serializable;

/**
 * Only used as the element type of ShopcartCount.activityOiList; the app reads no field of it.
 */
public class ActivityOrderitem implements Serializable {
}
