// Stand-in for the JPush SDK's NotificationMessage (cn.jpush.android.api): a push notification, as
// JPushMessageReceiver reads it from the broadcast (see there).
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    /** The notification's extras, a JSON object as a string. */
    public String notificationExtras;
}
