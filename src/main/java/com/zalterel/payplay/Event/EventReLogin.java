/*
 * A marker type with no state; only its class carries meaning.
 */
package com.zalterel.payplay.Event;

/**
 * 重新登录event
 */
public class EventReLogin {
    public EventReLogin() {
    }
}
