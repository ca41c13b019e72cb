/*
 * Builds one property object for an ad event and hands it to StatsReporter2 under a decoded event
 * id. The properties come from the error code, the request, show and load-end values, the ad id,
 * config values from AppConfig, and fields copied from two optional JSON inputs and three nested
 * objects inside the second. All copying happens in one try block, so if anything throws, the
 * fields added so far are still sent. The event is logged through AdLogger only when AppConfig
 * allows it, but it is dispatched either way.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 事件上报器。
 */
public class EventReporter {

    /**
     * adRequest, adShow and adLoadEnd are stored exactly as passed, with no arithmetic. A null
     * adInfoJson or dxInfoJson adds no keys at all, rather than keys holding defaults.
     */
    public static void reportEvent(JSONObject adInfoJson, JSONObject dxInfoJson, int errorCode, String errorMessage, long adRequest, long adShow, long adLoadEnd, String adid) {

        long Mnm = System.currentTimeMillis();
        // The id is decoded once and reused, so the log line and the dispatched event always carry
        // the same id.
        String eventId = CipherStrings.decodeText("");
        // Created before the try so that logging and dispatch still have an object, possibly
        // partly filled, when the copying below throws.
        JSONObject propsJson = new JSONObject();

        // Any exception here is caught and ignored. Properties put before the failure stay in
        // propsJson, and the later ones are simply absent.
        try {
            // findInfo may return null. The name property is then left out instead of being stored
            // as null.
            ReflectInfo info = AdPlatformManager
                    .findInfo(CipherStrings.decodeText(""));

            if (info != null) {
                propsJson.put(CipherStrings.decodeText(""), info.name);
            }
            // These three AppConfig values are added on every call that reaches this point,
            // whatever the inputs are.
            propsJson.put(CipherStrings.decodeText(""), AppConfig.getSuccessCode());
            propsJson.put(CipherStrings.decodeText(""), AppConfig.getDefaultString());
            propsJson.put(CipherStrings.decodeText(""), AppConfig.getConfigString());
            propsJson.put(CipherStrings.decodeText(""), errorCode);

            propsJson.put(CipherStrings.decodeText(""), adLoadEnd);

            propsJson.put(CipherStrings.decodeText(""), adShow);

            propsJson.put(CipherStrings.decodeText(""), adRequest);

            propsJson.put(CipherStrings.decodeText(""), adid);
            // A missing key in adInfoJson falls back to the default given to each opt call: an
            // empty string for text fields, or -1 for the numeric ones.
            if (adInfoJson != null) {

                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                // optInt yields -1 when the key is missing or not numeric, so a report with -1
                // here means adInfoJson lacked a usable value.
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optInt(CipherStrings.decodeText(""), -1));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optString(CipherStrings.decodeText(""), ""));

                // optDouble with default -1 is the numeric property copied from adInfoJson, so a
                // missing value is reported as -1.0.
                propsJson.put(CipherStrings.decodeText(""),
                        adInfoJson.optDouble(CipherStrings.decodeText(""), -1));
            }

            // Fields from dxInfoJson use mixed defaults: empty strings for text, 0 for most
            // numbers, and -1 for the two doubles further down.
            if (dxInfoJson != null) {

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), -1));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                // The int is concatenated onto an empty string, so it is stored as text. For
                // example, 5 becomes "5" and a missing key becomes "0".
                propsJson.put(CipherStrings.decodeText(""),
                        "" + dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                // This double defaults to 0, unlike the next two, which default to -1.
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optDouble(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optDouble(CipherStrings.decodeText(""), -1));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optDouble(CipherStrings.decodeText(""), -1));

                // optLong keeps values that exceed int range. A missing key gives 0.
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optLong(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optLong(CipherStrings.decodeText(""), 0));

                // Stored as a boolean. It is true only when the value is above zero, so 2 gives
                // true, while 0, negatives or a missing key give false.
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0) > 0);

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0) > 0);

                // The following plain ints all default to 0 when missing.
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));

                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optInt(CipherStrings.decodeText(""), 0));
                propsJson.put(CipherStrings.decodeText(""),
                        dxInfoJson.optString(CipherStrings.decodeText(""), ""));

                // optJSONObject returns null when the key is missing or the value is not an
                // object, and then this group of properties is skipped.
                JSONObject appInfoObject = dxInfoJson
                        .optJSONObject(CipherStrings.decodeText(""));

                if (appInfoObject != null) {
                    propsJson.put(CipherStrings.decodeText(""),
                            appInfoObject.optString(CipherStrings.decodeText(""), ""));
                    propsJson.put(CipherStrings.decodeText(""),
                            appInfoObject.optString(CipherStrings.decodeText(""), ""));

                    // The stored value is the decoding of one of two literals. Which one is chosen
                    // depends on whether the nested field equals a decoded constant, and a missing
                    // field is compared as an empty string.
                    propsJson.put(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(CipherStrings.decodeText("")
                                    .equals(appInfoObject.optString(CipherStrings.decodeText(""), ""))
                                    ? "" : ""));
                    propsJson.put(CipherStrings.decodeText(""),
                            appInfoObject.optString(CipherStrings.decodeText(""), ""));
                    // A missing or non-numeric value gives 0.
                    propsJson.put(CipherStrings.decodeText(""),
                            appInfoObject.optInt(CipherStrings.decodeText(""), 0));

                }

                // Only present when dxInfoJson holds a nested object under this key. Otherwise
                // neither of its two properties is added.
                JSONObject appPrivacyObject = dxInfoJson
                        .optJSONObject(CipherStrings.decodeText(""));
                if (appPrivacyObject != null) {
                    propsJson.put(CipherStrings.decodeText(""),
                            appPrivacyObject.optString(CipherStrings.decodeText(""), ""));
                    propsJson.put(CipherStrings.decodeText(""),
                            appPrivacyObject.optString(CipherStrings.decodeText(""), ""));
                }

                // Same pattern as above: two text properties are copied only if the nested object
                // exists.
                JSONObject adEcpiObject = dxInfoJson
                        .optJSONObject(CipherStrings.decodeText(""));
                if (adEcpiObject != null) {
                    propsJson.put(CipherStrings.decodeText(""),
                            adEcpiObject.optString(CipherStrings.decodeText(""), ""));
                    propsJson.put(CipherStrings.decodeText(""),
                            adEcpiObject.optString(CipherStrings.decodeText(""), ""));
                }

            }


        } catch (Exception ge) {
        }
        // The check only affects logging. The dispatch below runs even when logging is off.
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + eventId + " " + propsJson
                    .toString());
        }
        // 派发事件
        StatsReporter2.getInstance(AppConfig.getAppContext()).dispatchEvent(eventId, propsJson);

        long mnm = System.currentTimeMillis() - Mnm;
        if (mnm > 1761645665601L) {
            System.out.println(mnm + "");
        }
    }
}
