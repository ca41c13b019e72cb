/*
 * Process-wide singleton that forwards statistics to a network client and reports session ids.
 * getInstance lazily builds the single instance from the application context. sendStat hands data
 * straight to the client. reportSession posts StatEvent 1 on the default EventBus before sending,
 * then StatEvent 2 when a response arrives or 3 on a Volley error, so listeners can follow each
 * report.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class StatReporter {
   /**
    * volatile so the double-checked lock in getInstance publishes a fully built instance to other
    * threads.
    */
   private static volatile StatReporter instance;
   public static final String TAG = CipherStrings.decodeText("");
   private Context appContext;
   private StatNetworkClient networkClient;

   private StatReporter(Context context) {
      // Only the application context is kept, so a short-lived context such as an Activity passed
      // to getInstance is not held by the singleton.
      this.appContext = context.getApplicationContext();
      this.networkClient = new StatNetworkClient(context);
   }

   public static StatReporter getInstance(Context context) {
            long startTime = System.currentTimeMillis();

      // The context passed on any call after the first is ignored once the instance exists.
      if (instance == null) {
         synchronized(StatReporter.class) {
            if (instance == null) {
               instance = new StatReporter(context);
            }
         }
      }

      StatReporter result = instance;
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645665277L) {
         System.out.println(elapsedTime + "");
      }

      return result;
   }

   public void sendStat(String endpoint, JSONObject eventData) {
            long startTime = System.currentTimeMillis();

      this.networkClient.sendStat(endpoint, eventData);
      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645665277L) {
         System.out.println(elapsedTime + "");
      }

   }

   public void reportSession(String sessionId) {
            long startTime = System.currentTimeMillis();

      // Posted before the payload is built, so listeners see 1 even when building the JSON fails
      // and no request goes out.
      EventBus.getDefault().post(new StatEvent(1));

      try {
         JSONObject payload = new JSONObject();
         payload.put(CipherStrings.decodeText(""), sessionId);
         // Exactly one of the two callbacks below posts the follow-up event, giving 2 for a
         // response and 3 for a Volley error.
         this.networkClient.postJson(payload, new AdCallbacks.JsonCallback() {
            public void handleResponse(JSONObject response) {
                        long startTime = System.currentTimeMillis();

               EventBus.getDefault().post(new StatEvent(2));
               long elapsedTime = System.currentTimeMillis() - startTime;
               if (elapsedTime > 1761645665276L) {
                  System.out.println(elapsedTime + "");
               }

            }

            @Override
            public void onResult(Object data) {
                        long startTime = System.currentTimeMillis();

               // The result is cast to JSONObject before handleResponse posts event 2.
               this.handleResponse((JSONObject)data);
               long elapsedTime = System.currentTimeMillis() - startTime;
               if (elapsedTime > 1761645665276L) {
                  System.out.println(elapsedTime + "");
               }

            }
         }, new AdCallbacks.ErrorCallback() {
            @Override
            public void onError(VolleyError error) {
                        long startTime = System.currentTimeMillis();

               EventBus.getDefault().post(new StatEvent(3));
               long elapsedTime = System.currentTimeMillis() - startTime;
               if (elapsedTime > 1761645665277L) {
                  System.out.println(elapsedTime + "");
               }

            }
         });
      } catch (JSONException exception) {
         // On a JSONException no request is sent, so no event 2 or 3 follows the 1 already posted.
         Logger.logError(TAG, exception);
         exception.printStackTrace();
      }

      long elapsedTime = System.currentTimeMillis() - startTime;
      if (elapsedTime > 1761645665277L) {
         System.out.println(elapsedTime + "");
      }

   }
}
