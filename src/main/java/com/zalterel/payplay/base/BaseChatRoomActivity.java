package com.zalterel.payplay.base;

/**
 * Base of the chat room screen: a BaseTransparentActivity, so the room's full-screen background
 * shows under the status bar.
 */
public abstract class BaseChatRoomActivity extends BaseTransparentActivity {
}
