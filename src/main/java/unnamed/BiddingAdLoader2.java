/*
 * Reports the outcome of a bidding auction back to the Baidu ad SDK objects and keeps the price
 * data that goes with it. A subclass supplies the SDK ad object through getAdObject. onWin sends
 * it a success map built by buildSuccessParams and getPriceCents, and onLose sends a failure map
 * built by buildFailParams and getPriceState, dispatching on which of six SDK types the object is.
 * When the inherited state marks the bid as won, handleBidResult decrypts a price token, parses it
 * and stores it in the price field, which getPriceState reads later. fillAdInfo and
 * buildRequestParameters copy bid data into requestStats.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import org.json.JSONException;
import org.json.JSONObject;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Subclasses must implement getAdObject and may override prepareBiddingAd. Every other member here
 * works from state inherited from AdLoader: state, callback, statsRecord, requestStats, logPrefix,
 * adType and the ecpm accessors.
 */
public abstract class BiddingAdLoader2 extends AdLoader {
    private static final double PRICE_ERROR = -2D;  // 价格解析失败
    private static final double PRICE_UNSET = -1D;  // 价格未设置
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative one. The sentinel is
     * therefore a tiny positive number, and it is told apart from a real price only by exact
     * equality.
     */
    private static final double PRICE_INITIAL = Double.MIN_VALUE;
    /**
     * This field is written only by parsePrice. It holds PRICE_UNSET, PRICE_ERROR or a parsed
     * price in whole units, and keeps the initial sentinel until parsePrice runs, which
     * getPriceState uses to tell "never parsed" apart.
     */
    private double price = Double.MIN_VALUE;

    public BiddingAdLoader2(Context context,
                            AdRequest2 adRequest,
                            PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdCallback adCallback,
                            AdContainer adContainer,
                            String sessionId) {
        super(context,
                adRequest,
                positionConfigItem,
                adCallback,
                adContainer,
                sessionId);
    }

