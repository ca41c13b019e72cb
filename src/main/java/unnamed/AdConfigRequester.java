/*
 * Talks to the ad config server for a position's config and a few other endpoints. Every call
 * builds a JSON body and sends it through the private post, which uses the request builder from
 * AdSourceBase. Paths and body keys come from CipherStrings. The position-config call turns the
 * JSON answer into a PositionConfigBean with fastjson before handing it to the caller's listener.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

/** The client of the SDK's ad config server: a position's config, the product-id mappings, the high-eCPM config, the preload config. */
public class AdConfigRequester extends AdSourceBase {

    public AdConfigRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The server's base address comes from CipherStrings rather than a literal.
        return CipherStrings.decodeText("");
    }

    public void loadPositionConfig(AdReportBuilder request, Callbacks.ResponseListener<PositionConfigBean> listener,
                                   Callbacks.ErrorListener errorListener) {
        // The body carries the request's position id and product id under keys from CipherStrings.
        JSONObject body = new JSONObject();
        try {
            body.put(CipherStrings.decodeText(""), request.getPositionId());
            body.put(CipherStrings.decodeText(""), request.getProductId());
        } catch (JSONException ignored) {
        }
        // Adapts the raw JSON listener: the answer is turned back into text and parsed by fastjson
        // into the bean.
        Callbacks.ResponseListener<JSONObject> onJson =
                json -> listener.onResponse(JSON.parseObject(json.toString(), PositionConfigBean.class));
        post(CipherStrings.decodeText(""), body, onJson, errorListener);
    }

    public void sendPostRequest(Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        // This call and the two below post an empty JSON body and hand the raw JSON answer to the
        // caller.
        post(CipherStrings.decodeText(""), new JSONObject(), listener, errorListener);
    }

    public void postRequest(Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        post(CipherStrings.decodeText(""), new JSONObject(), listener, errorListener);
    }

    public void sendPingRequest(Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        post(CipherStrings.decodeText(""), new JSONObject(), listener, errorListener);
    }

    /**
     * The path is passed through decodeString before it becomes the URL. Every request shares the
     * same method code, listeners and synchronous build-then-execute order.
     */
    private void post(String path, JSONObject body, Callbacks.ResponseListener<JSONObject> listener,
                      Callbacks.ErrorListener errorListener) {
        ((ApiRequest<?>) newRequest().setUrl(decodeString(path)).setBody(body).setResponseListener(listener)
                .setErrorListener(errorListener).setMethod(1).build()).execute();
    }
}
