/*
 * Plain holder carrying one int value named modelType, with no logic.
 */
package com.app.yuanshi.event;

public class EventOfChangeScreen {
    public int modelType;
}
