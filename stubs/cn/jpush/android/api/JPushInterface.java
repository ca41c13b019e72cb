// Stand-in for the JPush push SDK (cn.jpush.android): not served here; no push service runs, so nothing is sent or received unless a broadcast is delivered to the app's receiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static int badgeNumber;
    private static boolean debugMode;
    private static Context appContext;

    /**
     * Only stores the flag; the JPush SDK uses it to switch on its own logging, while this stub
     * logs nothing.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Keeps the application context; no push service is started. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The number the launcher icon would show; kept in memory. */
    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }
}
