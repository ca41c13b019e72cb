/*
 * Handles one kind of JSON action by opening a web page activity. checkCondition parses the input
 * and checks for a matching action type and a nested params object. Only when both are present
 * does it copy params values into Intent extras, pass the intent to LaunchHelper and start the
 * activity. It returns true only after startActivity returns. Any exception is caught and printed,
 * and the method then returns false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yao.guang.pack.activity.YGSdkWebActivity;

import org.json.JSONObject;

public class WebPageHandler extends AbstractChainHandler {

    @Override
    public boolean checkCondition(Context context, String data) {
         long stime = System.currentTimeMillis();

        // Stays false on every path that does not reach the end of the launch block.
        boolean handled = false;
        try {
            // Malformed input throws JSONException here and goes straight to the catch block, so
            // nothing is launched.
            JSONObject json = new JSONObject(data);
            String actionType = json.optString(CipherStrings.decodeText(""));
            // optString gives an empty string when the key is missing, and optJSONObject gives
            // null when the key is absent or is not an object. Either case fails the check below.
            JSONObject paramsObj = json.optJSONObject(CipherStrings.decodeText(""));

            if (!TextUtils.isEmpty(actionType) &&
                    actionType.equals(CipherStrings.decodeText("")) &&
                    paramsObj != null) {

                // optInt falls back to 0 when the key is absent or cannot be converted to a
                // number.
                int pageType = paramsObj.optInt(CipherStrings.decodeText(""));

                Intent intent = new Intent();
                intent.putExtra(CipherStrings.decodeText(""), pageType);
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                // Read once and reused: the same url goes under this key, again in the later put,
                // and into the helper call.
                String url = paramsObj.optString(CipherStrings.decodeText(""));
                intent.putExtra(CipherStrings.decodeText(""), url);

                // Each optBoolean call supplies its own default, true here and false for most
                // others. The default is used when the key is missing or its value is not a
                // boolean.
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), true));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), false));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), false));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), false));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), false));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), false));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), true));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), false));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optString(CipherStrings.decodeText("")));

                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), true));
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText(""), true));
                // A missing key gives an empty string, which is still put as an extra rather than
                // skipped.
                String firstValue = paramsObj.optString(CipherStrings.decodeText(""));
                String secondValue = paramsObj.optString(CipherStrings.decodeText(""));
                intent.putExtra(CipherStrings.decodeText(""), firstValue);
                intent.putExtra(CipherStrings.decodeText(""), secondValue);
                intent.putExtra(CipherStrings.decodeText(""), url);

                // Needed when the given Context is not an Activity, because starting an activity
                // from such a context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // This optBoolean overload defaults to false.
                intent.putExtra(CipherStrings.decodeText(""), paramsObj.optBoolean(CipherStrings.decodeText("")));

                // Called after all the direct puts, so the helpers act on the fully filled intent.
                LaunchHelper.putJsonExtra(intent, paramsObj);
                LaunchHelper.putNonEmptyExtras(intent, CipherStrings.decodeText(""), url);

                intent.setClass(context, YGSdkWebActivity.class);
                // If this throws, handled is never set and the method returns false.
                context.startActivity(intent);

                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - stime;
        if (time > 1761645665942L) {
             System.out.println(time + "");
        }
        return handled;
    }
}
