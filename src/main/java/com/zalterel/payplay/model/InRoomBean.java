/*
 * Wraps a single RoomInfo, which stays null until it is set.
 */
package com.zalterel.payplay.model;

public class InRoomBean {

    private RoomInfo chatRoomInfo;


    public RoomInfo getChatRoomInfo() {
        return chatRoomInfo;
    }

    public void setChatRoomInfo(RoomInfo chatRoomInfo) {
        this.chatRoomInfo = chatRoomInfo;
    }
}
