package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.JsonUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.base.beans.UserInfo;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：广告上报管理
 */
public class AdEventDispatcher {

    public static String LOG_TAG = StringDecoder.decode("");

    // key: 错误码；value: 错误描述，可由多个描述拼接而成
    private static final Map<Integer, String> CODE_MESSAGES = new HashMap<>();

    static {
        CODE_MESSAGES.put(310001, StringDecoder.decode(""));
        CODE_MESSAGES.put(40021, StringDecoder.decode(""));
        CODE_MESSAGES.put(40006, StringDecoder.decode(""));
        CODE_MESSAGES.put(40004, StringDecoder.decode(""));
        CODE_MESSAGES.put(40003, StringDecoder.decode(""));
        CODE_MESSAGES.put(20001, StringDecoder.decode(""));
        CODE_MESSAGES.put(6000, StringDecoder.decode(""));
        CODE_MESSAGES.put(5004, StringDecoder.decode(""));
        CODE_MESSAGES.put(200, "");
    }

    private static void appendCommonFields(JSONObject statParams, ArchiveRecord record, boolean bCheck) throws JSONException {
        long s = System.currentTimeMillis();
        if (!TextUtils.isEmpty(record.getCarrier())) {
            statParams.put(StringDecoder.decode(""), record.getCarrier());
        }
        if (record.getScore() >= 0) {
            statParams.put(StringDecoder.decode(""), record.getScore());
        }
        statParams.put(StringDecoder.decode(""), record.getCreatedTime());
        if (!TextUtils.isEmpty(record.getPlacement())) {
            statParams.put(StringDecoder.decode(""), record.getPlacement());
            statParams.put(StringDecoder.decode(""), record.getPlacementType());
        }
        if (!TextUtils.isEmpty(record.getSourceName())) {
            statParams.put(StringDecoder.decode(""), record.getSourceName());
        }
        if (!TextUtils.isEmpty(record.getSourceId())) {
            statParams.put(StringDecoder.decode(""), record.getSourceId());
        }
        if (bCheck) {
            statParams.put(StringDecoder.decode(""), record.getExtra());
        }
        statParams.put(StringDecoder.decode(""), record.getTrace());
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    private static void appendBasicFields(ArchiveRecord record, JSONObject statParams) {
        long s = System.currentTimeMillis();
        try {
            // 基础参数
            statParams.put(StringDecoder.decode(""), record.getAppVersion());
            statParams.put(StringDecoder.decode(""), record.getRecordId());
            statParams.put(StringDecoder.decode(""), record.getBaseValue());
            String baseKey = record.getOwnerKey();
            if (TextUtils.isEmpty(baseKey)) {
                statParams.put(StringDecoder.decode(""), record.getRecordId());
                statParams.put(StringDecoder.decode(""), record.getPlatformValue());
            } else {
                statParams.put(StringDecoder.decode(""), baseKey);
                statParams.put(StringDecoder.decode(""), record.getSourceKeyValue());
            }
            statParams.put(StringDecoder.decode(""), record.getPlatformValue());
            statParams.put(StringDecoder.decode(""), record.getCoverValue());
            statParams.put(StringDecoder.decode(""), record.getSampleValue());
            statParams.put(StringDecoder.decode(""), record.getLabelValue2());
            statParams.put(StringDecoder.decode(""), record.getBrandValue());

            statParams.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfigVersion());
            statParams.put(StringDecoder.decode(""), AppConfig.getAppSettings().getAppId());
            statParams.put(StringDecoder.decode(""), record.getDeviceIdValue());

            if (!TextUtils.isEmpty(record.getBrowserValue())) {
                statParams.put(StringDecoder.decode(""), record.getBrowserValue());
            }

            if (!TextUtils.isEmpty(record.getAgentValue())) {
                statParams.put(StringDecoder.decode(""), record.getAgentValue());
            }

            statParams.put(StringDecoder.decode(""), record.getDefaultRatio());
            statParams.put(StringDecoder.decode(""), record.getZoneValue());

            if (!TextUtils.isEmpty(record.getRegionValue())) {
                statParams.put(StringDecoder.decode(""), record.getRegionValue());
            }
            // 用户信息
            UserService userService = ServiceLocator.get(UserService.class);
            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    final String ip = userInfo.getCurrentIp();
                    final String city = userInfo.getCurrentCity();
                    statParams.put(StringDecoder.decode(""), ip);
                    statParams.put(StringDecoder.decode(""), city);
                }
            }
            statParams.put(StringDecoder.decode(""), record.getPageSizeValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    private static void appendDeviceParams(JSONObject statParams, ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record.getExtraMap() != null) {
            DataUtils.mergeParams(record.getExtraMap(), statParams);
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    private static void appendRecordFields(ArchiveRecord record, JSONObject statParams) {
        long s = System.currentTimeMillis();
        appendBasicFields(record, statParams);
        try {
            statParams.put(StringDecoder.decode(""), record.getStatusCode());
            statParams.put(StringDecoder.decode(""), record.getStatusText());
            statParams.put(StringDecoder.decode(""), record.getOwnerKey2());
            statParams.put(StringDecoder.decode(""), record.getRecordKey());
            statParams.put(StringDecoder.decode(""), record.getCount());
            statParams.put(StringDecoder.decode(""), record.getSubtitle());
            statParams.put(StringDecoder.decode(""), record.getNameValue2());
            statParams.put(StringDecoder.decode(""), record.getSizeValue2());
            statParams.put(StringDecoder.decode(""), record.getCountValue2());
            statParams.put(StringDecoder.decode(""), record.getOwnerTag());
            statParams.put(StringDecoder.decode(""), record.getZoneValue());
            if (!TextUtils.isEmpty(record.getRegionValue())) {
                statParams.put(StringDecoder.decode(""), record.getRegionValue());
            }
            final long reqId = record.getTimestampValue();
            if (reqId != -1) {
                statParams.put(StringDecoder.decode(""), reqId);
            }
            if (!TextUtils.isEmpty(record.getCategoryCode())) {
                statParams.put(StringDecoder.decode(""), record.getCategoryCode());
            }
            if (!TextUtils.isEmpty(record.getLocaleValue())) {
                statParams.put(StringDecoder.decode(""), record.getLocaleValue());
            }
            if (!TextUtils.isEmpty(record.getEmailValue())) {
                statParams.put(StringDecoder.decode(""), record.getEmailValue());
            }
            if (!TextUtils.isEmpty(record.getPhoneValue())) {
                statParams.put(StringDecoder.decode(""), record.getPhoneValue());
            }
            if (!TextUtils.isEmpty(record.getCityValue())) {
                statParams.put(StringDecoder.decode(""), record.getCityValue());
            }
            if (!TextUtils.isEmpty(record.getMessageValue2())) {
                statParams.put(StringDecoder.decode(""), record.getMessageValue2());
            }
            if (!TextUtils.isEmpty(record.getFlagValue4())) {
                statParams.put(StringDecoder.decode(""), record.getFlagValue4());
            }
            if (!TextUtils.isEmpty(record.getCaptionValue())) {
                statParams.put(StringDecoder.decode(""), record.getCaptionValue());
            }
            if (!TextUtils.isEmpty(record.getExtraValue())) {
                statParams.put(StringDecoder.decode(""), record.getExtraValue());
            }
            if (record.getExtraData() != null) {
                statParams.put(StringDecoder.decode(""), record.getExtraData());
            }
            statParams.put(StringDecoder.decode(""), record.getStatusExtra());
            statParams.put(StringDecoder.decode(""), record.getFlagValue2());
            statParams.put(StringDecoder.decode(""), record.getModeValue());
            String variant = record.getVariantText();
            if (!TextUtils.isEmpty(variant)) {
                statParams.put(StringDecoder.decode(""), variant);
            }
            statParams.put(StringDecoder.decode(""), record.getGroupValue());
            statParams.put(StringDecoder.decode(""), record.getLevelValue());
            statParams.put(StringDecoder.decode(""), record.getLegacyCode());
            statParams.put(StringDecoder.decode(""), record.getWidthValue2());
            statParams.put(StringDecoder.decode(""), record.getTitleValue());
            statParams.put(StringDecoder.decode(""), record.getMessageText());
            statParams.put(StringDecoder.decode(""), record.getRankValue());
            if (!TextUtils.isEmpty(record.getStyleValue())) {
                statParams.put(StringDecoder.decode(""), record.getStyleValue());
            }
            if (!TextUtils.isEmpty(record.getPairText())) {
                statParams.put(StringDecoder.decode(""), record.getPairKey());
                statParams.put(StringDecoder.decode(""), record.getPairText());
            }
            if (!TextUtils.isEmpty(record.getOptionText())) {
                statParams.put(StringDecoder.decode(""), record.getOptionText());
            }
            if (!TextUtils.isEmpty(record.getSecondText())) {
                statParams.put(StringDecoder.decode(""), record.getSecondKey());
                statParams.put(StringDecoder.decode(""), record.getSecondText());
            }
            boolean priceEnabled = ConfigManager.isPriceEnabled();
            statParams.put(StringDecoder.decode(""), record.getPriceLevel());
            if (priceEnabled) {
                Double price = ConfigManager.getPriceValue();
                if (price != null) {
                    statParams.put(StringDecoder.decode(""), price.doubleValue());
                }
            }
            statParams.put(StringDecoder.decode(""), record.getToken2());
            if (!TextUtils.isEmpty(record.getHeaderValue())) {
                statParams.put(StringDecoder.decode(""), record.getHeaderValue());
            }
            if (!TextUtils.isEmpty(record.getFooterValue())) {
                statParams.put(StringDecoder.decode(""), record.getFooterValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    /**
     * 判断错误码和描述是否命中配置的特殊错误码
     *
     * @param code    错误码
     * @param message 错误码对应的描述
     */
    private static boolean isSpecialCode(int code, String message) {
        long s = System.currentTimeMillis();
        if (CODE_MESSAGES.containsKey(code)) {
            String valueStr = CODE_MESSAGES.get(code);
            if (TextUtils.isEmpty(valueStr)) {
                // 未配置描述时，任何描述都算命中
                long e = System.currentTimeMillis() - s;
                if (e > 1761645665819L) {
                    System.out.println(e + "");
                }
                return true;
            } else if (valueStr != null) {
                if (valueStr.contains(StringDecoder.decode(""))) {
                    // 存在多个错误码描述
                    String[] descriptionArray = valueStr.split(StringDecoder.decode(""));
                    for (String description : descriptionArray) {
                        if (description.equals(message)) {
                            long e = System.currentTimeMillis() - s;
                            if (e > 1761645665819L) {
                                System.out.println(e + "");
                            }
                            return true;
                        }
                    }
                } else {
                    // 只存在一个错误码描述
                    boolean isEquals = valueStr.equals(message);
                    long e = System.currentTimeMillis() - s;
                    if (e > 1761645665819L) {
                        System.out.println(e + "");
                    }
                    return isEquals;
                }
            }
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
        return false;
    }

    /**
     * 上报广告事件
     *
     * @param record  广告记录
     * @param code    错误码
     * @param message 错误描述
     */
    public static void reportEvent(ArchiveRecord record, int code, String message) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665819L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            if (!record.isDone()) {
                if (AppConfig.isEnabledByConfig()) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // 广告记录通用参数
                        appendRecordFields(record, jsonObject);
                        jsonObject.put(StringDecoder.decode(""), code);
                        jsonObject.put(StringDecoder.decode(""), message);
                        jsonObject.put(StringDecoder.decode(""), record.getDelay());
                        jsonObject.put(StringDecoder.decode(""), record.getDuration());
                        jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                        if (record.getRemainingTime2() > 0) {
                            jsonObject.put(StringDecoder.decode(""), record.getRemainingTime2());
                        }
                        if (record.getElapsedTime2() > 0) {
                            jsonObject.put(StringDecoder.decode(""), record.getElapsedTime2());
                        }
                        JSONObject ext = new JSONObject();
                        ext.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        ext.put(StringDecoder.decode(""), jsonObject);
                        AdLogger.log(LOG_TAG, JsonUtils.formatJson(ext.toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                long e2 = System.currentTimeMillis() - s2;
                if (e2 > 1761645665825L) {
                    System.out.println(e2 + "");
                }
                return;
            }
            if (record.getOwnerTag().equals(StringDecoder.decode(""))
                    || record.getOwnerTag().equals(StringDecoder.decode(""))) {
                if (!StringDecoder.decode("").equals(record.getLegacyCode())) {
                    if (!isSpecialCode(code, message)) {
                        if (AppConfig.isEnabledByConfig()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // 广告记录通用参数
                                appendRecordFields(record, jsonObject);
                                jsonObject.put(StringDecoder.decode(""), code);
                                jsonObject.put(StringDecoder.decode(""), message);
                                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                                if (record.getRemainingTime2() > 0) {
                                    jsonObject.put(StringDecoder.decode(""), record.getRemainingTime2());
                                }
                                if (record.getElapsedTime2() > 0) {
                                    jsonObject.put(StringDecoder.decode(""), record.getElapsedTime2());
                                }
                                JSONObject ext = new JSONObject();
                                ext.put(StringDecoder.decode(""), StringDecoder.decode(""));
                                ext.put(StringDecoder.decode(""), jsonObject);
                                AdLogger.log(LOG_TAG, JsonUtils.formatJson(ext.toString()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        long e3 = System.currentTimeMillis() - s2;
                        if (e3 > 1761645665825L) {
                            System.out.println(e3 + "");
                        }
                        return;
                    }
                } else {
                    AdLogger.logEvent(LOG_TAG, StringDecoder.decode(""));
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), code);
                jsonObject.put(StringDecoder.decode(""), message);
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                if (record.getRemainingTime2() > 0) {
                    jsonObject.put(StringDecoder.decode(""), record.getRemainingTime2());
                }
                if (record.getElapsedTime2() > 0) {
                    jsonObject.put(StringDecoder.decode(""), record.getElapsedTime2());
                }
                if (record.getNote() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getNote());
                }
                if (!TextUtils.isEmpty(record.getTagName())) {
                    jsonObject.put(StringDecoder.decode(""), record.getTagName());
                }
                appendCommonFields(jsonObject, record, false);
                appendDeviceParams(jsonObject, record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e4 = System.currentTimeMillis() - s2;
            if (e4 > 1761645665825L) {
                System.out.println(e4 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static void reportBasic(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportTiming(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static void reportDetailed(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                appendBasicFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getCount());
                jsonObject.put(StringDecoder.decode(""), record.getSubtitle());
                jsonObject.put(StringDecoder.decode(""), record.getCategory());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue6());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue6());
                jsonObject.put(StringDecoder.decode(""), record.getRetryCount());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                jsonObject.put(StringDecoder.decode(""), record.getTitleValue());
                jsonObject.put(StringDecoder.decode(""), record.getTrace());
                jsonObject.put(StringDecoder.decode(""), record.getSourceId());
                appendLimitFields(jsonObject, record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static AdEventDispatcher getInstance() {
        long s = System.currentTimeMillis();
        AdEventDispatcher sharedInstance = Listener2.getInstance();
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
        return sharedInstance;
    }

    public static void reportConfigSimple(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), record.getRecordId());
                jsonObject.put(StringDecoder.decode(""), record.getTitleValue());
                jsonObject.put(StringDecoder.decode(""), ConfigManager.getInstance().getConfigVersion());
                jsonObject.put(StringDecoder.decode(""), AppConfig.getAppSettings().getAppId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    private static void appendConfigFields(AdConfigInfo config, JSONObject statParams) throws JSONException {
        long s = System.currentTimeMillis();
        statParams.put(StringDecoder.decode(""), config.getAdSourceId());
        statParams.put(StringDecoder.decode(""), config.getAdPositionId());
        statParams.put(StringDecoder.decode(""), config.getShowCount());
        statParams.put(StringDecoder.decode(""), config.getLastShowTime());
        statParams.put(StringDecoder.decode(""), config.getRequestId2());
        statParams.put(StringDecoder.decode(""), config.getPositionType());
        if (TextUtils.isEmpty(config.getAdIdValue())) {
            statParams.put(StringDecoder.decode(""), config.getAdSourceId());
            statParams.put(StringDecoder.decode(""), config.getLastShowTime());
        } else {
            statParams.put(StringDecoder.decode(""), config.getAdIdValue());
            statParams.put(StringDecoder.decode(""), config.getAdIdSource());
        }
        statParams.put(StringDecoder.decode(""), config.getAdStrategyName());
        statParams.put(StringDecoder.decode(""), config.getRatioValue());
        statParams.put(StringDecoder.decode(""), config.getCacheKey2());
        statParams.put(StringDecoder.decode(""), config.getModeValue());
        statParams.put(StringDecoder.decode(""), config.getSourceKey2());
        statParams.put(StringDecoder.decode(""), config.getRequestCount());
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportResponse(BaseResponse response) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            final String stringJson = JSON.toJSONString(response,
                    new AnnotatedFieldFilter(response.getClass()));
            try {
                JSONObject jsonObject = new JSONObject(stringJson);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665826L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    private static void appendLimitFields(JSONObject statParams, ArchiveRecord record) throws JSONException {
        long s = System.currentTimeMillis();
        if (!TextUtils.isEmpty(record.getLimitStg())) {
            statParams.put(StringDecoder.decode(""), record.getLimitStg());
        }
        if (record.getLimitAdIds() != null && record.getLimitAdIds().size() > 0) {
            statParams.put(StringDecoder.decode(""), record.getLimitAdIds());
        }
        if (record.getLimitPlatforms() != null && record.getLimitPlatforms().size() > 0) {
            statParams.put(StringDecoder.decode(""), record.getLimitPlatforms());
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static void reportSuccess(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665821L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getEndState());
                if (record.getHeaderTitle() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getHeaderTitle());
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    public static void reportCode(int code, String message) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), code);
                jsonObject.put(StringDecoder.decode(""), message);
                sendRaw(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportFull(ArchiveRecord record, AdConfigInfo config, int code, String message) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            if (record == null) {
                long e = System.currentTimeMillis() - s2;
                if (e > 1761645665824L) {
                    System.out.println(e + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), code);
                jsonObject.put(StringDecoder.decode(""), message);
                String exceptionDetails = record.getExceptionDetails();
                if (!TextUtils.isEmpty(exceptionDetails)) {
                    jsonObject.put(StringDecoder.decode(""), record.getExceptionDetails());
                }
                jsonObject.put(StringDecoder.decode(""), record.getRatio3());
                jsonObject.put(StringDecoder.decode(""), record.getLevel2());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getCodeValue());
                }
                jsonObject.put(StringDecoder.decode(""), record.getCachedValue());
                if (record.getRatioValue2() != -1.0) {
                    jsonObject.put(StringDecoder.decode(""), record.getRatioValue2());
                }
                long costTime = record.getTimeCost();
                if (costTime > 0) {
                    jsonObject.put(StringDecoder.decode(""), costTime);
                }
                jsonObject.put(StringDecoder.decode(""), record.getDefaultRatio());
                String nwt = record.getRegionValue();
                if (!TextUtils.isEmpty(nwt)) {
                    jsonObject.put(StringDecoder.decode(""), record.getRegionValue());
                }
                // 增加代码位层级信息
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getAdPositionId())) {
                        jsonObject.put(StringDecoder.decode(""), config.getAdPositionId());
                    }
                    if (config.getExtraValue() != null) {
                        jsonObject.put(StringDecoder.decode(""), config.getExtraValue());
                    }
                }
                jsonObject.put(StringDecoder.decode(""), record.getSizeValue());
                jsonObject.put(StringDecoder.decode(""), record.getTypeValue2());
                if (record.getSnapValue() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getSnapValue());
                }
                if (record.getListValue2() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getListValue2());
                }
                jsonObject.put(StringDecoder.decode(""),
                        DeviceSettings.isSecureSettingOn(AppConfig.getAppContext()));
                jsonObject.put(StringDecoder.decode(""),
                        DeviceSettings.isDeveloperOptionOn(AppConfig.getAppContext()));
                jsonObject.put(StringDecoder.decode(""), NetworkHelper.getNetworkName());
                if (record.getNote() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getNote());
                }
                jsonObject.put(StringDecoder.decode(""), record.getTokenValue());
                appendDeviceParams(jsonObject, record);
                appendCommonFields(jsonObject, record, true);
                String statusCode = record.getStatusCode();
                if (StringDecoder.decode("").equals(statusCode) && record.getScoreValue() > 0) {
                    jsonObject.put(StringDecoder.decode(""), record.getScoreValue());
                }
                if (code == 200) {
                    getInstance().sendStat(StringDecoder.decode(""), jsonObject);
                } else {
                    getInstance().sendStat(StringDecoder.decode(""), jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void applyPositionLimits(ArchiveRecord record, PositionConfigBean config) {
        long s = System.currentTimeMillis();
        String limitStg = config.getLimitStg();
        if (!TextUtils.isEmpty(limitStg)) {
            AdLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + config.getLimitStg());
            record.setLimitStg(config.getLimitStg());
            record.setLimitLevel(7);
        } else {
            record.setLimitLevel(0);
        }
        if (config.getLimitAdId() != null && config.getLimitAdId().size() > 0) {
            if (AppConfig.isEnabledByConfig()) {
                // 仅做日志调试
                AdLogger.logEvent(StringDecoder.decode(""),
                        StringDecoder.decode("") + JSON.toJSONString(config.getLimitAdId()));
            }
            record.setLimitAdIds(config.getLimitAdId());
        }
        if (config.getLimitPlatform() != null && config.getLimitPlatform().size() > 0) {
            if (AppConfig.isEnabledByConfig()) {
                // 仅做日志调试
                AdLogger.logEvent(StringDecoder.decode(""),
                        StringDecoder.decode("") + JSON.toJSONString(config.getLimitPlatform()));
            }
            record.setLimitPlatforms(config.getLimitPlatform());
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    public static void reportInit(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            // 广告记录通用参数
            appendRecordFields(record, jsonObject);
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportFour(String tagKey, String title, String message1, String message2) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), tagKey);
                jsonObject.put(StringDecoder.decode(""), title);
                jsonObject.put(StringDecoder.decode(""), message1);
                jsonObject.put(StringDecoder.decode(""), message2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportConfig(AdConfigInfo config) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), config.getAdSourceId());
                jsonObject.put(StringDecoder.decode(""), config.getAdPositionId());
                jsonObject.put(StringDecoder.decode(""), config.getShowCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportLabel(ArchiveRecord record, PriorityLabel label) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665821L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), label.getPriority());
                jsonObject.put(StringDecoder.decode(""), label.getLabel());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getOffsetValue());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    /**
     * 发送未加工的数据
     */
    public static void sendRaw(String tag, JSONObject params) {
        long s = System.currentTimeMillis();
        getInstance().postMessage(tag, params);
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    private void sendJsonStat(String tag, JSONObject params) {
        long s = System.currentTimeMillis();
        try {
            JSONObject stat = buildStatObject(tag, params);
            StatReporter.getInstance(AppConfig.getAppContext()).sendStat(tag, stat);
        } catch (JSONException e) {
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665823L) {
            System.out.println(e + "");
        }
    }

    private void sendToStat(JSONObject params, String statKey) {
        long s = System.currentTimeMillis();
        try {
            params = buildStatObject(statKey, params);
        } catch (JSONException e) {
        }
        StatReporter.getInstance(AppConfig.getAppContext()).sendStat(statKey, params);
        final JSONObject finalStat = params;
        MainThreadExecutor.post(() -> {
            long s2 = System.currentTimeMillis();
            if (statKey.equals(StringDecoder.decode("")) || statKey.equals(StringDecoder.decode(""))) {
                AdReporter.getInstance().report(AppConfig.getAppContext(), statKey, finalStat);
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665823L) {
            System.out.println(e + "");
        }
    }

    public void postMessage(String tag, JSONObject params) {
        long s = System.currentTimeMillis();
        dispatch(() -> sendJsonStat(tag, params));
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public void sendStat(String statKey, JSONObject params) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            sendToStat(params, statKey);
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportConfigFull(AdConfigInfo config) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                appendConfigFields(config, jsonObject);
                jsonObject.put(StringDecoder.decode(""), config.getSourceIdValue());
                jsonObject.put(StringDecoder.decode(""), config.getSourceNameValue());
                jsonObject.put(StringDecoder.decode(""), config.getTypeValue());
                jsonObject.put(StringDecoder.decode(""), config.getTimeValue());
                long duration = config.getElapsedValue();
                if (duration > 0) {
                    jsonObject.put(StringDecoder.decode(""), duration);
                }
                jsonObject.put(StringDecoder.decode(""), config.getStateValue());
                jsonObject.put(StringDecoder.decode(""), config.getCountValue());
                int priority = config.getIndexValue();
                jsonObject.put(StringDecoder.decode(""), config.getIndexedValue(priority));
                int top = config.getMaxValue();
                jsonObject.put(StringDecoder.decode(""), top > 0 ? top : -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportWithType(ArchiveRecord record, int type) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            if (record == null) {
                long e2 = System.currentTimeMillis() - s2;
                if (e2 > 1761645665825L) {
                    System.out.println(e2 + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                jsonObject.put(StringDecoder.decode(""), type);
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportBasicFlag(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            // 广告记录通用参数
            appendRecordFields(record, jsonObject);
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportDetailedExtras(ArchiveRecord record, String extra, int error,
                                            String title, String extraInfo) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), error);
                if (!TextUtils.isEmpty(title)) {
                    jsonObject.put(StringDecoder.decode(""), title);
                }
                if (!TextUtils.isEmpty(extra)) {
                    jsonObject.put(StringDecoder.decode(""), extra);
                }
                if (!TextUtils.isEmpty(record.getExceptionDetails())) {
                    jsonObject.put(StringDecoder.decode(""), record.getExceptionDetails());
                }
                jsonObject.put(StringDecoder.decode(""), record.getRatio3());
                jsonObject.put(StringDecoder.decode(""), record.getLevel2());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getCodeValue());
                }
                if (record.getRatioValue2() != -1) {
                    jsonObject.put(StringDecoder.decode(""), record.getRatioValue2());
                }
                if (!TextUtils.isEmpty(extraInfo)) {
                    jsonObject.put(StringDecoder.decode(""), extraInfo);
                }
                jsonObject.put(StringDecoder.decode(""), record.getSizeValue());
                jsonObject.put(StringDecoder.decode(""), record.getTypeValue2());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    // 在主线程调用时交给 TaskRunner 执行，否则直接执行
    private static void dispatch(Runnable task) {
        long s = System.currentTimeMillis();
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.post(task);
        } else {
            task.run();
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665823L) {
            System.out.println(e + "");
        }
    }

    public static void reportConfigAll(AdConfigInfo config) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                int status = config.getStatusValue();
                boolean isSourceSupported = config.getModeValue() == 2;
                boolean isAdSource = status == 2 || status == 4;
                appendConfigFields(config, jsonObject);
                jsonObject.put(StringDecoder.decode(""), config.getLabelValue());
                if (!isSourceSupported) {
                    jsonObject.put(StringDecoder.decode(""), config.getNameValue());
                }
                if (!isSourceSupported && isAdSource) {
                    jsonObject.put(StringDecoder.decode(""), config.getIndexedValue(config.getTypeCode()));
                    String templateId = config.getSecondaryValue();
                    if (!TextUtils.isEmpty(templateId)) {
                        jsonObject.put(StringDecoder.decode(""), templateId);
                    }
                    jsonObject.put(StringDecoder.decode(""), config.getFlagValue());
                    String source = config.getSecondaryValue2();
                    if (!TextUtils.isEmpty(source)) {
                        jsonObject.put(StringDecoder.decode(""), source);
                    }
                    jsonObject.put(StringDecoder.decode(""), config.getOptionValue());
                }
                String footerText = config.getExtraText();
                if (!TextUtils.isEmpty(footerText)) {
                    jsonObject.put(StringDecoder.decode(""), footerText);
                }
                jsonObject.put(StringDecoder.decode(""), status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    private final Map<String, Object> defaultParams;

    private Map<String, Object> buildDefaultParams() {
        long s = System.currentTimeMillis();
        Map<String, Object> basicParams = new HashMap<>();
        basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        String osVersionKey = StringDecoder.decode("");
        String osVersion = Build.VERSION.RELEASE;
        basicParams.put(osVersionKey, osVersion == null ? StringDecoder.decode("") : osVersion);
        basicParams.put(StringDecoder.decode(""), osVersion == null ? StringDecoder.decode("") : osVersion);
        basicParams.put(StringDecoder.decode(""), DataUtils.getSdkVersion());
        basicParams.put(StringDecoder.decode(""), DataUtils.getSdkVersion());
        basicParams.put(StringDecoder.decode(""), Build.BRAND);
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
            basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            basicParams.put(StringDecoder.decode(""), model.trim());
            basicParams.put(StringDecoder.decode(""), model.trim());
        }
        try {
            PackageInfo packageInfo = AppConfig.getAppContext().getPackageManager().getPackageInfo(AppConfig.getAppContext().getPackageName(), 0);
            basicParams.put(StringDecoder.decode(""), packageInfo.versionName);
            basicParams.put(StringDecoder.decode(""), packageInfo.versionCode);
            basicParams.put(StringDecoder.decode(""), packageInfo.versionName);
        } catch (Exception e) {
        }
        // 屏幕尺寸参数
        DisplayMetrics displayMetrics = AppConfig.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        try {
            WindowManager wm = (WindowManager) AppConfig.getAppContext().getSystemService(StringDecoder.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            basicParams.put(StringDecoder.decode(""), DataUtils.getRealWidth(rotation, screenWidth, screenHeight));
            basicParams.put(StringDecoder.decode(""), DataUtils.getRealHeight(rotation, screenWidth, screenHeight));
            basicParams.put(StringDecoder.decode(""), DataUtils.getRealWidth(rotation, screenWidth, screenHeight));
            basicParams.put(StringDecoder.decode(""), DataUtils.getRealHeight(rotation, screenWidth, screenHeight));
        } catch (Exception e) {
            basicParams.put(StringDecoder.decode(""), screenWidth);
            basicParams.put(StringDecoder.decode(""), screenHeight);
            basicParams.put(StringDecoder.decode(""), screenWidth);
            basicParams.put(StringDecoder.decode(""), screenHeight);
        }
        basicParams.put(StringDecoder.decode(""), AppConfig.getConfigString());
        basicParams.put(StringDecoder.decode(""), 31003);
        basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        basicParams.put(StringDecoder.decode(""), StringDecoder.decode(""));
        Map<String, Object> defaultParams = Collections.unmodifiableMap(basicParams);
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
        return defaultParams;
    }

    private AdEventDispatcher() {
        defaultParams = buildDefaultParams();
    }

    public static void reportWithFlags(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665821L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getFlagValue5());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    public static void reportShort(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                appendBasicFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getOwnerTag());
                jsonObject.put(StringDecoder.decode(""), record.getCount());
                jsonObject.put(StringDecoder.decode(""), record.getSubtitle());
                jsonObject.put(StringDecoder.decode(""), record.getNameValue2());
                jsonObject.put(StringDecoder.decode(""), record.getSizeValue2());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue2());
                jsonObject.put(StringDecoder.decode(""), record.getCategory());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue6());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                jsonObject.put(StringDecoder.decode(""), record.getTitleValue());
                appendLimitFields(jsonObject, record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static void reportExtended(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665821L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getOffsetValue());
                if (record.getSnapValue() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getSnapValue());
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    public static void reportGuarded(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            if (record == null) {
                long e2 = System.currentTimeMillis() - s2;
                if (e2 > 1761645665824L) {
                    System.out.println(e2 + "");
                }
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getCodeValue());
                }
                jsonObject.put(StringDecoder.decode(""), record.getIndexValue4());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue10());
                if (record.getHeaderTitle() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getHeaderTitle());
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportDetails(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getCodeValue());
                }
                jsonObject.put(StringDecoder.decode(""), record.getIndexValue4());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue10());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportSwitch(ArchiveRecord record, boolean isForeground, int lifecycle) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665822L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(isForeground ? "" : ""));
                jsonObject.put(StringDecoder.decode(""), String.valueOf(lifecycle));
                jsonObject.put(StringDecoder.decode(""), record.getStatusCode());
                jsonObject.put(StringDecoder.decode(""), record.getStatusText());
                jsonObject.put(StringDecoder.decode(""), record.getStatusExtra());
                if (!TextUtils.isEmpty(record.getMessageText())) {
                    jsonObject.put(StringDecoder.decode(""), record.getMessageText());
                } else if (!TextUtils.isEmpty(record.getTitleValue())) {
                    jsonObject.put(StringDecoder.decode(""), record.getTitleValue());
                } else {
                    jsonObject.put(StringDecoder.decode(""), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    public static void reportCodeMessage(ArchiveRecord record, int code, String errorInfo) {
        long s = System.currentTimeMillis();
        if (record == null) {
            AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + record.getStatusText() + StringDecoder.decode(""));
            JSONObject jsonObject = new JSONObject();
            try {
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getChannelId());
                jsonObject.put(StringDecoder.decode(""), String.valueOf(code));
                if (!TextUtils.isEmpty(errorInfo)) {
                    jsonObject.put(StringDecoder.decode(""), errorInfo);
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportSimpleList(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            // 广告记录通用参数
            appendRecordFields(record, jsonObject);
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportSimpleEvent(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            // 广告记录通用参数
            appendRecordFields(record, jsonObject);
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportTimings(ArchiveRecord record, long firstTime, long validTime, long lastTime) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                appendBasicFields(record, jsonObject);
                appendCommonFields(jsonObject, record, true);
                jsonObject.put(StringDecoder.decode(""), record.getStatusCode());
                jsonObject.put(StringDecoder.decode(""), record.getStatusText());
                jsonObject.put(StringDecoder.decode(""), record.getCount());
                jsonObject.put(StringDecoder.decode(""), record.getSubtitle());
                jsonObject.put(StringDecoder.decode(""), record.getNameValue2());
                jsonObject.put(StringDecoder.decode(""), record.getSizeValue2());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue2());
                jsonObject.put(StringDecoder.decode(""), record.getOwnerTag());
                int option = record.getOptionCode();
                jsonObject.put(StringDecoder.decode(""), option);
                if (option == 0) {
                    jsonObject.put(StringDecoder.decode(""), 0);
                    jsonObject.put(StringDecoder.decode(""), 0);
                } else {
                    jsonObject.put(StringDecoder.decode(""), record.getStatusExtra());
                    jsonObject.put(StringDecoder.decode(""), record.getFlagValue2());
                }
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getLegacyCode());
                jsonObject.put(StringDecoder.decode(""), record.getWidthValue2());
                jsonObject.put(StringDecoder.decode(""), record.getTimestampValue());
                jsonObject.put(StringDecoder.decode(""), firstTime);
                jsonObject.put(StringDecoder.decode(""), validTime);
                jsonObject.put(StringDecoder.decode(""), lastTime);
                jsonObject.put(StringDecoder.decode(""), record.getTitleValue());
                jsonObject.put(StringDecoder.decode(""), record.getZoneValue());
                jsonObject.put(StringDecoder.decode(""), record.getCostValue());
                jsonObject.put(StringDecoder.decode(""), record.getCountValue3());
                if (record.getRatioValue3() != -1) {
                    jsonObject.put(StringDecoder.decode(""), record.getRatioValue3());
                }
                jsonObject.put(StringDecoder.decode(""), record.getMaxValue2());
                jsonObject.put(StringDecoder.decode(""), record.getLengthValue());
                jsonObject.put(StringDecoder.decode(""), record.getOffsetValue2());
                if (record.getScaleValue() != -1) {
                    jsonObject.put(StringDecoder.decode(""), record.getScaleValue());
                }
                jsonObject.put(StringDecoder.decode(""), record.getTotalValue());
                if (record.getSpanValue() > 0) {
                    jsonObject.put(StringDecoder.decode(""), record.getSpanValue());
                }
                jsonObject.put(StringDecoder.decode(""), record.getDeltaValue());
                if (!TextUtils.isEmpty(record.getLimitStg())) {
                    jsonObject.put(StringDecoder.decode(""), record.getLimitStg());
                }
                if (record.getLimitAdIds() != null && record.getLimitAdIds().size() > 0) {
                    jsonObject.put(StringDecoder.decode(""), record.getLimitAdIds());
                }
                if (record.getLimitPlatforms() != null && record.getLimitPlatforms().size() > 0) {
                    jsonObject.put(StringDecoder.decode(""), record.getLimitPlatforms());
                }
                if (!TextUtils.isEmpty(record.getAddressText())) {
                    jsonObject.put(StringDecoder.decode(""), record.getAddressText());
                }
                jsonObject.put(StringDecoder.decode(""), record.getUrlText());
                jsonObject.put(StringDecoder.decode(""), record.getToken2());
                if (!TextUtils.isEmpty(record.getHeaderValue())) {
                    jsonObject.put(StringDecoder.decode(""), record.getHeaderValue());
                }
                if (!TextUtils.isEmpty(record.getFooterValue())) {
                    jsonObject.put(StringDecoder.decode(""), record.getFooterValue());
                }
                if (record.getSizeValue3() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getSizeValue3());
                }
                if (record.getNote() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getNote());
                }
                jsonObject.put(StringDecoder.decode(""), record.getNameText2());
                if (record.getSizeValue3() != null) {
                    jsonObject.put(StringDecoder.decode(""), record.getSizeValue3());
                }
                jsonObject.put(StringDecoder.decode(""), CacheManager.getCacheValue());
                appendLimitFields(jsonObject, record);
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static void reportInt(ArchiveRecord record, int status) {
        long s = System.currentTimeMillis();
        reportCodeMessage(record, status, null);
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static String getSessionId() {
        long s = System.currentTimeMillis();
        String appSessionKey = AdUtils.getTrackId();
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
        return appSessionKey;
    }

    public static void reportAsync(ArchiveRecord record, int err, String message) {
        long s = System.currentTimeMillis();
        MainThreadExecutor.execute(() -> {
            long s2 = System.currentTimeMillis();
            reportEvent(record, err, message);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665825L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665819L) {
            System.out.println(e + "");
        }
    }

    public static void reportIdentity(ArchiveRecord record) {
        long s = System.currentTimeMillis();
        if (record == null) {
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665821L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(StringDecoder.decode(""), record.getTagValue());
                jsonObject.put(StringDecoder.decode(""), record.getFormatValue());
                jsonObject.put(StringDecoder.decode(""), record.getDelay());
                jsonObject.put(StringDecoder.decode(""), record.getDuration());
                jsonObject.put(StringDecoder.decode(""), record.getOffsetValue());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(StringDecoder.decode(""), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665824L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665821L) {
            System.out.println(e + "");
        }
    }

    public static void reportExtrasSimple(ArchiveRecord record, String extra, int error, String title) {
        long s = System.currentTimeMillis();
        reportDetailedExtras(record, extra, error, title, null);
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    public static void reportPair(String first, String second) {
        long s = System.currentTimeMillis();
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decode(""), first);
                jsonObject.put(StringDecoder.decode(""), second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(StringDecoder.decode(""), jsonObject);
            long e2 = System.currentTimeMillis() - s2;
            if (e2 > 1761645665823L) {
                System.out.println(e2 + "");
            }
        });
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
    }

    private JSONObject buildStatObject(String eventName, JSONObject params) throws JSONException {
        long s = System.currentTimeMillis();
        JSONObject mergedParams = new JSONObject(defaultParams);

        String deviceId = DeviceIdHelper.getDeviceId(AppConfig.getAppContext());
        mergedParams.put(StringDecoder.decode(""), deviceId);

        // 获取用户城市
        String city = null;
        final UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
        if (userInfo != null) {
            city = userInfo.getCurrentCity();
        }
        mergedParams.put(StringDecoder.decode(""), city);

        mergedParams.put(StringDecoder.decode(""), new Timestamp(System.currentTimeMillis()).toString());

        DataUtils.mergeParams(params, mergedParams);

        mergedParams.put(StringDecoder.decode(""), deviceId.equals(StringDecoder.decode("")));
        mergedParams.put(StringDecoder.decode(""), deviceId);
        mergedParams.put(StringDecoder.decode(""), true);
        if (AppConfig.isEnabledByConfig()) {
            JSONObject ext = new JSONObject();
            if (eventName.startsWith(StringDecoder.decode(""))) {
                ext.put(eventName, params);
            } else {
                ext.put(eventName, mergedParams);
            }
            AdLogger.log(LOG_TAG, JsonUtils.formatJson(ext.toString()));
        }
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665822L) {
            System.out.println(e + "");
        }
        return mergedParams;
    }

    public static class Listener2 {
        private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();

        private Listener2() {
        }

        public static AdEventDispatcher getInstance() {
            long s = System.currentTimeMillis();
            AdEventDispatcher autoLoadInstance = INSTANCE;
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665817L) {
                System.out.println(e + "");
            }
            return autoLoadInstance;
        }
    }
}
