/*
 * Reuses the chat library's recent-contacts list and gives it a callback during onCreate, after
 * the parent's onCreate has run. Two hooks do work: unread-count changes go to the hosting main
 * screen, and a tapped session opens a chat. The loaded hook is empty, and both digest hooks
 * return null.
 */
package com.zalterel.payplay.ui.fragment;

import android.os.Bundle;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zalterel.payplay.APP;
import com.zalterel.payplay.MainActivity;

/**
 * The "消息" page: the recent one-to-one sessions. A tap opens the chat with that contact, and the
 * unread total goes to the main screen's badge.
 */
public class MessageTabFragment extends RecentContactsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                // The instanceof test skips the badge update when the host is another activity or
                // the fragment is detached, because a null activity fails instanceof.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).setUnReadNum(unreadCount);
                }
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // The tapped session's contact id selects the chat that is opened.
                APP.getInstance().goToChatActivity(getActivity(), recent.getContactId());
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }
        });
    }
}
