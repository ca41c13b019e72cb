package unnamed;

import android.content.Context;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告加载控制器。
 */
public class AdLoadController2 {

    public static long timeoutMillis = 5_000L;

    // 状态标记位
    private static final int FLAG_PRELOAD = 8;
    private static final int FLAG_CACHE_HIT = 0x0010;
    private static final int FLAG_FAILED = 0x0020;
    private static final int FLAG_CACHED = 0x0040;
    private static final int FLAG_BANNER = 0x0400;
    private static final int FLAG_BIT_0 = 1;
    private static final int FLAG_BIT_1 = 2;
    private static final int FLAG_BIT_2 = 4;
    private static final int FLAG_BIT_7 = 128;
    private static final int FLAG_BIT_11 = 2048;

    @Deprecated
    public static final String LEGACY_VALUE = CipherStrings.decodeText("");

    private static final EventTracker EVENT_TRACKER = new EventTracker();

    private final String positionId;
    private final String positionId2;
    private String adPositionTypeLabel;

    private int adPositionType;
    private long lastUpdateTime;
    private String vAdPosId;
    public String adPosName;
    private boolean enabled;
    private List<AdCallback> listeners = new CopyOnWriteArrayList<>();
    private AdLoadChain adSource;
    private static final int FLAG_LOG_DETAIL = 0x0100;
    private Context appContext;
    private long requestTime2;
    private final AtomicBoolean callbackInvoked = new AtomicBoolean();

    /**
     * 对控制器及其事件统计的访问入口。
     */
    public static final class AdLoadStats {
        private final AdLoadController2 owner;

        /**
         * 构造函数。
         *
         * @param owner 广告加载控制器。
         */
        public AdLoadStats(AdLoadController2 owner) {
            this.owner = owner;
        }

