/*
 * Plain holder carrying a contact name and a phone number as strings.
 */
package com.app.yuanshi.event;

public class EventOfSelectContact {
    public String contactName;
    public String phoneNumber;
}
