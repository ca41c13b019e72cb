/*
 * Defines a request that yields a JSONObject, with a nested fluent builder that gathers url, body,
 * method, params and listeners before the request is created from it. When a response arrives,
 * parseResponse first runs the inherited parsing. It then either hands the whole body to the
 * second listener as JSON, or it reads, optionally decodes and parses the body and branches on an
 * int status field. Listener calls are posted through MainThreadExecutor, while the parsing itself
 * runs in parseResponse before the post.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.yao.guang.convert.Convert;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class JsonRequest2 extends ApiRequest<JSONObject> {
  public JsonRequest2(ClientRequest builder) {
    super(builder);
  }

  /**
   * Calls the request's own listener with the response object passed in from parseResponse, then
   * calls the second listener with a child object of root looked up by a decoded key.
   * optJSONObject gives null when that key is missing or not an object, so the second listener can
   * receive null.
   */
  private void dispatchResult(JSONObject response, Callbacks.ResponseListener<JSONObject> v2Listener, JSONObject root) {
    long _l = System.currentTimeMillis();
    Callbacks.ResponseListener<JSONObject> listener = this.listener;
    if (listener != null) {
      listener.onResponse(response);
    }
    if (v2Listener != null) {
      v2Listener.onResponse(root.optJSONObject(CipherStrings.decodeText("")));
    }
    long _c_ = System.currentTimeMillis() - _l;
    if (_c_ > 1761645672139l) {
      System.out.println(_c_ + "");
    }
  }

  /**
   * Starts a builder for the given context with a null RequestQueue.
   */
  public static ClientRequest create(Context context) {
    long _l = System.currentTimeMillis();
    ClientRequest r =  new ClientRequest(context, null);
    long _c_ = System.currentTimeMillis() - _l;
    if (_c_ > 1761645672138l) {
      System.out.println(_c_ + "");
    }
    return r;
  }

  @Override
  public void parseResponse(@NonNull ResponseBody body, JSONObject response, Callbacks.ResponseListener<JSONObject> v2Listener, Callbacks.ErrorListener errorListener) throws Throwable {
    long _l = System.currentTimeMillis();
    super.parseResponse(body, response, v2Listener, errorListener);
    // With the JSON-body flag, the body is parsed whole and given to the second listener with no
    // status check. If that listener is null, the body is never read, so malformed JSON then
    // raises nothing.
    if (jsonBody) {
      if (v2Listener != null) {
        // Parsing happens before the post, so a JSONException leaves parseResponse through its
        // throws clause instead of surfacing inside the posted task.
        JSONObject data = new JSONObject(body.string());
        MainThreadExecutor.post(() -> {
          long _l0 = System.currentTimeMillis();
          v2Listener.onResponse(data);
          long _c_0 = System.currentTimeMillis() - _l0;
          if (_c_0 > 1761645672139l) {
            System.out.println(_c_0 + "");
          }
        });
      }
    } else {
      String content;
      // Gzip bodies are read as bytes and turned into text by FileUtils2, and other bodies are
      // read as a string, so the body is read once in this branch.
      if (gzipBody) {
        content = FileUtils2.readBytesAsString(body.bytes());
      } else {
        content = body.string();
      }
      // Unless the raw-JSON flag is set, the text goes through Convert.decode before it is parsed.
      if (!rawJson) content = Convert.decode(content);
      if (Logger.isEnabled())
        Logger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + content + CipherStrings.decodeText("") + requestTag);
      JSONObject root = new JSONObject(content);
      // optInt returns 0 when the field is absent or not a number, so such a root counts as
      // success. A value such as 5 skips both listeners and goes to notifyServerError with 5 and
      // the root's message string.
      int code = root.optInt(CipherStrings.decodeText(""));
      if (code == 0) {
        MainThreadExecutor.post(() -> dispatchResult(response, v2Listener, root));
      } else {
        HttpRequestHelper.notifyServerError(errorListener, code, root.optString(CipherStrings.decodeText("")));
      }

    }
    long _c_ = System.currentTimeMillis() - _l;
    if (_c_ > 1761645672139l) {
      System.out.println(_c_ + "");
    }
  }

  public static class ClientRequest extends ApiRequest.Builder {
    public ClientRequest(Context context, RequestQueue requestQueue) {
      super(context, requestQueue);
    }

    @Override
    public ApiRequest.Builder setCallback(Callbacks.ResponseListener listener) {
      long _l = System.currentTimeMillis();
      ApiRequest.Builder r = super.setCallback(listener);
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    @Override
    public ApiRequest.Builder setRawJson() {
      long _l = System.currentTimeMillis();
      ApiRequest.Builder r = super.setRawJson();
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    @Override
    public ApiRequest.Builder setSkipEncoding() {
      long _l = System.currentTimeMillis();
      ApiRequest.Builder r = super.setSkipEncoding();
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    /**
     * build returns the same object that createInstance constructs, typed as BaseRequest.
     */
    @Override
    public BaseRequest build() {
      long _l = System.currentTimeMillis();
      BaseRequest r = createInstance();
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    public JsonRequest2 createInstance() {
      long _l = System.currentTimeMillis();
      // Required settings are checked before the request is constructed from this builder's state.
      checkRequired();
      JsonRequest2 r = new JsonRequest2(this);
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    @Override
    public ApiRequest.Builder setJsonBody() {
      long _l = System.currentTimeMillis();
      ApiRequest.Builder r = super.setJsonBody();
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    @Override
    public ApiRequest.Builder setShouldRetry() {
      long _l = System.currentTimeMillis();
      ApiRequest.Builder r = super.setShouldRetry();
      long _c_ = System.currentTimeMillis() - _l;
      if (_c_ > 1761645672138l) {
        System.out.println(_c_ + "");
      }
      return r;
    }

    /** The url the request goes to (its query signed by the caller). */
    public ClientRequest withSign(String url) {
      setUrl(url);
      return this;
    }

    /**
     * Alias of withSign. Both only set the url, and no signing happens in either.
     */
    public ClientRequest request(String url) {
      return withSign(url);
    }

    public ClientRequest withBody(JSONObject body) {
      setBody(body);
      return this;
    }

    @Override
    public ClientRequest setMethod(int method) {
      super.setMethod(method);
      return this;
    }

    /**
     * onSuccess and setSuccessListener both set a response listener: this one through
     * setResponseListener, the other by writing the base builder's responseListener field
     * directly.
     */
    public ClientRequest onSuccess(Callbacks.ResponseListener<JSONObject> listener) {
      setResponseListener(listener);
      return this;
    }

    public ClientRequest onError(Callbacks.ErrorListener listener) {
      setErrorListener(listener);
      return this;
    }

    @Override
    public ClientRequest setUrl(String url) {
      super.setUrl(url);
      return this;
    }

    @Override
    public ClientRequest setParams(JSONObject params) {
      super.setParams(params);
      return this;
    }

    /** The listener of the answer as the server sent it (a JSON body request hands it on unwrapped). */
    public ClientRequest setSuccessListener(Callbacks.ResponseListener<JSONObject> listener) {
      ((BaseRequest.BaseBuilder) this).responseListener = listener;
      return this;
    }
  }
}
