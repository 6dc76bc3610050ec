package com.zalterel.payplay.model;

/**
 * A chat-room list entry with no data of its own.
 */
public class ChatRoomBean {
}
