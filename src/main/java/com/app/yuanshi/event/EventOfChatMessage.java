/*
 * Holds one chat message string behind a getter and setter, with no other logic.
 */
package com.app.yuanshi.event;

public class EventOfChatMessage {
    private String chatMessage;

    public String getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }
}
