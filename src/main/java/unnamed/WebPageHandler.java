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

        boolean handled = false;
        try {
            JSONObject json = new JSONObject(data);
            String actionType = json.optString(StringDecoder.decodeText(""));
            JSONObject paramsObj = json.optJSONObject(StringDecoder.decodeText(""));

            if (!TextUtils.isEmpty(actionType) &&
                    actionType.equals(StringDecoder.decodeText("")) &&
                    paramsObj != null) {

                int pageType = paramsObj.optInt(StringDecoder.decodeText(""));

                Intent intent = new Intent();
                intent.putExtra(StringDecoder.decodeText(""), pageType);
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                String url = paramsObj.optString(StringDecoder.decodeText(""));
                intent.putExtra(StringDecoder.decodeText(""), url);

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), true));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), false));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), false));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), false));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), false));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), false));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), true));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), false));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optString(StringDecoder.decodeText("")));

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), true));
                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText(""), true));
                String firstValue = paramsObj.optString(StringDecoder.decodeText(""));
                String secondValue = paramsObj.optString(StringDecoder.decodeText(""));
                intent.putExtra(StringDecoder.decodeText(""), firstValue);
                intent.putExtra(StringDecoder.decodeText(""), secondValue);
                intent.putExtra(StringDecoder.decodeText(""), url);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra(StringDecoder.decodeText(""), paramsObj.optBoolean(StringDecoder.decodeText("")));

                LaunchHelper.putJsonExtra(intent, paramsObj);
                LaunchHelper.putNonEmptyExtras(intent, StringDecoder.decodeText(""), url);

                intent.setClass(context, YGSdkWebActivity.class);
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