        /**
         * 获取统计信息。
         *
         * @return 统计信息映射表。
         */
        public static Map<String, String> getCacheStats() {
            long _t0 = System.currentTimeMillis();
            try {
                return getEventTracker().snapshot();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665885L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 报告 JSON 数据。
         *
         * @param out JSON 对象。
         */
        public static void reportJson(JSONObject out) {
            long _t0 = System.currentTimeMillis();
            try {
                getEventTracker().report(out);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665885L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 检查是否准备就绪。
         *
         * @return 是否准备就绪。
         */
        public static boolean isReady() {
            long _t0 = System.currentTimeMillis();
            try {
                return getEventTracker().hasPending();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        public void flushPending() {
            long _t0 = System.currentTimeMillis();
            try {
                getController(owner).startAutoStrategy();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 更新任务记录中的数值与文本。
         *
         * @param value  数值。
         * @param text   文本。
         * @param taskId 任务ID。
         */
        public void updateProgress(double value, String text, String taskId) {
            long _t0 = System.currentTimeMillis();
            try {
                TaskRecord task = owner.findTask(taskId);
                ArchiveRecord rec = task.getRecord();
                if (rec != null) {
                    rec.setScale(value);
                    rec.setPrice(value);
                    rec.setTag4(text);
                    rec.setDescription2(text);
                }
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        public void refreshState() {
            long _t0 = System.currentTimeMillis();
            try {
                getController(owner).markNoAd();
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 检查是否在活动中。
         *
         * @return 是否在活动中。
         */
        public boolean isActive() {
            long _t0 = System.currentTimeMillis();
            try {
                return isActiveState(owner);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 应用配置。
         *
         * @param cfg 配置条目。
         */
        public void applyConfig(RangeCache.RangeEntry cfg) {
            long _t0 = System.currentTimeMillis();
            try {
                getController(owner).updateKey(cfg);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665884L)
                    System.out.println(_delta + "");
            }
        }
    }

    /**
     * 广告位加载回调。
     */
    public static class PositionLoadCallback implements AdLoadCallback {
        /**
         * 广告位名称。
         */
        private final String posName;
        /**
         * 加载控制器实例。
         */
        private final AdLoadController2 manager;

        /**
         * 构造函数。
         *
         * @param manager 加载控制器实例。
         * @param posName 广告位名称。
         */
        public PositionLoadCallback(AdLoadController2 manager, String posName) {
            this.posName = posName;
            this.manager = manager;
        }

        /**
         * 释放当前加载链并延迟重新加载；没有加载链时通知失败。
         */
        private void scheduleReload() {
            long _t0 = System.currentTimeMillis();
            try {
                if (getChain(manager) == null) {
                    AdLogger.warn(getTag(manager), CipherStrings.decodeText("") + getPositionName(manager) + CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText(""));
                    MainThreadExecutor.post(this::notifyFailed);
                    return;
                }
                setStatusText(manager, posName);
                AdLogger.debug(getTag(manager), CipherStrings.decodeText("") + getPositionId(manager));
                setLoading(manager, false);
                getChain(manager).release();
                int chainLen = manager.getChainLength();
                getHandler(manager).removeCallbacksAndMessages(null);
                getHandler(manager).postDelayed(() -> {
                    long _t1 = System.currentTimeMillis();
                    try {
                        reloadAd(manager);
                    } finally {
                        long _delta = System.currentTimeMillis() - _t1;
                        if (_delta > 1761645665888L)
                            System.out.println(_delta + "");
                    }
                }, getChain(manager).getExpireTime() * chainLen);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 通知失败。
         */
        private void notifyFailed() {
            long _t0 = System.currentTimeMillis();
            try {
                if (manager.isFlag4Set()) {
                    AdLogger.info(getTag(manager), CipherStrings.decodeText(""));
                    manager.requestAd(posName);
                }
                if (getCallbackHub(manager) != null)
                    getCallbackHub(manager).onAdFailed(CipherStrings.decodeText("") + getPositionName(manager) + CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText(""));
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 通知失败（自定义消息）。
         */
        private void notifyFailedMessage(String msgId) {
            long _t0 = System.currentTimeMillis();
            try {
                manager.appendLog(msgId);
                if (getCallbackHub(manager) != null)
                    getCallbackHub(manager).onAdFailed(msgId);
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

        /**
         * 通知失败（按广告位配置）。
         */
        private void notifyFailedBean(PositionConfigBean code) {
            long _t0 = System.currentTimeMillis();
            try {
                manager.appendLog(code.getAdPosName());
                if (getCallbackHub(manager) != null)
                    getCallbackHub(manager).onAdFailed(code.getAdPosName() + CipherStrings.decodeText(""));
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }


        /**
         * 广告加载失败回调。
         * <p>
         * 记录日志、上报失败事件并通知回调。
         *
         * @param errCode 错误码。
         * @param extra   错误描述。
         */
        @Override
        public void onFail(int errCode, String extra) {
            long _t0 = System.currentTimeMillis();
            try {
                if (manager == null || manager.isLoading()) {
                    return;
                }
                if (getLoadCallback(manager) != null)
                    getLoadCallback(manager).onFail(errCode, extra);
                long startTime = manager.findTask(posName).getStartTime();
                if (errCode == -2) {
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText("") + errCode + " " + extra + CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                    AdLogger.warn(null, CipherStrings.decodeText(""));
                } else {
                    AdLogger.warn(null, getPositionId(manager) + CipherStrings.decodeText("") + errCode + " " + extra);
                }
                long _delta = SystemClock.uptimeMillis() - startTime;
                AdLogger.info(null, CipherStrings.decodeText("") + getPositionId(manager) + CipherStrings.decodeText("") + _delta);

                ArchiveRecord sEvent = new ArchiveRecord();
                sEvent.setIndex(manager.hashCode());
                sEvent.setAlias(posName);
                sEvent.setPositionId(getPositionId(manager));
                sEvent.setTimestamp(startTime);
                if (manager.hasFlag64()) {
                    sEvent.setDuration(getRequestTime(manager));
                } else {
                    sEvent.setDuration(SystemClock.uptimeMillis());
                }
                if (manager.isFlag4Set()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag64()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.isFlag1024Set()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag256()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag512()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else if (manager.hasFlag2048()) {
                    sEvent.setReason(CipherStrings.decodeText(""));
                } else {
                    sEvent.setReason(CipherStrings.decodeText(""));
                }
                sEvent.setMode(errCode);
                sEvent.setTag3(extra);
                sEvent.setStateBits(manager.getStateBits());
                if (getContainer(manager) != null) {
                    sEvent.setExtraInfo(getContainer(manager).getExtraInfo());
                }

                AdEventDispatcher.dispatch(sEvent);
                StatsReporter2.getInstance(getContext(manager)).reportAdEvent(
                        3, getPositionId(manager), "", "", extra);
                MainThreadExecutor.post(() -> notifyFailedMessage(extra));
            } finally {
                long _delta = System.currentTimeMillis() - _t0;
                if (_delta > 1761645665888L)
                    System.out.println(_delta + "");
            }
        }

    }

}
