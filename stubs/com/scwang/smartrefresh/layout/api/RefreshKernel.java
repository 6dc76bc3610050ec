/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * the handle a header gets from the layout when it is set up; headers here don't use it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
