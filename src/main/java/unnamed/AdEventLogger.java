package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;

public class AdEventLogger {
    // Ids already logged by logDedupedEvent; each is logged only once.
    public static HashSet<String> loggedKeys;

    public static void logPositionEvent(String positionId, String eventType) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        String logMsg = CipherStrings.decodeText("") + positionId + CipherStrings.decodeText("");
        PositionConfigBean config = PositionConfigCache.getPositionConfig(positionId);
        if (config != null) {
            logMsg += CipherStrings.decodeText("") + config.getStgId();
        }
        logMsg += CipherStrings.decodeText("") + eventType;
        if (eventType.contains(CipherStrings.decodeText(""))) {
            logMsg += CipherStrings.decodeText("");
        } else if (eventType.contains(CipherStrings.decodeText("")) || eventType.contains(CipherStrings.decodeText("")) || eventType.contains(CipherStrings.decodeText(""))) {
            logMsg += CipherStrings.decodeText("");
        } else if (eventType.contains(CipherStrings.decodeText("")) || eventType.contains(CipherStrings.decodeText(""))) {
            logMsg += CipherStrings.decodeText("");
        } else if (eventType.contains(CipherStrings.decodeText(""))) {
            logMsg += CipherStrings.decodeText("");
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), logMsg);
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logDedupedEvent(AdRequest2 adRequest) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }

        if (loggedKeys == null) {
            loggedKeys = new HashSet<>();
        }
        if (adRequest != null) {
            if (loggedKeys.contains(adRequest.getId())) {
                long now = System.currentTimeMillis();
                if (now - startTime > 1761645666020L) {
                    System.out.println(now - startTime + "");
                }
                return;
            }

            loggedKeys.add(adRequest.getId());
            AdTargetRegistry.TargetInfo info = AdTargetRegistry.getTarget(adRequest.getId());
            String platform = info != null ? info.getPlatform() : adRequest.getPlatform();
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + adRequest.getId() + CipherStrings.decodeText("") + platform);
        }
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logSourceEvent(String sourceName, PriorityLabel label) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + sourceName + CipherStrings.decodeText("") + (label != null ? CipherStrings.decodeText("") + label.getPriority() + CipherStrings.decodeText("") + label.getLabel() : ""));
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logStatusCode(int statusCode, String eventType, boolean isSuccess, boolean isFailure) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        String statusDesc = "";
        if (5 == statusCode) {
            statusDesc = CipherStrings.decodeText("");
        } else if (6 == statusCode) {
            statusDesc = CipherStrings.decodeText("");
        } else if (7 == statusCode) {
            statusDesc = CipherStrings.decodeText("");
        } else if (10 == statusCode) {
            statusDesc = CipherStrings.decodeText("");
        } else if (10029 == statusCode) {
            statusDesc = CipherStrings.decodeText("");
        } else if (10030 == statusCode) {
            statusDesc = CipherStrings.decodeText("");
        }

        String logMsg;
        if (isSuccess) {
            logMsg = CipherStrings.decodeText("");
            AdLogger.logError(logMsg, CipherStrings.decodeText("") + statusCode + statusDesc + CipherStrings.decodeText("") + eventType + CipherStrings.decodeText(""));
        } else if (isFailure) {
            logMsg = CipherStrings.decodeText("");
            AdLogger.logInfo(logMsg, CipherStrings.decodeText("") + statusCode + statusDesc + CipherStrings.decodeText("") + eventType + CipherStrings.decodeText(""));
        } else {
            logMsg = CipherStrings.decodeText("");
            AdLogger.logError(logMsg, CipherStrings.decodeText("") + statusCode + statusDesc + CipherStrings.decodeText("") + eventType + CipherStrings.decodeText(""));
        }
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logSwitchState(boolean enabled) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        if (enabled) {
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + AppConfig.getEventTracker().getSummary());
        } else {
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logAdConfig(AdConfig2 adConfig) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666019L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        if (adConfig == null) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666019L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""));

        String logMsg = CipherStrings.decodeText("");
        StringBuilder stringBuilder = new StringBuilder(logMsg);
        stringBuilder.append(CipherStrings.decodeText(adConfig.getStatus() == 1 ? "" : ""));
        stringBuilder.append(CipherStrings.decodeText(adConfig.isRestricted() ? "" : ""));

        if (adConfig.getStatus() == 1 && !adConfig.isRestricted()) {
            AdLogger.logInfo(CipherStrings.decodeText(""), stringBuilder.toString());
        } else {
            AdLogger.logError(CipherStrings.decodeText(""), stringBuilder.toString() + CipherStrings.decodeText(""));
        }

        String osInfo = AppConfig.getDeviceInfo();
        logMsg = CipherStrings.decodeText("") + adConfig.getName() + CipherStrings.decodeText("") + osInfo + (CipherStrings.decodeText("").equals(osInfo) ? "" : CipherStrings.decodeText(""));
        AdLogger.logInfo(CipherStrings.decodeText(""), logMsg);

        logMsg = CipherStrings.decodeText("") + CipherStrings.decodeText(adConfig.isEnabled() ? "" : "");
        AdLogger.logInfo(CipherStrings.decodeText(""), logMsg);

        // Compare the stored device token with the Android id.
        String deviceToken = AppConfig.getDeviceToken(AppConfig.getAppContext());
        String androidID = DeviceInfo.getAndroidId(AppConfig.getAppContext());
        if (!deviceToken.equals(androidID)) {
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText("") + deviceToken + CipherStrings.decodeText("") + androidID + CipherStrings.decodeText(""));
        } else {
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + deviceToken);
        }
        if (AppConfig.getAppConfig().getIds() != null && AppConfig.getAppConfig().getIds().length > 0) {
            StringBuilder b = new StringBuilder();
            String[] idfas = AppConfig.getAppConfig().getIds();
            for (String id : idfas) {
                b.append(id).append(CipherStrings.decodeText(""));
            }
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + b.toString());
        }

        MainThreadExecutor.postDelayed(() -> {
            long methodStartTime = System.currentTimeMillis();
            if (!StandardCheckManager.isChecked(0)) {
                AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            long now = System.currentTimeMillis();
            if (now - methodStartTime > 1761645666020L) {
                System.out.println(now - methodStartTime + "");
            }
        }, 5000L);

        MainThreadExecutor.postDelayed(() -> {
            long methodStartTime = System.currentTimeMillis();
            if (!AdPreloadManager.getInstance().isFetching()) {
                AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
            }
            long now = System.currentTimeMillis();
            if (now - methodStartTime > 1761645666020L) {
                System.out.println(now - methodStartTime + "");
            }
        }, 60000L);
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666019L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logMessage(String message) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + message + CipherStrings.decodeText(""));
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logStartup() {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logWithLevel(String message, boolean useInfoLevel) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        if (useInfoLevel) {
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + message + CipherStrings.decodeText(""));
        } else {
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText("") + message + CipherStrings.decodeText(""));
        }
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logPlacementInfo(PlacementInfo placementInfo, String message) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666019L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + message);
        }
        if (placementInfo != null) {
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + placementInfo.id + CipherStrings.decodeText("") + placementInfo.name + CipherStrings.decodeText("") + placementInfo.type + CipherStrings.decodeText("") + placementInfo.value);
        }
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logLoaderInfo(String message, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        String logMsg = CipherStrings.decodeText("") + message + CipherStrings.decodeText("");
        if (loader != null && loader.getAdSource() != null) {
            logMsg += CipherStrings.decodeText("") + loader.getAdSource().getSourceType();
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), logMsg);
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logFeatureStatus(boolean isFeatureEnabled) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666019L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        if (isFeatureEnabled || AdConfigManager.getInstance().isActive()) {
            AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        } else {
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText(""));
        }
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666019L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logTag(String tag) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + tag + CipherStrings.decodeText(""));
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }

    public static void logErrorCode(int errCode, String errorMsg) {
        long startTime = System.currentTimeMillis();
        if (!AppConfig.isEnabledByConfig()) {
            long now = System.currentTimeMillis();
            if (now - startTime > 1761645666020L) {
                System.out.println(now - startTime + "");
            }
            return;
        }
        String logMsg = "";
        switch (errCode) {
            case 183004:
                logMsg = CipherStrings.decodeText("");
                break;
            case 183002:
                StringBuilder b = new StringBuilder();
                b.append(CipherStrings.decodeText("")).append(CipherStrings.decodeText(AppConfig.getAppConfig().getStatus() == 1 ? "" : "")).append(CipherStrings.decodeText(""));
                logMsg = b.toString();
                break;
        }
        AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + errCode + CipherStrings.decodeText("") + errorMsg + logMsg);
        long now = System.currentTimeMillis();
        if (now - startTime > 1761645666020L) {
            System.out.println(now - startTime + "");
        }
    }


}
