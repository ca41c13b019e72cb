/*
 * Sends three requests to the SDK's strategy server, each built from a decoded address, the
 * caller's listener pair and setMethod(1), then executed at once. The two protobuf calls parse
 * replies against the default instance of their response type; the JSON call uses the base class's
 * plain request from newRequest.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

/** The client of the SDK's strategy server: the strategy (protobuf), the strategy file (protobuf) and the JSON strategy. */
public class StrategyRequester extends AdSourceBase {

    public StrategyRequester(Context context) {
        super(context);
    }

    /**
     * Supplies AdSourceBase with this client's server root, decoded again on every call.
     */
    @Override
    public String getBaseUrl() {
        return CipherStrings.decodeText("");
    }

    /**
     * Replies and failures reach only the given listeners; this object keeps nothing from the
     * request.
     */
    public void requestStrategy(Callbacks.ResponseListener<AdAutoStrategyProto.AdAutoStrategyResponse> listener,
                                Callbacks.ErrorListener errorListener) {
        ((ProtobufRequest) ProtobufRequest.createRequest(context, AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setUrl(decodeString(CipherStrings.decodeText(""))).setMethod(1)
                .setResponseListener(listener).setErrorListener(errorListener).build()).execute();
    }

    public void requestFile(Callbacks.ResponseListener<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> listener,
                            Callbacks.ErrorListener errorListener) {
        ((ProtobufRequest) ProtobufRequest.createRequest(context, AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setUrl(decodeString(CipherStrings.decodeText(""))).setMethod(1)
                .setResponseListener(listener).setErrorListener(errorListener).build()).execute();
    }

    /**
     * The reply reaches the listener as a JSONObject instead of a protobuf message.
     */
    public void requestJson(Callbacks.ResponseListener<JSONObject> listener, Callbacks.ErrorListener errorListener) {
        ((ApiRequest<?>) newRequest().setUrl(decodeString(CipherStrings.decodeText(""))).setMethod(1)
                .setResponseListener(listener).setErrorListener(errorListener).build()).execute();
    }
}
