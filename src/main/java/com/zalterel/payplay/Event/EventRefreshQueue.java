/*
 * A marker type with no fields; receivers react to its type alone.
 */
package com.zalterel.payplay.Event;

/**
 * 刷新队列event
 */
public class EventRefreshQueue {

    public EventRefreshQueue(){

    }

}
