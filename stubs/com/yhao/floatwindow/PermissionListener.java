/*
 * Stand-in for FloatWindow (com.yhao.floatwindow), which no registry serves: the answer to the
 * overlay permission request. The stand-in needs no permission and never calls it.
 */
package com.yhao.floatwindow;

public interface PermissionListener {
    void onSuccess();

    void onFail();
}
