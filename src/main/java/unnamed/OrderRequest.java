/*
 * Creates and checks orders by posting small JSON bodies through the shared Volley queue. Both
 * public calls build a body and then go through post, which unwraps the {code, msg, data}
 * envelope. Code 200 passes data on, and anything else becomes a YGServerError with that code and
 * msg. Transport failures reach errorListener directly from Volley.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yao.guang.base.net.YGServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单请求：下单（商品）与查单（订单号），经应用唯一的 Volley 队列（ContextUtils）发出；
 * 应答 {code, msg, data}，code 不是 200 时按服务端错误回调。
 */
public class OrderRequest {

    private final Context context;

    public OrderRequest(Context context) {
        // Holds the application context whenever one exists, so a queued request does not keep an
        // Activity alive; the given context is kept only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** 下单：商品 [productId]，成功时回调订单数据 */
    public void send(String productId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("productId", productId);
        } catch (JSONException ignored) {
        }
        post("/api/order/create", body, listener, errorListener);
    }

    /** 查单：订单 [orderNo] 已支付时回调订单数据，未支付时按错误回调 */
    public void queryStatus(String orderNo, String codeUrl, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("orderNo", orderNo);
            body.put("codeUrl", codeUrl);
        } catch (JSONException ignored) {
        }
        post("/api/order/check", body, listener, errorListener);
    }

    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // The address is NetConfig.baseUrl() plus the path; with no base address configured, the
        // request goes to the bare path.
        ContextUtils.getRequestQueue(context).add(new JsonObjectRequest(Request.Method.POST, NetConfig.baseUrl() + path, body, response -> {
            // A missing or non-numeric code reads as -1 and so takes the error branch.
            int code = response.optInt("code", -1);
            if (code == 200) {
                JSONObject data = response.optJSONObject("data");
                // An envelope without an object-valued data field still succeeds, with an empty
                // object, so listeners never receive null.
                listener.onResponse(data != null ? data : new JSONObject());
            } else {
                YGServerError error = new YGServerError();
                error.setErrorCode(code);
                error.setMessage(response.optString("msg"));
                errorListener.onErrorResponse(error);
            }
        }, errorListener));
    }
}
