/*
 * A marker type with no fields; receivers react to its type alone.
 */
package com.zalterel.payplay.Event;

/**
 * 刷新红点event
 */
public class EventRefreshRedPoint {

    public EventRefreshRedPoint(){

    }

}
