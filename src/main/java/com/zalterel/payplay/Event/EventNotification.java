/*
 * Wraps a NotificationData so it travels as a single event object. The setter can replace the
 * value given to the constructor.
 */
package com.zalterel.payplay.Event;

import com.zalterel.payplay.model.NotificationData;

public class EventNotification {

    private NotificationData notificationData;

    public EventNotification(NotificationData notificationData) {

        this.notificationData = notificationData;

    }

    public NotificationData getNotificationData() {
        return notificationData;
    }

    public void setNotificationData(NotificationData notificationData) {
        this.notificationData = notificationData;
    }
}
