/*
 * Sends reporting and config requests through the request builder inherited from AdSourceBase.
 * Each public method builds a URL from ConfigReader's time zone, a decoded path part and one of
 * the static keys. It then attaches an optional JSON body and listeners, sets method code 1 (the
 * value of Volley's POST constant), and executes the request at once. Callers receive results
 * asynchronously through the Volley listeners they pass, except in reportEvent, which installs its
 * own listeners that ignore the outcome.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

public class ReportClient extends AdSourceBase {

  private static final String headerKey = CipherStrings.decodeText("");
  private static final String fallbackKey = CipherStrings.decodeText("");
  /**
   * These keys pick the endpoint: eventKey for postFeedback, fallbackKey for fetchConfig, pairKey
   * for reportEvent and logKey for postLog.
   */
  private static final String eventKey = CipherStrings.decodeText("");
  private static final String pairKey = CipherStrings.decodeText("");
  private static final String logKey = CipherStrings.decodeText("");

  public ReportClient(Context context) {
    super(context);
  }

  @Override
  public String getName() {
    long start = System.currentTimeMillis();
    var tag = CipherStrings.decodeText("");
    long end = System.currentTimeMillis();
    if (end - start > 1761645665141L) {
      System.out.println((end - start) + "");
    }
    return tag;
  }

  public void postFeedback(
      String type,
      String content,
      Listener<JSONObject> listener,
      ErrorListener errorListener) {
    long start = System.currentTimeMillis();
    JSONObject object = new JSONObject();
    // A failed put is only printed, and the request is still sent with whatever fields were added
    // before the failure.
    try {
      object.put(CipherStrings.decodeText(""), type);
      object.put(CipherStrings.decodeText(""), content);
    } catch (Exception e) {
      e.printStackTrace();
    }

    String urlWithParams =
        ConfigReader.buildQueryString(
            ConfigReader.getTimeZone(), CipherStrings.decodeText(""), eventKey);
    ApiRequest apiRequest =
        (ApiRequest) newRequest()
            .setUrl(urlWithParams)
            .setBody(object)
            .setListener(listener)
            .setErrorListener(errorListener)
            .setMethod(1)
            .build();
    // Dispatches right after build; the outcome arrives later on listener or errorListener, not
    // through a return value.
    apiRequest.execute();
    long end = System.currentTimeMillis();
    if (end - start > 1761645665141L) {
      System.out.println((end - start) + "");
    }
  }

  public void postLog(
      String level,
      String message,
      Listener<JSONObject> listener,
      ErrorListener errorListener) {
    long start = System.currentTimeMillis();
    JSONObject object = new JSONObject();
    try {
      object.put(CipherStrings.decodeText(""), level);
      object.put(CipherStrings.decodeText(""), message);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Same request shape as postFeedback, but it targets logKey and carries level and message as
    // the two body fields.
    String urlWithParams =
        ConfigReader.buildQueryString(
            ConfigReader.getTimeZone(), CipherStrings.decodeText(""), logKey);
    ApiRequest apiRequest =
        (ApiRequest) newRequest()
            .setUrl(urlWithParams)
            .setBody(object)
            .setListener(listener)
            .setErrorListener(errorListener)
            .setMethod(1)
            .build();
    apiRequest.execute();
    long end = System.currentTimeMillis();
    if (end - start > 1761645665141L) {
      System.out.println((end - start) + "");
    }
  }

  public void fetchConfig(
      Listener<JSONObject> listener, ErrorListener errorListener) {
    long start = System.currentTimeMillis();

    String urlWithParams =
        ConfigReader.buildQueryString(
            ConfigReader.getTimeZone(), CipherStrings.decodeText(""), fallbackKey);

    // setBody(null) sends the config request with no JSON body; the response reaches the caller's
    // listener.
    ApiRequest request =
        (ApiRequest) newRequest()
            .setUrl(urlWithParams)
            .setBody(null)
            .setListener(listener)
            .setErrorListener(errorListener)
            .setMethod(1)
            .build();
    request.execute();
    long end = System.currentTimeMillis();
    if (end - start > 1761645665141L) {
      System.out.println((end - start) + "");
    }
  }

  /**
   * Fire-and-forget report: both parameters go into the body, and a JSONException from put is
   * swallowed without printing, unlike in postFeedback and postLog.
   */
  public void reportEvent(String param1, String param2) {
    long start = System.currentTimeMillis();

    String urlWithParams =
        ConfigReader.buildQueryString(
            ConfigReader.getTimeZone(), CipherStrings.decodeText(""), pairKey);

    JSONObject requestBody = new JSONObject();
    try {
      requestBody.put(CipherStrings.decodeText(""), param1);
      requestBody.put(CipherStrings.decodeText(""), param2);
    } catch (JSONException e) {
    }

    ApiRequest request =
        (ApiRequest) newRequest()
            .setUrl(urlWithParams)
            .setBody(requestBody)
            .setListener(
                new Listener() {
                  // handleResponse does nothing beyond the timing check; onResponse casts the raw
                  // Object to JSONObject before forwarding, so a response of another type would
                  // throw ClassCastException.
                  public void handleResponse(JSONObject object) {
                    long start = System.currentTimeMillis();
                    long end = System.currentTimeMillis();
                    if (end - start > 1761645665140L) {
                      System.out.println((end - start) + "");
                    }
                  }

                  @Override
                  public void onResponse(Object response) {
                    long start = System.currentTimeMillis();
                    this.handleResponse((JSONObject) response);
                    long end = System.currentTimeMillis();
                    if (end - start > 1761645665140L) {
                      System.out.println((end - start) + "");
                    }
                  }
                })
            .setErrorListener(
                new ErrorListener() {
                  @Override
                  public void onErrorResponse(VolleyError volleyError) {
                    long start = System.currentTimeMillis();
                    long end = System.currentTimeMillis();
                    if (end - start > 1761645665140L) {
                      System.out.println((end - start) + "");
                    }
                  }
                })
            .setMethod(1)
            .build();
    request.execute();
    long end = System.currentTimeMillis();
    if (end - start > 1761645665141L) {
      System.out.println((end - start) + "");
    }
  }
}
