// Stand-in for the JPush push SDK (cn.jpush.android): not served here; no push service runs, so nothing is sent or received unless a broadcast is delivered to the app's receiver.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
