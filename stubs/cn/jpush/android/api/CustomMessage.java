// Stand-in for the JPush push SDK (cn.jpush.android): not served here; no push service runs, so nothing is sent or received unless a broadcast is delivered to the app's receiver.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', extra='" + extra + "'}";
    }
}
