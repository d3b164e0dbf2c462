/*
 * Holds one DzcfChatMessage behind a getter and setter; unlike the string chat event, it carries a
 * whole message object.
 */
package com.app.yuanshi.event;

import com.app.yuanshi.data.DzcfChatMessage;

public class EventOfMessageService {
    private DzcfChatMessage chatMessage;

    public DzcfChatMessage getChatMessage() {
        return chatMessage;
    }

    public void setChatMessage(DzcfChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }
}
