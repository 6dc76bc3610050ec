/*
 * Row model for a multi-type list adapter from the BaseRecyclerViewAdapterHelper library:
 * getItemType reports one of the four type constants so the adapter can choose a layout per row,
 * while resId, content, the divider flag and an optional MineInfo carry what the row shows.
 */
package com.zalterel.payplay.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    public static final int TEXT = 1;
    public static final int IMG = 2;
    public static final int IMG_TEXT = 3;
    public static final int HEADER = 4;

    /**
     * Fixed at construction because it has no setter, and any int outside the four constants is
     * stored as given.
     */
    private int itemType;

    /**
     * The constructor does not set this, so it reads 0 until setSpanSize is called.
     */
    private int spanSize;
    private int resId;
    private String content;
    private boolean hasDivider;
    /**
     * Also left null by the constructor and attached later through setInfo.
     */
    private MineInfo info;

    public MineInfo getInfo() {
        return info;
    }

    public void setInfo(MineInfo info) {
        this.info = info;
    }

    public boolean isHasDivider() {
        return hasDivider;
    }

    public void setHasDivider(boolean hasDivider) {
        this.hasDivider = hasDivider;
    }

    public MultipleItem(int itemType, int resId, String content, boolean hasDivider) {
        this.itemType = itemType;
        this.content = content;
        this.resId = resId;
        this.hasDivider = hasDivider;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
