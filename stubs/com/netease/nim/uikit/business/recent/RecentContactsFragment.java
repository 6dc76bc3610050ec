// Stand-in for NetEase NIM uikit's business.recent.RecentContactsFragment: a support Fragment, built
// in code, listing the logged-in account's recent P2P contacts ("name: digest (unread)") from the IM
// stand-in. It reloads on resume and on each incoming P2P message; a tap clears the contact's unread
// count and goes to the callback.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class RecentContactsFragment extends Fragment {
    private RecentContactsCallback callback;
    private ArrayAdapter<RecentContact> adapter;
    private final Observer<List<IMMessage>> incoming = messages -> load();

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ArrayAdapter<RecentContact>(inflater.getContext(), android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                row.setText(line(getItem(position)));
                return row;
            }
        };
        // Shows each contact as one plain text row in a code-built ListView, unlike the uikit's
        // fragment, which inflates its own list layout with avatars and message times.
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            RecentContact recent = adapter.getItem(position);
            NIMClient.getService(MsgService.class).clearUnreadCount(recent.getContactId(), SessionTypeEnum.P2P);
            if (callback != null) callback.onItemClick(recent);
            load();
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when P2P messages arrive, whereas the uikit's fragment also observes
        // changes to the recent-contact list itself.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
        load();
    }

    @Override
    public void onPause() {
        super.onPause();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, false);
    }

    private void load() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                if (adapter == null || result == null) return;
                adapter.clear();
                adapter.addAll(result);
                int unread = 0;
                for (RecentContact recent : result) unread += recent.getUnreadCount();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                    callback.onUnreadCountChange(unread);
                }
            }
        });
    }

    private String line(RecentContact recent) {
        String digest = recent.getContent();
        if (recent.getAttachment() != null && callback != null) {
            digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
        }
        return UserInfoHelper.getUserTitleName(recent.getContactId(), SessionTypeEnum.P2P) + ": "
                + (digest == null ? "[消息]" : digest)
                + (recent.getUnreadCount() > 0 ? " (" + recent.getUnreadCount() + ")" : "");
    }
}
