/*
 * Describes one gift wherever it appears: in a shop list, in the backpack, or in transit between
 * two users. The class has no logic, so each role fills only the fields it needs. The sender and
 * recipient fields stay null for a plain shop or backpack entry. Nothing here keeps the fields
 * consistent with each other: the stock count and the send count are independent, and the price
 * stays text.
 */
package com.zalterel.payplay.model;

/**
 * A gift, from the shop or the backpack, or one being sent. price is in cents;
 * number is the backpack stock and num the count being sent.
 */
public class GiftBean {
    private String id;
    private String name;
    private String url;
    private String svga;
    private String subicon;
    /**
     * The price is text, although the class comment gives it in cents, so any arithmetic must
     * parse it first. For example, "1500" is 1500 cents, which is 15.00 in the main unit.
     */
    private String price;
    private String priceUnit;
    private String priceUnitId;
    /**
     * Nothing in this class ties number to num. Sending 3 from a stock of 10 leaves number at 10
     * until someone stores the new stock.
     */
    private int number;
    private int num;
    /**
     * A selection flag kept on the model itself, defaulting to false. Clearing it on the other
     * gifts is left to whoever sets it.
     */
    private boolean select;
    /**
     * The six from and to fields are null unless set. A shop or backpack entry has no parties, so
     * only a sent or received gift needs them.
     */
    private String fromUid;
    private String fromName;
    private String fromAvatar;
    private String toUid;
    private String toName;
    private String toAvatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public String getSubicon() {
        return subicon;
    }

    public void setSubicon(String subicon) {
        this.subicon = subicon;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public String getPriceUnitId() {
        return priceUnitId;
    }

    public void setPriceUnitId(String priceUnitId) {
        this.priceUnitId = priceUnitId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }
}
