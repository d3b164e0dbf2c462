/*
 * Plain holder carrying a single Invoice object, with no logic.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.Invoice;

public class EventOfAppleFapiao {
    public Invoice invoice;
}
