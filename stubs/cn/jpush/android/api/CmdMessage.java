// Stand-in for the JPush push SDK (cn.jpush.android): not served here; no push service runs, so nothing is sent or received unless a broadcast is delivered to the app's receiver.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
