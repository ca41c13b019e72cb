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

    public static String LOG_TAG = CipherStrings.decodeText("");

    // key: 错误码；value: 错误描述，可由多个描述拼接而成
    private static final Map<Integer, String> CODE_MESSAGES = new HashMap<>();

    static {
        CODE_MESSAGES.put(310001, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(40021, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(40006, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(40004, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(40003, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(20001, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(6000, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(5004, CipherStrings.decodeText(""));
        CODE_MESSAGES.put(200, "");
    }

    private static void appendCommonFields(JSONObject statParams, ArchiveRecord record, boolean bCheck) throws JSONException {
        long s = System.currentTimeMillis();
        if (!TextUtils.isEmpty(record.getCarrier())) {
            statParams.put(CipherStrings.decodeText(""), record.getCarrier());
        }
        if (record.getScore() >= 0) {
            statParams.put(CipherStrings.decodeText(""), record.getScore());
        }
        statParams.put(CipherStrings.decodeText(""), record.getCreatedTime());
        if (!TextUtils.isEmpty(record.getPlacement())) {
            statParams.put(CipherStrings.decodeText(""), record.getPlacement());
            statParams.put(CipherStrings.decodeText(""), record.getPlacementType());
        }
        if (!TextUtils.isEmpty(record.getSourceName())) {
            statParams.put(CipherStrings.decodeText(""), record.getSourceName());
        }
        if (!TextUtils.isEmpty(record.getSourceId())) {
            statParams.put(CipherStrings.decodeText(""), record.getSourceId());
        }
        if (bCheck) {
            statParams.put(CipherStrings.decodeText(""), record.getExtra());
        }
        statParams.put(CipherStrings.decodeText(""), record.getTrace());
        long e = System.currentTimeMillis() - s;
        if (e > 1761645665820L) {
            System.out.println(e + "");
        }
    }

    private static void appendBasicFields(ArchiveRecord record, JSONObject statParams) {
        long s = System.currentTimeMillis();
        try {
            // 基础参数
            statParams.put(CipherStrings.decodeText(""), record.getAppVersion());
            statParams.put(CipherStrings.decodeText(""), record.getRecordId());
            statParams.put(CipherStrings.decodeText(""), record.getBaseValue());
            String baseKey = record.getOwnerKey();
            if (TextUtils.isEmpty(baseKey)) {
                statParams.put(CipherStrings.decodeText(""), record.getRecordId());
                statParams.put(CipherStrings.decodeText(""), record.getPlatformValue());
            } else {
                statParams.put(CipherStrings.decodeText(""), baseKey);
                statParams.put(CipherStrings.decodeText(""), record.getSourceKeyValue());
            }
            statParams.put(CipherStrings.decodeText(""), record.getPlatformValue());
            statParams.put(CipherStrings.decodeText(""), record.getCoverValue());
            statParams.put(CipherStrings.decodeText(""), record.getSampleValue());
            statParams.put(CipherStrings.decodeText(""), record.getLabelValue2());
            statParams.put(CipherStrings.decodeText(""), record.getBrandValue());

            statParams.put(CipherStrings.decodeText(""), AdConfigManager.getInstance().getConfigVersion());
            statParams.put(CipherStrings.decodeText(""), AppConfig.getAppSettings().getAppId());
            statParams.put(CipherStrings.decodeText(""), record.getDeviceIdValue());

            if (!TextUtils.isEmpty(record.getBrowserValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getBrowserValue());
            }

            if (!TextUtils.isEmpty(record.getAgentValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getAgentValue());
            }

            statParams.put(CipherStrings.decodeText(""), record.getDefaultRatio());
            statParams.put(CipherStrings.decodeText(""), record.getZoneValue());

            if (!TextUtils.isEmpty(record.getRegionValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getRegionValue());
            }
            // 用户信息
            UserService userService = ServiceLocator.get(UserService.class);
            if (userService != null) {
                UserInfo userInfo = userService.getUserInfo();
                if (userInfo != null) {
                    final String ip = userInfo.getCurrentIp();
                    final String city = userInfo.getCurrentCity();
                    statParams.put(CipherStrings.decodeText(""), ip);
                    statParams.put(CipherStrings.decodeText(""), city);
                }
            }
            statParams.put(CipherStrings.decodeText(""), record.getPageSizeValue());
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
            statParams.put(CipherStrings.decodeText(""), record.getStatusCode());
            statParams.put(CipherStrings.decodeText(""), record.getStatusText());
            statParams.put(CipherStrings.decodeText(""), record.getOwnerKey2());
            statParams.put(CipherStrings.decodeText(""), record.getRecordKey());
            statParams.put(CipherStrings.decodeText(""), record.getCount());
            statParams.put(CipherStrings.decodeText(""), record.getSubtitle());
            statParams.put(CipherStrings.decodeText(""), record.getNameValue2());
            statParams.put(CipherStrings.decodeText(""), record.getSizeValue2());
            statParams.put(CipherStrings.decodeText(""), record.getCountValue2());
            statParams.put(CipherStrings.decodeText(""), record.getOwnerTag());
            statParams.put(CipherStrings.decodeText(""), record.getZoneValue());
            if (!TextUtils.isEmpty(record.getRegionValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getRegionValue());
            }
            final long reqId = record.getTimestampValue();
            if (reqId != -1) {
                statParams.put(CipherStrings.decodeText(""), reqId);
            }
            if (!TextUtils.isEmpty(record.getCategoryCode())) {
                statParams.put(CipherStrings.decodeText(""), record.getCategoryCode());
            }
            if (!TextUtils.isEmpty(record.getLocaleValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getLocaleValue());
            }
            if (!TextUtils.isEmpty(record.getEmailValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getEmailValue());
            }
            if (!TextUtils.isEmpty(record.getPhoneValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getPhoneValue());
            }
            if (!TextUtils.isEmpty(record.getCityValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getCityValue());
            }
            if (!TextUtils.isEmpty(record.getMessageValue2())) {
                statParams.put(CipherStrings.decodeText(""), record.getMessageValue2());
            }
            if (!TextUtils.isEmpty(record.getFlagValue4())) {
                statParams.put(CipherStrings.decodeText(""), record.getFlagValue4());
            }
            if (!TextUtils.isEmpty(record.getCaptionValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getCaptionValue());
            }
            if (!TextUtils.isEmpty(record.getExtraValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getExtraValue());
            }
            if (record.getExtraData() != null) {
                statParams.put(CipherStrings.decodeText(""), record.getExtraData());
            }
            statParams.put(CipherStrings.decodeText(""), record.getStatusExtra());
            statParams.put(CipherStrings.decodeText(""), record.getFlagValue2());
            statParams.put(CipherStrings.decodeText(""), record.getModeValue());
            String variant = record.getVariantText();
            if (!TextUtils.isEmpty(variant)) {
                statParams.put(CipherStrings.decodeText(""), variant);
            }
            statParams.put(CipherStrings.decodeText(""), record.getGroupValue());
            statParams.put(CipherStrings.decodeText(""), record.getLevelValue());
            statParams.put(CipherStrings.decodeText(""), record.getLegacyCode());
            statParams.put(CipherStrings.decodeText(""), record.getWidthValue2());
            statParams.put(CipherStrings.decodeText(""), record.getTitleValue());
            statParams.put(CipherStrings.decodeText(""), record.getMessageText());
            statParams.put(CipherStrings.decodeText(""), record.getRankValue());
            if (!TextUtils.isEmpty(record.getStyleValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getStyleValue());
            }
            if (!TextUtils.isEmpty(record.getPairText())) {
                statParams.put(CipherStrings.decodeText(""), record.getPairKey());
                statParams.put(CipherStrings.decodeText(""), record.getPairText());
            }
            if (!TextUtils.isEmpty(record.getOptionText())) {
                statParams.put(CipherStrings.decodeText(""), record.getOptionText());
            }
            if (!TextUtils.isEmpty(record.getSecondText())) {
                statParams.put(CipherStrings.decodeText(""), record.getSecondKey());
                statParams.put(CipherStrings.decodeText(""), record.getSecondText());
            }
            boolean priceEnabled = AdConfigManager.getPriceFloor() != null;
            statParams.put(CipherStrings.decodeText(""), record.getPriceLevel());
            if (priceEnabled) {
                Double price = AdConfigManager.getPriceFloor();
                if (price != null) {
                    statParams.put(CipherStrings.decodeText(""), price.doubleValue());
                }
            }
            statParams.put(CipherStrings.decodeText(""), record.getToken2());
            if (!TextUtils.isEmpty(record.getHeaderValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getHeaderValue());
            }
            if (!TextUtils.isEmpty(record.getFooterValue())) {
                statParams.put(CipherStrings.decodeText(""), record.getFooterValue());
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
                if (valueStr.contains(CipherStrings.decodeText(""))) {
                    // 存在多个错误码描述
                    String[] descriptionArray = valueStr.split(CipherStrings.decodeText(""));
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
                        jsonObject.put(CipherStrings.decodeText(""), code);
                        jsonObject.put(CipherStrings.decodeText(""), message);
                        jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                        jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                        jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                        if (record.getRemainingTime2() > 0) {
                            jsonObject.put(CipherStrings.decodeText(""), record.getRemainingTime2());
                        }
                        if (record.getElapsedTime2() > 0) {
                            jsonObject.put(CipherStrings.decodeText(""), record.getElapsedTime2());
                        }
                        JSONObject ext = new JSONObject();
                        ext.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                        ext.put(CipherStrings.decodeText(""), jsonObject);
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
            if (record.getOwnerTag().equals(CipherStrings.decodeText(""))
                    || record.getOwnerTag().equals(CipherStrings.decodeText(""))) {
                if (!CipherStrings.decodeText("").equals(record.getLegacyCode())) {
                    if (!isSpecialCode(code, message)) {
                        if (AppConfig.isEnabledByConfig()) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                // 广告记录通用参数
                                appendRecordFields(record, jsonObject);
                                jsonObject.put(CipherStrings.decodeText(""), code);
                                jsonObject.put(CipherStrings.decodeText(""), message);
                                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                                if (record.getRemainingTime2() > 0) {
                                    jsonObject.put(CipherStrings.decodeText(""), record.getRemainingTime2());
                                }
                                if (record.getElapsedTime2() > 0) {
                                    jsonObject.put(CipherStrings.decodeText(""), record.getElapsedTime2());
                                }
                                JSONObject ext = new JSONObject();
                                ext.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
                                ext.put(CipherStrings.decodeText(""), jsonObject);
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
                    AdLogger.logEvent(LOG_TAG, CipherStrings.decodeText(""));
                }
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // 广告记录通用参数
                appendRecordFields(record, jsonObject);
                jsonObject.put(CipherStrings.decodeText(""), code);
                jsonObject.put(CipherStrings.decodeText(""), message);
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                if (record.getRemainingTime2() > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getRemainingTime2());
                }
                if (record.getElapsedTime2() > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getElapsedTime2());
                }
                if (record.getNote() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getNote());
                }
                if (!TextUtils.isEmpty(record.getTagName())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getTagName());
                }
                appendCommonFields(jsonObject, record, false);
                appendDeviceParams(jsonObject, record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getCount());
                jsonObject.put(CipherStrings.decodeText(""), record.getSubtitle());
                jsonObject.put(CipherStrings.decodeText(""), record.getCategory());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue6());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue6());
                jsonObject.put(CipherStrings.decodeText(""), record.getRetryCount());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                jsonObject.put(CipherStrings.decodeText(""), record.getTitleValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getTrace());
                jsonObject.put(CipherStrings.decodeText(""), record.getSourceId());
                appendLimitFields(jsonObject, record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getRecordId());
                jsonObject.put(CipherStrings.decodeText(""), record.getTitleValue());
                jsonObject.put(CipherStrings.decodeText(""), AdConfigManager.getInstance().getConfigVersion());
                jsonObject.put(CipherStrings.decodeText(""), AppConfig.getAppSettings().getAppId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
        statParams.put(CipherStrings.decodeText(""), config.getAdSourceId());
        statParams.put(CipherStrings.decodeText(""), config.getAdPositionId());
        statParams.put(CipherStrings.decodeText(""), config.getShowCount());
        statParams.put(CipherStrings.decodeText(""), config.getLastShowTime());
        statParams.put(CipherStrings.decodeText(""), config.getRequestId2());
        statParams.put(CipherStrings.decodeText(""), config.getPositionType());
        if (TextUtils.isEmpty(config.getAdIdValue())) {
            statParams.put(CipherStrings.decodeText(""), config.getAdSourceId());
            statParams.put(CipherStrings.decodeText(""), config.getLastShowTime());
        } else {
            statParams.put(CipherStrings.decodeText(""), config.getAdIdValue());
            statParams.put(CipherStrings.decodeText(""), config.getAdIdSource());
        }
        statParams.put(CipherStrings.decodeText(""), config.getAdStrategyName());
        statParams.put(CipherStrings.decodeText(""), config.getRatioValue());
        statParams.put(CipherStrings.decodeText(""), config.getCacheKey2());
        statParams.put(CipherStrings.decodeText(""), config.getModeValue());
        statParams.put(CipherStrings.decodeText(""), config.getSourceKey2());
        statParams.put(CipherStrings.decodeText(""), config.getRequestCount());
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
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            statParams.put(CipherStrings.decodeText(""), record.getLimitStg());
        }
        if (record.getLimitAdIds() != null && record.getLimitAdIds().size() > 0) {
            statParams.put(CipherStrings.decodeText(""), record.getLimitAdIds());
        }
        if (record.getLimitPlatforms() != null && record.getLimitPlatforms().size() > 0) {
            statParams.put(CipherStrings.decodeText(""), record.getLimitPlatforms());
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
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getEndState());
                if (record.getHeaderTitle() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getHeaderTitle());
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), code);
                jsonObject.put(CipherStrings.decodeText(""), message);
                sendRaw(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), code);
                jsonObject.put(CipherStrings.decodeText(""), message);
                String exceptionDetails = record.getExceptionDetails();
                if (!TextUtils.isEmpty(exceptionDetails)) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getExceptionDetails());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getRatio3());
                jsonObject.put(CipherStrings.decodeText(""), record.getLevel2());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getCodeValue());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getCachedValue());
                if (record.getRatioValue2() != -1.0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getRatioValue2());
                }
                long costTime = record.getTimeCost();
                if (costTime > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), costTime);
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getDefaultRatio());
                String nwt = record.getRegionValue();
                if (!TextUtils.isEmpty(nwt)) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getRegionValue());
                }
                // 增加代码位层级信息
                if (config != null) {
                    if (!TextUtils.isEmpty(config.getAdPositionId())) {
                        jsonObject.put(CipherStrings.decodeText(""), config.getAdPositionId());
                    }
                    if (config.getExtraValue() != null) {
                        jsonObject.put(CipherStrings.decodeText(""), config.getExtraValue());
                    }
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getSizeValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getTypeValue2());
                if (record.getSnapValue() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getSnapValue());
                }
                if (record.getListValue2() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getListValue2());
                }
                jsonObject.put(CipherStrings.decodeText(""),
                        DeviceSettings.isSecureSettingOn(AppConfig.getAppContext()));
                jsonObject.put(CipherStrings.decodeText(""),
                        DeviceSettings.isDeveloperOptionOn(AppConfig.getAppContext()));
                jsonObject.put(CipherStrings.decodeText(""), NetworkHelper.getNetworkName());
                if (record.getNote() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getNote());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getTokenValue());
                appendDeviceParams(jsonObject, record);
                appendCommonFields(jsonObject, record, true);
                String statusCode = record.getStatusCode();
                if (CipherStrings.decodeText("").equals(statusCode) && record.getScoreValue() > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getScoreValue());
                }
                if (code == 200) {
                    getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
                } else {
                    getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            AdLogger.logEvent(CipherStrings.decodeText(""), CipherStrings.decodeText("") + config.getLimitStg());
            record.setLimitStg(config.getLimitStg());
            record.setLimitLevel(7);
        } else {
            record.setLimitLevel(0);
        }
        if (config.getLimitAdId() != null && config.getLimitAdId().size() > 0) {
            if (AppConfig.isEnabledByConfig()) {
                // 仅做日志调试
                AdLogger.logEvent(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + JSON.toJSONString(config.getLimitAdId()));
            }
            record.setLimitAdIds(config.getLimitAdId());
        }
        if (config.getLimitPlatform() != null && config.getLimitPlatform().size() > 0) {
            if (AppConfig.isEnabledByConfig()) {
                // 仅做日志调试
                AdLogger.logEvent(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + JSON.toJSONString(config.getLimitPlatform()));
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
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), tagKey);
                jsonObject.put(CipherStrings.decodeText(""), title);
                jsonObject.put(CipherStrings.decodeText(""), message1);
                jsonObject.put(CipherStrings.decodeText(""), message2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), config.getAdSourceId());
                jsonObject.put(CipherStrings.decodeText(""), config.getAdPositionId());
                jsonObject.put(CipherStrings.decodeText(""), config.getShowCount());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), label.getPriority());
                jsonObject.put(CipherStrings.decodeText(""), label.getLabel());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getOffsetValue());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            if (statKey.equals(CipherStrings.decodeText("")) || statKey.equals(CipherStrings.decodeText(""))) {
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
                jsonObject.put(CipherStrings.decodeText(""), config.getSourceIdValue());
                jsonObject.put(CipherStrings.decodeText(""), config.getSourceNameValue());
                jsonObject.put(CipherStrings.decodeText(""), config.getTypeValue());
                jsonObject.put(CipherStrings.decodeText(""), config.getTimeValue());
                long duration = config.getElapsedValue();
                if (duration > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), duration);
                }
                jsonObject.put(CipherStrings.decodeText(""), config.getStateValue());
                jsonObject.put(CipherStrings.decodeText(""), config.getCountValue());
                int priority = config.getIndexValue();
                jsonObject.put(CipherStrings.decodeText(""), config.getIndexedValue(priority));
                int top = config.getMaxValue();
                jsonObject.put(CipherStrings.decodeText(""), top > 0 ? top : -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                jsonObject.put(CipherStrings.decodeText(""), type);
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), error);
                if (!TextUtils.isEmpty(title)) {
                    jsonObject.put(CipherStrings.decodeText(""), title);
                }
                if (!TextUtils.isEmpty(extra)) {
                    jsonObject.put(CipherStrings.decodeText(""), extra);
                }
                if (!TextUtils.isEmpty(record.getExceptionDetails())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getExceptionDetails());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getRatio3());
                jsonObject.put(CipherStrings.decodeText(""), record.getLevel2());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getCodeValue());
                }
                if (record.getRatioValue2() != -1) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getRatioValue2());
                }
                if (!TextUtils.isEmpty(extraInfo)) {
                    jsonObject.put(CipherStrings.decodeText(""), extraInfo);
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getSizeValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getTypeValue2());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), config.getLabelValue());
                if (!isSourceSupported) {
                    jsonObject.put(CipherStrings.decodeText(""), config.getNameValue());
                }
                if (!isSourceSupported && isAdSource) {
                    jsonObject.put(CipherStrings.decodeText(""), config.getIndexedValue(config.getTypeCode()));
                    String templateId = config.getSecondaryValue();
                    if (!TextUtils.isEmpty(templateId)) {
                        jsonObject.put(CipherStrings.decodeText(""), templateId);
                    }
                    jsonObject.put(CipherStrings.decodeText(""), config.getFlagValue());
                    String source = config.getSecondaryValue2();
                    if (!TextUtils.isEmpty(source)) {
                        jsonObject.put(CipherStrings.decodeText(""), source);
                    }
                    jsonObject.put(CipherStrings.decodeText(""), config.getOptionValue());
                }
                String footerText = config.getExtraText();
                if (!TextUtils.isEmpty(footerText)) {
                    jsonObject.put(CipherStrings.decodeText(""), footerText);
                }
                jsonObject.put(CipherStrings.decodeText(""), status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(CipherStrings.decodeText(""), jsonObject);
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
        basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        String osVersionKey = CipherStrings.decodeText("");
        String osVersion = Build.VERSION.RELEASE;
        basicParams.put(osVersionKey, osVersion == null ? CipherStrings.decodeText("") : osVersion);
        basicParams.put(CipherStrings.decodeText(""), osVersion == null ? CipherStrings.decodeText("") : osVersion);
        basicParams.put(CipherStrings.decodeText(""), DataUtils.getSdkVersion());
        basicParams.put(CipherStrings.decodeText(""), DataUtils.getSdkVersion());
        basicParams.put(CipherStrings.decodeText(""), Build.BRAND);
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else {
            basicParams.put(CipherStrings.decodeText(""), model.trim());
            basicParams.put(CipherStrings.decodeText(""), model.trim());
        }
        try {
            PackageInfo packageInfo = AppConfig.getAppContext().getPackageManager().getPackageInfo(AppConfig.getAppContext().getPackageName(), 0);
            basicParams.put(CipherStrings.decodeText(""), packageInfo.versionName);
            basicParams.put(CipherStrings.decodeText(""), packageInfo.versionCode);
            basicParams.put(CipherStrings.decodeText(""), packageInfo.versionName);
        } catch (Exception e) {
        }
        // 屏幕尺寸参数
        DisplayMetrics displayMetrics = AppConfig.getAppContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        try {
            WindowManager wm = (WindowManager) AppConfig.getAppContext().getSystemService(CipherStrings.decodeText(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= 17) {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            basicParams.put(CipherStrings.decodeText(""), DataUtils.getRealWidth(rotation, screenWidth, screenHeight));
            basicParams.put(CipherStrings.decodeText(""), DataUtils.getRealHeight(rotation, screenWidth, screenHeight));
            basicParams.put(CipherStrings.decodeText(""), DataUtils.getRealWidth(rotation, screenWidth, screenHeight));
            basicParams.put(CipherStrings.decodeText(""), DataUtils.getRealHeight(rotation, screenWidth, screenHeight));
        } catch (Exception e) {
            basicParams.put(CipherStrings.decodeText(""), screenWidth);
            basicParams.put(CipherStrings.decodeText(""), screenHeight);
            basicParams.put(CipherStrings.decodeText(""), screenWidth);
            basicParams.put(CipherStrings.decodeText(""), screenHeight);
        }
        basicParams.put(CipherStrings.decodeText(""), AppConfig.getConfigString());
        basicParams.put(CipherStrings.decodeText(""), 31003);
        basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        basicParams.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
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
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getFlagValue5());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getOwnerTag());
                jsonObject.put(CipherStrings.decodeText(""), record.getCount());
                jsonObject.put(CipherStrings.decodeText(""), record.getSubtitle());
                jsonObject.put(CipherStrings.decodeText(""), record.getNameValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getSizeValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getCategory());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue6());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                jsonObject.put(CipherStrings.decodeText(""), record.getTitleValue());
                appendLimitFields(jsonObject, record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getOffsetValue());
                if (record.getSnapValue() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getSnapValue());
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getCodeValue());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getIndexValue4());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue10());
                if (record.getHeaderTitle() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getHeaderTitle());
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                if (record.getCodeValue() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getCodeValue());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getIndexValue4());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue10());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), CipherStrings.decodeText(isForeground ? "" : ""));
                jsonObject.put(CipherStrings.decodeText(""), String.valueOf(lifecycle));
                jsonObject.put(CipherStrings.decodeText(""), record.getStatusCode());
                jsonObject.put(CipherStrings.decodeText(""), record.getStatusText());
                jsonObject.put(CipherStrings.decodeText(""), record.getStatusExtra());
                if (!TextUtils.isEmpty(record.getMessageText())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getMessageText());
                } else if (!TextUtils.isEmpty(record.getTitleValue())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getTitleValue());
                } else {
                    jsonObject.put(CipherStrings.decodeText(""), "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            appendDeviceParams(jsonObject, record);
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            long e = System.currentTimeMillis() - s;
            if (e > 1761645665820L) {
                System.out.println(e + "");
            }
            return;
        }
        dispatch(() -> {
            long s2 = System.currentTimeMillis();
            AdLogger.log(CipherStrings.decodeText(""),
                    CipherStrings.decodeText("") + record.getStatusText() + CipherStrings.decodeText(""));
            JSONObject jsonObject = new JSONObject();
            try {
                appendRecordFields(record, jsonObject);
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getChannelId());
                jsonObject.put(CipherStrings.decodeText(""), String.valueOf(code));
                if (!TextUtils.isEmpty(errorInfo)) {
                    jsonObject.put(CipherStrings.decodeText(""), errorInfo);
                }
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
            getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), record.getStatusCode());
                jsonObject.put(CipherStrings.decodeText(""), record.getStatusText());
                jsonObject.put(CipherStrings.decodeText(""), record.getCount());
                jsonObject.put(CipherStrings.decodeText(""), record.getSubtitle());
                jsonObject.put(CipherStrings.decodeText(""), record.getNameValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getSizeValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getOwnerTag());
                int option = record.getOptionCode();
                jsonObject.put(CipherStrings.decodeText(""), option);
                if (option == 0) {
                    jsonObject.put(CipherStrings.decodeText(""), 0);
                    jsonObject.put(CipherStrings.decodeText(""), 0);
                } else {
                    jsonObject.put(CipherStrings.decodeText(""), record.getStatusExtra());
                    jsonObject.put(CipherStrings.decodeText(""), record.getFlagValue2());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getLegacyCode());
                jsonObject.put(CipherStrings.decodeText(""), record.getWidthValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getTimestampValue());
                jsonObject.put(CipherStrings.decodeText(""), firstTime);
                jsonObject.put(CipherStrings.decodeText(""), validTime);
                jsonObject.put(CipherStrings.decodeText(""), lastTime);
                jsonObject.put(CipherStrings.decodeText(""), record.getTitleValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getZoneValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getCostValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getCountValue3());
                if (record.getRatioValue3() != -1) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getRatioValue3());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getMaxValue2());
                jsonObject.put(CipherStrings.decodeText(""), record.getLengthValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getOffsetValue2());
                if (record.getScaleValue() != -1) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getScaleValue());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getTotalValue());
                if (record.getSpanValue() > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getSpanValue());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getDeltaValue());
                if (!TextUtils.isEmpty(record.getLimitStg())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getLimitStg());
                }
                if (record.getLimitAdIds() != null && record.getLimitAdIds().size() > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getLimitAdIds());
                }
                if (record.getLimitPlatforms() != null && record.getLimitPlatforms().size() > 0) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getLimitPlatforms());
                }
                if (!TextUtils.isEmpty(record.getAddressText())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getAddressText());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getUrlText());
                jsonObject.put(CipherStrings.decodeText(""), record.getToken2());
                if (!TextUtils.isEmpty(record.getHeaderValue())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getHeaderValue());
                }
                if (!TextUtils.isEmpty(record.getFooterValue())) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getFooterValue());
                }
                if (record.getSizeValue3() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getSizeValue3());
                }
                if (record.getNote() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getNote());
                }
                jsonObject.put(CipherStrings.decodeText(""), record.getNameText2());
                if (record.getSizeValue3() != null) {
                    jsonObject.put(CipherStrings.decodeText(""), record.getSizeValue3());
                }
                jsonObject.put(CipherStrings.decodeText(""), CacheManager.getCacheValue());
                appendLimitFields(jsonObject, record);
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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

    /** A new id for one request of a position, which its records are kept under. */
    public static String newSessionId() {
        return java.util.UUID.randomUUID().toString();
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
                jsonObject.put(CipherStrings.decodeText(""), record.getTagValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getFormatValue());
                jsonObject.put(CipherStrings.decodeText(""), record.getDelay());
                jsonObject.put(CipherStrings.decodeText(""), record.getDuration());
                jsonObject.put(CipherStrings.decodeText(""), record.getOffsetValue());
                appendDeviceParams(jsonObject, record);
                getInstance().sendStat(CipherStrings.decodeText(""), jsonObject);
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
                jsonObject.put(CipherStrings.decodeText(""), first);
                jsonObject.put(CipherStrings.decodeText(""), second);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getInstance().postMessage(CipherStrings.decodeText(""), jsonObject);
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
        mergedParams.put(CipherStrings.decodeText(""), deviceId);

        // 获取用户城市
        String city = null;
        final UserInfo userInfo = ServiceLocator.get(UserService.class).getUserInfo();
        if (userInfo != null) {
            city = userInfo.getCurrentCity();
        }
        mergedParams.put(CipherStrings.decodeText(""), city);

        mergedParams.put(CipherStrings.decodeText(""), new Timestamp(System.currentTimeMillis()).toString());

        DataUtils.mergeParams(params, mergedParams);

        mergedParams.put(CipherStrings.decodeText(""), deviceId.equals(CipherStrings.decodeText("")));
        mergedParams.put(CipherStrings.decodeText(""), deviceId);
        mergedParams.put(CipherStrings.decodeText(""), true);
        if (AppConfig.isEnabledByConfig()) {
            JSONObject ext = new JSONObject();
            if (eventName.startsWith(CipherStrings.decodeText(""))) {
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

    // ---- the reports under the names the framework calls them by ----

    /** The text of a report's name when it has none. */
    public static final String EMPTY_TEXT = "";

    /** A failed step of a loader or a chain: its record, the code and the message. */
    public static void reportError(ArchiveRecord record, int code, String message) {
        reportCodeMessage(record, code, message);
    }

    public static void dispatchCode(ArchiveRecord record, int code, String message) {
        reportCodeMessage(record, code, message);
    }

    /** A failed config or cache read, reported as the response it produced. */
    public static void reportError(BaseResponse response) {
        reportResponse(response);
    }

    public static void report(BaseResponse response) {
        reportResponse(response);
    }

    public static void reportEvent(String positionId, int code) {
        reportPair(positionId, String.valueOf(code));
    }

    /** The device id the reports carry. */
    public static String getDeviceId() {
        return DeviceIdManager.getDeviceId(AppConfig.getAppContext());
    }
}
