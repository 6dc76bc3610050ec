package com.zalterel.payplay.Event;

import java.util.Map;

/**
 * The room's info extension has changed; carries the new extension.
 */
public class EventUpdateRoomInfo {
    private final Map<String, Object> extension;

    public EventUpdateRoomInfo(Map<String, Object> extension) {
        this.extension = extension;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
