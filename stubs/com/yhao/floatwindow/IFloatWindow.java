/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: a built floating
 * window.
 */
package com.yhao.floatwindow;

public interface IFloatWindow {
    boolean isShowing();
}
