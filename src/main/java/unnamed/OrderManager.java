/*
 * Runs a purchase-order flow on top of an order request class and a key-value store. requestOrder
 * sends an order and, on success, records the device uptime, and getCooldownSeconds counts a
 * 60-second wait from that time. fetchOrderStatus queries an order and, on success, hands off to
 * purchaseItem, which stores the order number as the token that getStoredToken and hasStoredToken
 * read back. Failures reach the caller's callback as a false result with an error code and
 * message, and status checks also send a success or failure statistic. One shared instance is
 * reached through getInstance.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager {

    /**
     * Store keys: the token is written in purchaseItem and read in getStoredToken, and the request
     * time is written in requestOrder and read in getRemainingCooldown.
     */
    private static final String tokenKey = CipherStrings.decodeText("");
    private static final String timeKey = CipherStrings.decodeText("");

    private OrderManager() {
    }

    /**
     * Seconds left until the cooldown that started at the stored request time is over.
     */
    private long getRemainingCooldown(long cooldownTime) {
        long startTime = System.currentTimeMillis();
        // A non-positive cooldown falls back to 60 seconds.
        if (cooldownTime <= 0) {
            cooldownTime = 60;
        }

        long lastTime = MmkvHelper.getMmkv(CipherStrings.decodeText("")).decodeLong(timeKey, 0L);

        // Zero is the read default, meaning requestOrder has not stored a time, so there is no
        // cooldown left.
        if (lastTime == 0L) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645666249L) {
                System.out.println(elapsed + "");
            }
            return 0L;
        }

        // Both the stored value and this reading come from elapsedRealtime, which counts from
        // boot, so changes to the wall clock do not affect the difference.
        long elapsedMillis = SystemClock.elapsedRealtime() - lastTime;

        // The difference can be non-positive when the stored time comes from before a reboot,
        // because the uptime counter restarts; the cooldown then counts as over.
        if (elapsedMillis <= 0) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645666249L) {
                System.out.println(elapsed + "");
            }
            return 0L;
        }

        // For example, with 60 seconds and 59,500 ms elapsed, (60000 - 59500) / 1000 = 0.5, which
        // ceil rounds up to 1 second left.
        double cooldownMillis = cooldownTime * 1000.0;
        double remainingSeconds = (cooldownMillis - elapsedMillis) / 1000.0;

        long result = (long) Math.ceil(remainingSeconds);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
        // With 61,000 ms elapsed the value is -1 after ceil, and it is clamped to 0.
        return result < 0 ? 0 : result;
    }

    /**
     * Used for failed status queries: it tells the caller and also records a failure statistic,
     * unlike notifyFailure.
     */
    private void handleError(OrderService.Callback callback, VolleyError error) {
        long startTime = System.currentTimeMillis();
        reportResult(error, callback);
        reportStat(false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used for failed order requests: it tells the caller but sends no statistic.
     */
    private void notifyFailure(OrderService.Callback callback, VolleyError error) {
        long startTime = System.currentTimeMillis();
        reportResult(error, callback);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    private void reportResult(VolleyError error, OrderService.Callback callback) {
        long startTime = System.currentTimeMillis();
        // Default code and message, kept for any error that is not a YGServerError, including a
        // null error.
        String code = CipherStrings.decodeText("");
        String message = CipherStrings.decodeText("");

        if (error instanceof YGServerError) {
            YGServerError serverError = (YGServerError) error;
            code = String.valueOf(serverError.getErrorCode());
            message = serverError.getMessage();
        }

        if (callback != null) {
            // A failure always carries an empty JSON object rather than null.
            callback.onResult(false, code, message, new JSONObject());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds a two-field JSON event, sends it through the located AppConfig service when one is
     * registered, and logs it when config logging is on.
     */
    private void reportStat(boolean isSuccess) {
        long startTime = System.currentTimeMillis();
        JSONObject jo = new JSONObject();

        try {
            String key = CipherStrings.decodeText("");
            String type = CipherStrings.decodeText("");
            String result = CipherStrings.decodeText(isSuccess ? "" : "");

            jo.put(key, type);
            jo.put(CipherStrings.decodeText(""), result);

            AppConfig service = ServiceLocator.get(AppConfig.class);
            if (service != null) {
                service.report(CipherStrings.decodeText(""), jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (AppConfig.isEnabledByConfig()) {
            String tag = CipherStrings.decodeText("");
            AdLogger.log(tag, CipherStrings.decodeText("") + jo.toString());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the single instance that Holder creates when that class is first loaded.
     */
    public static OrderManager getInstance() {
        long startTime = System.currentTimeMillis();
        OrderManager instance = Holder.get();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
        return instance;
    }

    public long getCooldownSeconds() {
        long startTime = System.currentTimeMillis();
        // The cooldown length here is always 60 seconds.
        long seconds = getRemainingCooldown(60L);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
        return seconds;
    }

    public String getStoredToken() {
        long startTime = System.currentTimeMillis();
        // Returns an empty string when no token has been stored.
        String token = MmkvHelper.getMmkv(CipherStrings.decodeText("")).decodeString(tokenKey, "");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
        return token;
    }

    public boolean hasStoredToken() {
        long startTime = System.currentTimeMillis();
        // isEmpty treats null and "" alike, so only a non-empty token counts.
        boolean hasToken = !TextUtils.isEmpty(getStoredToken());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
        return hasToken;
    }

    public void requestOrder(String value, OrderService.Callback callback) {
        long startTime = System.currentTimeMillis();
        // On success the uptime is stored before the callback runs, so a caller that reads
        // getCooldownSeconds inside the callback already sees the new cooldown.
        new OrderRequest(AppConfig.getAppContext()).send(value, orderData -> {
            long innerStartTime = System.currentTimeMillis();
            MmkvHelper.getMmkv(CipherStrings.decodeText("")).encode(timeKey, SystemClock.elapsedRealtime());

            if (callback != null) {
                callback.onResult(true, CipherStrings.decodeText(""), CipherStrings.decodeText(""), orderData);
            }
            long innerElapsed = System.currentTimeMillis() - innerStartTime;
            if (innerElapsed > 1761645666249L) {
                System.out.println(innerElapsed + "");
            }
        }, error -> notifyFailure(callback, error));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The order number is passed on as the token that purchaseItem stores, so a successful status
     * check makes hasStoredToken true.
     */
    public void fetchOrderStatus(String orderNo, String codeUrl, OrderService.Callback callback) {
        long startTime = System.currentTimeMillis();
        new OrderRequest(AppConfig.getAppContext()).queryStatus(orderNo, codeUrl,
                orderData -> purchaseItem(orderNo, callback, orderData),
                error -> handleError(callback, error));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    private void purchaseItem(String token, OrderService.Callback callback, JSONObject orderData) {
        long startTime = System.currentTimeMillis();
        // The purchase call's own callbacks only log or do nothing. The token store, success
        // callback and success statistic below run right after the call is made, and they also run
        // when no inner-buy service is available.
        FunctionInnerBuy ib = AppConfig.getInnerBuy();
        if (ib != null) {
            ib.purchase(token, new SuccessCallback() {
                @Override
                public void onSuccess(Object result) {
                    long innerStartTime = System.currentTimeMillis();
                    logResult((String) result);
                    long innerElapsed = System.currentTimeMillis() - innerStartTime;
                    if (innerElapsed > 1761645666247L) {
                        System.out.println(innerElapsed + "");
                    }
                }

                public void logResult(String result) {
                    long innerStartTime = System.currentTimeMillis();
                    long innerElapsed = System.currentTimeMillis() - innerStartTime;
                    if (innerElapsed > 1761645666247L) {
                        System.out.println(innerElapsed + "");
                    }
                }
            }, new ErrorCallback() {
                @Override
                public void onError(ErrorInfo2 errorInfo) {
                    long innerStartTime = System.currentTimeMillis();
                    long innerElapsed = System.currentTimeMillis() - innerStartTime;
                    if (innerElapsed > 1761645666247L) {
                        System.out.println(innerElapsed + "");
                    }
                }
            });
        }

        MmkvHelper.getMmkv(CipherStrings.decodeText("")).encode(tokenKey, token);

        if (callback != null) {
            callback.onResult(true, CipherStrings.decodeText(""), CipherStrings.decodeText(""), orderData);
        }

        reportStat(true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645666249L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * INSTANCE is built during Holder's class initialization, which the JVM runs once and
     * thread-safely, so getInstance needs no locking.
     */
    public static final class Holder {
        private static final OrderManager INSTANCE = new OrderManager();

        private Holder() {
        }

        public static OrderManager get() {
            long startTime = System.currentTimeMillis();
            OrderManager instance = INSTANCE;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645666248L) {
                System.out.println(elapsed + "");
            }
            return instance;
        }
    }
}
