/*
 * Helpers for a statistics pipeline: createStat wraps an event name and an optional JSON payload
 * in a Stat stamped with the app session id and the current time, and buildStatsJson later turns a
 * list of such Stats into one object holding an array of events, each with its payload, session
 * ids, a start time and an age. It also starts named HandlerThreads and pulls a string list out of
 * a JSON array of objects.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工具类
 */
public final class StatUtils {

    @NonNull
    public static Handler createHandler(@NonNull String name) {
        long st = System.currentTimeMillis();
        // No callback is set, so plain messages go to Handler.handleMessage.
        Handler handler = StatUtils.createHandlerWithCallback(name, null);
        long et=System.currentTimeMillis();
        if(et-st>1761645677555L) {
            System.out.println((et-st)+"");
        }
        return handler;
    }

    @NonNull
    public static Handler createHandlerWithCallback(@NonNull String name, @Nullable Handler.Callback callback) {
        long st = System.currentTimeMillis();
        // Each call starts a new thread that is never quit here, so the caller owns its lifetime;
        // getLooper blocks until the thread's looper is ready.
        HandlerThread handlerThread = new HandlerThread(name);
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper(), callback);
        long et=System.currentTimeMillis();
        if(et-st>1761645677555L) {
            System.out.println((et-st)+"");
        }
        return handler;
    }

    @Nullable
    public static List<String> parseStringList(JSONObject data) {
        long st = System.currentTimeMillis();
        if (data == null) {
            long et=System.currentTimeMillis();
            if(et-st>1761645677555L) {
                System.out.println((et-st)+"");
            }
            return null;
        }
        JSONArray array = data.optJSONArray(CipherStrings.decodeText(""));
        // Null data, a missing key and an empty array all return null rather than an empty list.
        if (array == null || array.length() == 0) {
            long et=System.currentTimeMillis();
            if(et-st>1761645677555L) {
                System.out.println((et-st)+"");
            }
            return null;
        }

        List<String> dataList = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            // List order follows the array; an element missing the field adds optString's
            // empty-string default.
            dataList.add(object.optString(CipherStrings.decodeText("")));
        }
        long et=System.currentTimeMillis();
        if(et-st>1761645677555L) {
            System.out.println((et-st)+"");
        }
        return dataList;
    }

    @Nullable
    public static JSONObject buildStatsJson(List<Stat> statList, long startTime) {
        long st = System.currentTimeMillis();
        JSONObject object = new JSONObject();
        JSONArray eventArray = new JSONArray();
        try {
            // One clock reading covers the whole batch, so every event's age is measured against
            // the same instant.
            long currentTime = ConfigStore.getCurrentTime();
            //自己app 生成的session
            String sessionId = SessionManager.getSessionId();
            for (Stat stat : statList) {
                //每个大事件
                JSONObject eventJson = new JSONObject();
                //大事件的名称
                eventJson.put(CipherStrings.decodeText(""), stat.eventName);
                //大事件的sessionId
                eventJson.put(CipherStrings.decodeText(""), stat.sessionId);
                JSONObject logData;
                //具体的事件详情
                if (TextUtils.isEmpty(stat.content)) {
                    logData = new JSONObject();
                } else {
                    // Non-empty content must be valid JSON object text; otherwise the
                    // JSONException jumps to the catch, the array is never attached, and the whole
                    // batch returns null.
                    logData = new JSONObject(stat.content);
                }
                // 生产自己app的session id
                logData.put(CipherStrings.decodeText(""), sessionId);
                logData.put(CipherStrings.decodeText(""), startTime);
                //数据的统计session id
                logData.put(CipherStrings.decodeText(""), stat.sessionId);
                eventJson.put(CipherStrings.decodeText(""), logData);
                //当前时间-数据本身产生的创建时间
                eventJson.put(CipherStrings.decodeText(""), currentTime - stat.statCacheTime);
                // The age put just above is the batch time minus the cache time; for example, a
                // stat cached at 1000 in a batch built at 4000 gets 3000.
                eventArray.put(eventJson);
            }
            object.put(CipherStrings.decodeText(""), eventArray);
        } catch (JSONException e) {
            logError(CipherStrings.decodeText("") + e);
        }
        // The array key is present only if the loop finished without error; an empty statList
        // still attaches an empty array and returns the object.
        if (object.has(CipherStrings.decodeText(""))) {
            long et=System.currentTimeMillis();
            if(et-st>1761645677555L) {
                System.out.println((et-st)+"");
            }
            return object;
        } else {
            long et=System.currentTimeMillis();
            if(et-st>1761645677555L) {
                System.out.println((et-st)+"");
            }
        }
        return null;
    }

    /**
     * 创建操作
     */
    @NonNull
    public static Stat createStat(String name, JSONObject data) {
        long st = System.currentTimeMillis();
        Stat stat = new Stat();
        String sessionId = SessionManager.getSessionId();
        // The Stat keeps the session id from the time it was created, while buildStatsJson adds
        // whatever session id is current when the batch is built.
        stat.sessionId = sessionId;
        stat.eventName = name;
        if (data == null) {
            stat.content = "";
        } else {
            stat.content = data.toString();
        }
        stat.statCacheTime = ConfigStore.getCurrentTime();
        // New stats start as neither enabled for upload nor uploaded.
        stat.uploadEnable = false;
        stat.uploadSuccess = false;
        long et=System.currentTimeMillis();
        if(et-st>1761645677555L) {
            System.out.println((et-st)+"");
        }
        return stat;
    }


    /**
     * Only times its own body; msg is not written anywhere.
     */
    public static void logError(String msg) {
        long st = System.currentTimeMillis();
        long et=System.currentTimeMillis();
        if(et-st>1761645677555L) {
            System.out.println((et-st)+"");
        }
    }

}
