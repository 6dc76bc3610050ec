/*
 * Carries a sent gift inside a private message as text-only fields. Its sender, recipient and gift
 * data mirror parts of GiftBean under different names and types, so moving data between the two is
 * a field-by-field copy.
 */
package com.zalterel.payplay.model;

/**
 * A sent gift as carried by a private gift message.
 */
public class GiftMsg {
    private String fromAvatar;
    /**
     * These names are all lower case (fromname, fromuid, toname, touid), unlike the camel case in
     * GiftBean. A copy between the two therefore has to map each field by hand.
     */
    private String fromname;
    private String fromuid;
    private String giftIcon;
    private String giftId;
    private String giftName;
    private String giftSvga;
    private String toAvatar;
    private String toname;
    private String touid;
    /**
     * The count is a String here but the int num in GiftBean, so moving it means parsing or
     * formatting, e.g. "5" to 5.
     */
    private String number;

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getFromname() {
        return fromname;
    }

    public void setFromname(String fromname) {
        this.fromname = fromname;
    }

    public String getFromuid() {
        return fromuid;
    }

    public void setFromuid(String fromuid) {
        this.fromuid = fromuid;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftSvga() {
        return giftSvga;
    }

    public void setGiftSvga(String giftSvga) {
        this.giftSvga = giftSvga;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public String getToname() {
        return toname;
    }

    public void setToname(String toname) {
        this.toname = toname;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
