/*
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the look of
 * the share board. The stand-in board shows nothing, so the settings are accepted and dropped.
 */
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setTitleVisibility(boolean visible) {
    }

    public void setTitleText(String text) {
    }

    public void setMenuItemBackgroundColor(int color) {
    }

    public void setShareboardBackgroundColor(int color) {
    }

    public void setCancelButtonVisibility(boolean visible) {
    }
}
