// Stand-in for NetEase NIM's msg.MsgServiceObserve: observers of P2P messages, custom notifications
// and broadcast messages, on the in-process IM stand-in.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.Client;

import java.util.List;

/**
 * MsgServiceObserve is an interface in NIM, obtained through NIMClient.getService; here it is a
 * class built around one Client.
 */
public class MsgServiceObserve {
    private final Client client;

    public MsgServiceObserve(Client client) {
        this.client = client;
    }

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        client.observe("p2p", observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        client.observe("custom", observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        client.observe("broadcast", observer, register);
    }
}
