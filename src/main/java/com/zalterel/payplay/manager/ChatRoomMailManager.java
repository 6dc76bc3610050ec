/*
 * Process-wide holder that opens the mail and chat dialog fragments on a given FragmentManager.
 * Only the most recent mail dialog is kept, and dismissMailDialog closes that one. Chat dialogs
 * are shown but not retained.
 */
package com.zalterel.payplay.manager;

import android.support.v4.app.FragmentManager;

import com.zalterel.payplay.view.MyChatDialogFragment;
import com.zalterel.payplay.view.MyDialogFragment;

public class ChatRoomMailManager {
    private static ChatRoomMailManager instance;
    private MyDialogFragment dialogFragment;

    public static ChatRoomMailManager getInstance() {
        if (instance == null) {
            synchronized (ChatRoomMailManager.class) {
                if (instance == null) {
                    instance = new ChatRoomMailManager();
                }
            }
        }
        return instance;
    }

    public void showMailDialog(FragmentManager fragmentManager) {
        // Each call creates a new fragment and replaces the stored reference, so only the latest
        // mail dialog can be closed through this manager.
        dialogFragment = new MyDialogFragment();
        dialogFragment.show(fragmentManager, "mail");
    }

    public void dismissMailDialog() {
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    public void showChatDialog(FragmentManager fragmentManager, String  accout){
        MyChatDialogFragment fragment = new MyChatDialogFragment();
        // The account is set on the fragment before it is shown under the tag "chat".
        fragment.setAccout(accout);
        fragment.show(fragmentManager, "chat");

    }


}
