// Stand-in for NetEase NIM's msg.MsgService, on the in-process IM stand-in: P2P messages and custom
// notifications (held for their receiver until it is logged in and observes them) and the recent
// contacts they make. Codes: 1000 not logged in, 414 not a P2P session.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.standin.Client;
import com.netease.nimlib.standin.JsonAttachment;
import com.netease.nimlib.standin.NimServer;
import com.netease.nimlib.standin.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * MsgService is an interface in NIM, obtained through NIMClient.getService; here it is a class
 * built around one Client. Its sendMessage and sendCustomNotification accept only P2P sessions and
 * fail with 414 for any other session type, whereas NIM also sends team sessions through them.
 */
public class MsgService {
    private final Client client;

    public MsgService(Client client) {
        this.client = client;
    }

    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        return NimServer.run(() -> {
            String me = client.account();
            if (me == null) return Result.fail(1000);
            if (message.getSessionType() != SessionTypeEnum.P2P) return Result.fail(414);
            String to = message.getSessionId();
            IMMessage copy = new IMMessage(me, SessionTypeEnum.P2P, message.getMsgType(), me, MsgDirectionEnum.In,
                    JsonAttachment.of(message.getAttachment()));
            copy.setContent(message.getContent());
            copy.setRemoteExtension(NimServer.parse(NimServer.json(message.getRemoteExtension())));
            recent(me, to, message, 0);
            recent(to, me, copy, 1);
            NimServer.deliverTo(to, "p2p", Collections.singletonList(copy));
            return Result.ok(null);
        });
    }

    private static void recent(String owner, String contact, IMMessage message, int unread) {
        Map<String, RecentContact> recent = NimServer.account(owner).recent;
        RecentContact old = recent.remove(contact);
        recent.put(contact, new RecentContact(contact, message.getContent(), message.getAttachment(),
                (old == null ? 0 : old.getUnreadCount()) + unread));
    }

    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        return NimServer.run(() -> {
            if (client.account() == null) return Result.fail(1000);
            if (notification.getSessionType() != SessionTypeEnum.P2P) return Result.fail(414);
            NimServer.sendCustomNotification(client.account(), notification.getSessionId(), notification.getContent());
            return Result.ok(null);
        });
    }

    /** This account's P2P contacts, the latest exchange first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return NimServer.run(() -> {
            if (client.account() == null) return Result.fail(1000);
            List<RecentContact> list = new ArrayList<>(NimServer.account(client.account()).recent.values());
            Collections.reverse(list);
            return Result.ok(list);
        });
    }

    public void clearUnreadCount(String account, SessionTypeEnum type) {
        NimServer.run(() -> {
            RecentContact r = client.account() == null ? null : NimServer.account(client.account()).recent.get(account);
            if (r != null) {
                NimServer.account(client.account()).recent.put(account, new RecentContact(account, r.getContent(), r.getAttachment(), 0));
            }
            return null;
        });
    }
}
