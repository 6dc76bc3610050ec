// Stand-in for NetEase NIM's chatroom.ChatRoomServiceObserver: observers of room messages (and room
// notifications, as messages) and of being kicked out, on the in-process IM stand-in.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.standin.Client;

import java.util.List;

public class ChatRoomServiceObserver {
    private final Client client;

    public ChatRoomServiceObserver(Client client) {
        this.client = client;
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        client.observe("room", observer, register);
    }

    public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register) {
        client.observe("kick", observer, register);
    }
}
