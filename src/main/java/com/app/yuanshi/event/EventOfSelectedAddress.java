/*
 * Plain holder carrying a single AddressBean, with no logic.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.AddressBean;

public class EventOfSelectedAddress {
    public AddressBean addressBean;
}
