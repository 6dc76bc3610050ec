// Stand-in for NetEase NIM's chatroom.model.EnterChatRoomResultData: the result of entering a room
// (the app reads nothing from it).
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
