/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: what happens to a
 * floating window. The stand-in reports onShow, onHide and onDismiss; it does not move windows.
 */
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