    /**
     * Returns the decrypted text of a price token, or null when the token is empty, no key is
     * configured, the device is below API 26, or any step of decoding or decryption throws.
     */
    private String decryptToken(String data) {
        long startMillis = System.currentTimeMillis();
        if (TextUtils.isEmpty(data)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672578L) {
                System.out.println(elapsedMillis + "");
            }
            return null;
        }
        // 解密密钥来自配置
        String key = null;
        // The key is read from the app config on each call. A missing config and an empty key both
        // end in null.
        if (AppConfig.getAppConfig() != null) {
            key = AppConfig.getAppConfig().getDecryptKey();
        }
        if (TextUtils.isEmpty(key)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672578L) {
                System.out.println(elapsedMillis + "");
            }
            return null;
        }
        // The API 26 check is needed because java.util.Base64 is only available on Android from
        // that level.
        if (key != null && Build.VERSION.SDK_INT >= 26) {
            if (AppConfig.isEnabledByConfig()) {
                Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + data);
            }
            try {
                // The token is URL-safe Base64 laid out as a 16-byte IV followed by the
                // ciphertext.
                byte[] decoded = Base64.getUrlDecoder().decode(data);
                // 提取IV（前16字节）和密文
                byte[] ivBytes = Arrays.copyOfRange(decoded, 0, 16);
                // If the decoded bytes are shorter than 16, this copy throws. The catch below
                // turns that into a null result instead of a crash.
                byte[] encrypted = Arrays.copyOfRange(decoded, 16, decoded.length);
                IvParameterSpec iv = new IvParameterSpec(ivBytes);
                // The key string's bytes are used directly as the secret key, so the configured
                // key must have a length the cipher accepts, or init throws and null is returned.
                SecretKeySpec secretKey = new SecretKeySpec(
                        key.getBytes(CipherStrings.decodeText("")), CipherStrings.decodeText(""));
                Cipher cipher = Cipher.getInstance(CipherStrings.decodeText(""));
                cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
                byte[] decryptedBytes = cipher.doFinal(encrypted);
                // The bytes are turned into text with the platform default charset.
                String decrypted = new String(decryptedBytes);
                long elapsedMillis = System.currentTimeMillis() - startMillis;
                if (elapsedMillis > 1761645672578L) {
                    System.out.println(elapsedMillis + "");
                }
                return decrypted;
            } catch (Exception e) {
                // Failures are only printed. The caller sees null and falls back to the plain
                // price string.
                e.printStackTrace();
            }
        }

        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672578L) {
            System.out.println(elapsedMillis + "");
        }
        return null;
    }


    /**
     * Turns a price in cents, given as text, into whole units and stores it in the price field as
     * well as returning it. For example "1250" gives 12.5, "" or null gives PRICE_UNSET, and "abc"
     * gives PRICE_ERROR.
     */
    private double parsePrice(@Nullable String priceStr) {
        long startMillis = System.currentTimeMillis();
        if (priceStr == null || priceStr.isEmpty()) {
            price = PRICE_UNSET;
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672576L) {
                System.out.println(elapsedMillis + "");
            }
            return PRICE_UNSET;
        }
        try {
            price = Double.parseDouble(priceStr) / 100D;
        } catch (Exception e) {
            // Any parse failure is kept as PRICE_ERROR rather than thrown, so handleBidResult
            // still goes on to applyBidPrice.
            price = PRICE_ERROR;
        }
        double priceTemp = price;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672576L) {
            System.out.println(elapsedMillis + "");
        }
        return priceTemp;
    }


    /**
     * Maps the winning loader's source type to a numeric code for the bidding report. The checks
     * run in order and the first match wins, giving 1 to 5 or 9. A null loader or an unknown type
     * gives 10.
     */
    private int getLoaderCode(AdLoader adLoader) {
        long startMillis = System.currentTimeMillis();
        if (adLoader == null) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 10;
        }
        // This line assumes a non-null loader has a non-null ad source. A null source would throw
        // here.
        String loaderType = adLoader.getAdSource().getSourceType();
        if (CipherStrings.decodeText("").equals(loaderType)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 1;
        }
        if (CipherStrings.decodeText("").equals(loaderType)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 2;
        }
        if (CipherStrings.decodeText("").equals(loaderType)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 3;
        }
        if (CipherStrings.decodeText("").equals(loaderType)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 4;
        }
        if (CipherStrings.decodeText("").equals(loaderType)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 5;
        }
        if (CipherStrings.decodeText("").equals(loaderType)) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return 9;
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return 10;

    }

    /**
     * This is the SDK's callback for a success report. It logs the result flag and message only
     * when the config enables debug output, and the map argument is not logged.
     */
    private void logBiddingSuccessResult(boolean success, String msg, HashMap hashMap) {
        long startMillis = System.currentTimeMillis();
        if (AppConfig.isEnabledByConfig()) {
            Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + success + CipherStrings.decodeText("") + msg);
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672578L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * This is the fail-report counterpart of logBiddingSuccessResult, with the same config-gated
     * log line.
     */
    private void logBiddingFailResult(boolean success, String msg, HashMap hashMap) {
        long startMillis = System.currentTimeMillis();
        if (AppConfig.isEnabledByConfig()) {
            Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + success + CipherStrings.decodeText("") + msg);
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672578L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * This loader always takes part in bidding.
     */
    @Override
    public boolean isBidAllowed() {
        long startMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return true;
    }


    /**
     * Returns the SDK ad object this loader holds. onWin and onLose do nothing beyond the
     * superclass call when it is null, and log an error when it is none of the six supported SDK
     * types.
     */
    public abstract Object getAdObject();


    /**
     * Returns null unless a subclass overrides it. fillAdInfo reads fields reflectively from
     * whatever this returns, so without an override it records only nulls.
     */
    public Object prepareBiddingAd() throws Throwable {
        long startMillis = System.currentTimeMillis();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return null;
    }

    /**
     * str is an encrypted price token and str2 a plain price in cents. The decrypted token wins
     * whenever it yields non-empty text. For example, if the token decrypts to "1500", the price
     * becomes 15.0. If decryption fails and str2 is "800", the price becomes 8.0.
     */
    public final void handleBidResult(String str, String str2) {
        long startMillis = System.currentTimeMillis();
        // Nothing is parsed or applied unless the bid is won, so the price field keeps its initial
        // sentinel on other paths.
        if (isBidWon()) {
            String decryptToken = decryptToken(str);
            double finalPrice = parsePrice(TextUtils.isEmpty(decryptToken) ? str2 : decryptToken);
            applyBidPrice(finalPrice);
            if (AppConfig.isEnabledByConfig()) {
                Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + str2 + CipherStrings.decodeText("") + str + CipherStrings.decodeText("") + decryptToken + CipherStrings.decodeText("") + finalPrice);
            }
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672576L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * Builds the map handed to the SDK's biddingSuccess. LinkedHashMap keeps insertion order, so
     * the debug log lists the entries in the order they are put.
     */
    public LinkedHashMap<String, Object> buildSuccessParams(AdLoader adLoader) {
        long startMillis = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // The price comes from getPriceCents, computed against the winning loader.
        params.put(CipherStrings.decodeText(""), getPriceCents(adLoader));
        params.put(CipherStrings.decodeText(""), getLoaderCode(adLoader));
        // The timestamp is in epoch seconds, narrowed to int.
        params.put(CipherStrings.decodeText(""), (int) (System.currentTimeMillis() / 1000));
        // The mode flag is 3 when the winning loader itself bids, 1 when it does not, and 4 when
        // there is no winning loader at all.
        if (adLoader != null) {
            params.put(CipherStrings.decodeText(""), adLoader.isBidding() ? 3 : 1);
        } else {
            params.put(CipherStrings.decodeText(""), 4);
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return params;
    }

    /**
     * Builds a text dump of the object's own declared fields: class name, separator, then each
     * field name and value. Fields inherited from superclasses are not included, and a null object
     * throws NullPointerException.
     */
    public String describeObject(Object object) {
        long startMillis = System.currentTimeMillis();
        Class cls = object.getClass();
        StringBuilder builder = new StringBuilder();
        // The separator is a system property. If it is unset, append writes the text "null" in its
        // place.
        String property = System.getProperty(CipherStrings.decodeText(""));
        builder.append(cls.getName());
        builder.append(CipherStrings.decodeText(""));
        builder.append(property);
        Field[] declaredFields = cls.getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            builder.append("  ");
            builder.append(field.getName());
            builder.append(CipherStrings.decodeText(""));
            Object value = null;
            try {
                // setAccessible above normally allows the read. If the read still fails, the field
                // is shown as null.
                value = field.get(object);
            } catch (IllegalAccessException e) {
            }
            builder.append(value);
            builder.append(property);
        }
        builder.append(CipherStrings.decodeText(""));
        String builder_str = builder.toString();
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672578L) {
            System.out.println(elapsedMillis + "");
        }
        return builder_str;
    }

    /**
     * Sorts the price field into three report states. These are: no price given; never parsed,
     * split by whether the bid is won; and everything else. The third state includes PRICE_ERROR
     * as well as real prices.
     */
    public final String getPriceState() {
        long startMillis = System.currentTimeMillis();
        String priceState;
        if (price == PRICE_UNSET) {
            priceState = CipherStrings.decodeText("");
        } else if (price == Double.MIN_VALUE) {
            priceState = isBidWon() ? CipherStrings.decodeText("") : CipherStrings.decodeText("");
        } else {
            priceState = CipherStrings.decodeText("");
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return priceState;
    }

    /**
     * Copies five string fields from the prepared bidding ad into requestStats. Each field is read
     * by name through ReflectUtils.
     */
    @Override
    public void fillAdInfo() {
        long startMillis = System.currentTimeMillis();
        String firstText = null, secondText = null, thirdText = null, fourthText = null, fifthText = null;

        Object target;
        try {
            target = prepareBiddingAd();
            if (target != null) {
                ReflectUtils reflectUtils = ReflectUtils.reflect(target);
                // All reads happen before any assignment. If any named field is missing and
                // ReflectUtils throws, all five texts stay null.
                Object firstField = reflectUtils.field(CipherStrings.decodeText("")).get();
                Object secondField = reflectUtils.field(CipherStrings.decodeText("")).get();
                Object thirdField = reflectUtils.field(CipherStrings.decodeText("")).get();
                Object fourthField = reflectUtils.field(CipherStrings.decodeText("")).get();
                Object fifthField = reflectUtils.field(CipherStrings.decodeText("")).get();
                Object sixthField = reflectUtils.field(CipherStrings.decodeText("")).get();
                // This seventh field is read but its value is not kept, so a missing field here
                // still sends control to the catch.
                reflectUtils.field(CipherStrings.decodeText("")).get();
                // Only String values are kept. A field of any other type is recorded as null,
                // while the sixth field is logged raw whatever its type.
                if (firstField instanceof String) {
                    firstText = (String) firstField;
                }
                if (secondField instanceof String) {
                    secondText = (String) secondField;
                }
                if (thirdField instanceof String) {
                    thirdText = (String) thirdField;
                }
                if (fourthField instanceof String) {
                    fourthText = (String) fourthField;
                }
                if (fifthField instanceof String) {
                    fifthText = (String) fifthField;
                }
                Logger.debug(statsRecord, CipherStrings.decodeText("") + firstText + CipherStrings.decodeText("") + secondText + CipherStrings.decodeText("") + thirdText + CipherStrings.decodeText("") + fourthText + CipherStrings.decodeText("") + fifthText + CipherStrings.decodeText("") + sixthField);
            }
        } catch (Throwable e) {
            // Failures are logged without the exception, and the setters below still run.
            Logger.debug(statsRecord, CipherStrings.decodeText(""));

        }
        // These setters run on every call, so a failed or empty read overwrites any earlier values
        // with null.
        requestStats.setThirdBidField(thirdText);
        requestStats.setFifthBidField(fifthText);
        requestStats.setFourthBidField(fourthText);
        requestStats.setSecondBidField(secondText);
        requestStats.setFirstBidField(firstText);
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * The bid counts as won only when the inherited state equals 5. handleBidResult, getPriceState
     * and buildRequestParameters all branch on this.
     */
    public final boolean isBidWon() {
        long startMillis = System.currentTimeMillis();
        boolean bidWon = state == 5;
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672576L) {
            System.out.println(elapsedMillis + "");
        }
        return bidWon;
    }

    /**
     * Only an AdEventListener receives the code and message, wrapped in a PriorityLabel. Any other
     * callback gets onAdFailed(null), so both values are lost. A null callback is ignored.
     */
    public void notifyLoadError(int code, String message) {
        long startMillis = System.currentTimeMillis();
        AdCallback currentCallback = callback;
        if (currentCallback != null) {
            if (currentCallback instanceof AdEventListener) {
                ((AdEventListener) currentCallback).onLoadError(new PriorityLabel(code, message));
            } else {
                currentCallback.onAdFailed(null);
            }
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
    }


    /** The platform's price (cents, as text) and its level. */
    public void updateEcpm(String ecpmCents, String level) {
        // Any text that is not a plain integer, such as "12.5", "" or null, makes Integer.parseInt
        // throw NumberFormatException. The price is then passed on as 0 cents.
        int cents = 0;
        try {
            cents = Integer.parseInt(ecpmCents);
        } catch (NumberFormatException ignored) {
        }
        setEcpmInfo(cents, level);
    }

    /**
     * Attaches cached bid information to a fresh request builder and returns it unbuilt, so the
     * caller can add more before building.
     */
    public RequestParameters.Builder buildRequestParameters() {
        long startMillis = System.currentTimeMillis();
        RequestParameters.Builder builder = new RequestParameters.Builder();
        // The cache lookup is keyed by ad type and by the current won flag, so a won and a not-won
        // loader of the same type can get different entries.
        ArrayMap<String, String> bidInfo = BidRecordCache.getInstance().
                getBidInfo(adType, isBidWon());
        Logger.info(statsRecord, CipherStrings.decodeText("") + adType + CipherStrings.decodeText("") + isBidWon() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + (bidInfo != null ? bidInfo.toString() : ""));
        // Four custom entries are copied out of the cached map. A key that is absent from the
        // cached map adds a null value rather than being skipped.
        if (bidInfo != null) {
            builder.addCustExt(CipherStrings.decodeText(""), bidInfo.get(CipherStrings.decodeText("")))
                    .addCustExt(CipherStrings.decodeText(""), bidInfo.get(CipherStrings.decodeText("")))
                    .addCustExt(CipherStrings.decodeText(""), bidInfo.get(CipherStrings.decodeText("")))
                    .addCustExt(CipherStrings.decodeText(""), bidInfo.get(CipherStrings.decodeText("")))
            ;
            // The raw cached map is recorded in requestStats only when an entry was found.
            requestStats.setBidInfo(bidInfo.toString());
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return builder;
    }


    /**
     * Returns the price in cents reported on a win. With a winning loader, it is the smaller of
     * this loader's ecpm (floored at 0) and the winner's ecpm plus 1. For example, own 12.0 and
     * winner 10.5 give min(12.0, 11.5) = 11.5, which is 1150. Own 9.0 gives 900. Without a winner
     * it is just the own price.
     */
    public int getPriceCents(AdLoader winnerLoader) {
        long startMillis = System.currentTimeMillis();
        // A negative own ecpm is clamped to 0, so the reported price is never below 0.
        double minPrice = Math.max(getEcpm(), 0.0);
        int priceCents = 0;
        if (winnerLoader != null) {
            double loaderPrice = winnerLoader.getEcpm();
            // BigDecimal.valueOf goes through the shortest decimal form of the double. This avoids
            // binary rounding errors: 0.29 * 100 in plain double math is 28.999999999999996, but
            // here it comes out as 29.
            double winnerPrice = BigDecimal.valueOf(loaderPrice).add(BigDecimal.valueOf(1.0)).doubleValue();
            double needMax = Math.min(minPrice, winnerPrice);
            // intValue truncates rather than rounds. For example, 12.345 becomes 1234 cents.
            priceCents = BigDecimal.valueOf(needMax).multiply(BigDecimal.valueOf(100.0)).intValue(); // 乘以100
            Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + priceCents + CipherStrings.decodeText("") + loaderPrice);
        } else {
            priceCents = BigDecimal.valueOf(minPrice).multiply(BigDecimal.valueOf(100.0)).intValue(); // 乘以100
            Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + priceCents + CipherStrings.decodeText(""));
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return priceCents;
    }

    /**
     * Builds the map handed to the SDK's biddingFail. The winner's price in cents is only included
     * when there is a winning loader.
     */
    public LinkedHashMap<String, Object> buildFailParams(AdLoader adLoader) {
        long startMillis = System.currentTimeMillis();
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(CipherStrings.decodeText(""), getPriceState());
        if (adLoader != null) {
            // This is the winner's ecpm converted the same way as in getPriceCents, with no +1 and
            // no clamp. For example, 10.5 gives 1050.
            params.put(CipherStrings.decodeText(""), BigDecimal.valueOf(adLoader.getEcpm()).multiply(BigDecimal.valueOf(100.0)).intValue());
        }
        params.put(CipherStrings.decodeText(""), getLoaderCode(adLoader));
        params.put(CipherStrings.decodeText(""), (int) (System.currentTimeMillis() / 1000));
        if (adLoader != null) {
            params.put(CipherStrings.decodeText(""), adLoader.isBidding() ? 3 : 1);
        } else {
            params.put(CipherStrings.decodeText(""), 4);
        }
        // Two entries are always sent with the constant value 2.
        params.put(CipherStrings.decodeText(""), 2);

        params.put(CipherStrings.decodeText(""), 2);
        // The text entry is added only when AdContentFilter returns a non-null value.
        String validText = AdContentFilter.pickValidText(adLoader);
        if (validText != null) {
            params.put(CipherStrings.decodeText(""), validText);
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
        return params;
    }

    /**
     * Reports a win to the SDK object. The superclass handler runs first, even when there is no ad
     * object to report to.
     */
    @Override
    public void onWin(AdLoader winnerLoader) {
        long startMillis = System.currentTimeMillis();
        super.onWin(winnerLoader);
        Object adObject = getAdObject();
        // With no ad object there is nothing to notify, so no success map is built.
        if (adObject == null) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672577L) {
                System.out.println(elapsedMillis + "");
            }
            return;
        }

        LinkedHashMap<String, Object> successParams = buildSuccessParams(winnerLoader);
        if (AppConfig.isEnabledByConfig()) {
            Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + successParams.toString());
        }
        if (successParams.get(CipherStrings.decodeText("")) != null) {
            String.valueOf(successParams.get(CipherStrings.decodeText("")));
        }
        // The SDK's answer only reaches the debug log and does not change this loader's state.
        BiddingListener biddingListener = (result, msg, map) -> logBiddingSuccessResult(result, msg, map);
        try {
            // Dispatch follows the instanceof order, and the first matching SDK type receives the
            // report.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingSuccess(successParams, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingSuccess(successParams, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingSuccess(successParams, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingSuccess(successParams, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingSuccess(successParams, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingSuccess(successParams, biddingListener);
            } else {
                // An unsupported object type is logged as an error, and the SDK receives no
                // report.
                Logger.error(statsRecord, CipherStrings.decodeText("") + adObject);

            }
        } catch (Exception e) {
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
    }

    /**
     * Reports a loss to the SDK object, mirroring onWin but with the failure map and biddingFail.
     */
    @Override
    public void onLose(AdLoader winnerLoader) {
        long startMillis = System.currentTimeMillis();
        super.onLose(winnerLoader);
        Object adObject = getAdObject();
        if (adObject == null) {
            long elapsedMillis = System.currentTimeMillis() - startMillis;
            if (elapsedMillis > 1761645672576L) {
                System.out.println(elapsedMillis + "");
            }
            return;
        }

        // The price state in this map depends on whether handleBidResult ran earlier, because only
        // it fills the price field.
        LinkedHashMap<String, Object> failParams = buildFailParams(winnerLoader);
        if (AppConfig.isEnabledByConfig()) {
            Logger.debug(statsRecord, CipherStrings.decodeText("") + getAdSource().getSourceType() + CipherStrings.decodeText("") + logPrefix + CipherStrings.decodeText("") + failParams.toString());
        }
        if (failParams.get(CipherStrings.decodeText("")) != null) {
            String.valueOf(failParams.get(CipherStrings.decodeText("")));
        }
        // As on a win, the SDK's answer is only logged.
        BiddingListener biddingListener = (result, msg, map) -> logBiddingFailResult(result, msg, map);
        try {
            // Exceptions thrown by the SDK calls are caught and dropped, so a failed report does
            // not reach the caller of onLose.
            if (adObject instanceof SplashAd) {
                ((SplashAd) adObject).biddingFail(failParams, biddingListener);
            } else if (adObject instanceof NativeResponse) {
                ((NativeResponse) adObject).biddingFail(failParams, biddingListener);
            } else if (adObject instanceof ExpressResponse) {
                ((ExpressResponse) adObject).biddingFail(failParams, biddingListener);
            } else if (adObject instanceof RewardVideoAd) {
                ((RewardVideoAd) adObject).biddingFail(failParams, biddingListener);
            } else if (adObject instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObject).biddingFail(failParams, biddingListener);
            } else if (adObject instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObject).biddingFail(failParams, biddingListener);
            } else {
                Logger.error(statsRecord, CipherStrings.decodeText("") + adObject);

            }
        } catch (Exception e) {
        }
        long elapsedMillis = System.currentTimeMillis() - startMillis;
        if (elapsedMillis > 1761645672577L) {
            System.out.println(elapsedMillis + "");
        }
    }


    /** The signed-in user, whom a reward platform names to the app's server when it pays a reward. */
    public String getUserId() {
        return AppConfig.getUserId();
    }

    /** What a reward platform hands back to the app's server with a reward: the position, the ad source and (withUser) the user. */
    public String buildExtraInfo(boolean withUser) {
        // adPositionId and positionId are inherited fields. The result looks like
        // {"adPositionId":…,"positionId":…}, plus userId when requested.
        JSONObject info = new JSONObject();
        try {
            info.put("adPositionId", adPositionId);
            info.put("positionId", positionId);
            // JSONObject.put with a null value removes the key, so a null user id leaves userId
            // out even when withUser is true.
            if (withUser) {
                info.put("userId", getUserId());
            }
        } catch (JSONException e) {
            Logger.info(statsRecord, e.toString());
        }
        return info.toString();
    }
}
