package com.brivodex.DemoNoti;

/**
 * Small shared helpers for the reminders.
 */
public class FormatUtils {

    private static final int NOTIFICATION_ID_BASE = 1000;

    /**
     * The notification id for the given number; the receiver posts the reminder under
     * getNotificationId(2) and NotificationActivity cancels that same id.
     */
    public static int getNotificationId(int number) {
        return NOTIFICATION_ID_BASE + number;
    }
}
