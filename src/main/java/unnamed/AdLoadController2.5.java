package unnamed;
import android.os.Handler;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadController2 {

    private long timestamp;

    private AdLoadChain adSource;

    private boolean pending;

    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmConfigItem;

    private AdLoader currentLoader;

    public String adPosName;

    private boolean closed;

    private LoadSession loadSession;

    private StringBuilder logBuilder;

    /**
     * 状态标记位
     */
    private int retryCount = 0;

    private AdLoader cachedLoader = null;

    private final Handler mainHandler;

    private final String positionId2;

    private final AdPositionController adRequestDispatcher;

    public boolean isEightFlagSet() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(8);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    public void resetState() {
        long startTimeMillis = System.currentTimeMillis();
        resetRetry();
        addLoadFlag(256);
        addLoadFlag(2);
        requestAd2();
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
    }

    public boolean isFlag128Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1 << 7);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    public void runAsync() {
        long startTimeMillis = System.currentTimeMillis();
        MainThreadExecutor.post(this::finishRequest, false);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
    }

    public long getStoredLong(String adSlotName) {
        long startTimeMillis = System.currentTimeMillis();
        long startTime = adRequestDispatcher.getStartTime(adSlotName);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return startTime;
    }

    /**
     * 没有链，或链上的所有节点均已就绪时，返回 {@code true}
     *
     * @return 没有链，或链上的所有节点均已就绪时，返回 {@code true}
     */
    public boolean allChainItemsValid() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoadChain adSource = this.adSource;
        if (adSource == null) {
            long endTimeMillis = System.currentTimeMillis();
            long durationInMillis = endTimeMillis - startTimeMillis;
            if (durationInMillis > 1761645665895L) {
                System.out.println(durationInMillis + "");
            }
            return true;
        }
        while (adSource != null) {
            if (!adSource.isAllReady()) {
                long endTimeMillis = System.currentTimeMillis();
                long durationInMillis = endTimeMillis - startTimeMillis;
                if (durationInMillis > 1761645665895L) {
                    System.out.println(durationInMillis + "");
                }
                return false;
            }
            adSource = adSource.getParentChain();
        }
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return true;
    }

    public AdLoader getCachedLoader() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoader adLoader = cachedLoader;
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return adLoader;
    }


    public AdRequest2 getCurrentAdResult() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoader resolvedLoader = resolveLoader();
        AdRequest2 result = (resolvedLoader != null) ?resolvedLoader.getAdRequest(): null;
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
        return result;
    }

    public synchronized void requestAd(String adPosName) {
        long startTimeMillis = System.currentTimeMillis();
        TaskRecord positionState = getSlotState(adPosName);
        boolean active = positionState.getActive();
        int weight = positionState.getRetry();
        int ecpm = positionState.getLevel();
        int region22 = positionState.getPriority();
        String prefix = positionState.getName();
        ArchiveRecord currentNode = positionState.getConfig();
        int initialFactor = currentNode.getRetryCount();
        boolean b = currentNode.isActive();
        String color4 = currentNode.getHint2();
        currentNode.setRequestKey(adRequestDispatcher.getRequestKey());
        boolean triggerDispatch;
        if (!active) {
            AdLoader resolvedLoader = resolveLoader();
            long requestKey = currentNode.getDelay();
            long requestKey2 = SystemClock.uptimeMillis();
            // 缓存的广告属于本位置且出价更高时，优先使用缓存的广告
            if(cachedLoader != null && cachedLoader.getPositionId().equals(adPosName)){
                if(resolvedLoader == null || (resolvedLoader.getEcpm() < cachedLoader.getEcpm())){
                    resolvedLoader = cachedLoader;
                    AdLogger.logDebug(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText("") + resolvedLoader.getLoaderName());
                }
            }
            if (resolvedLoader != null) {
                ArchiveRecord currentNode2;
                if (resolvedLoader.isFromCache() && !resolvedLoader.getPositionId().equals(adPosName)) {
                    CipherStrings.decodeText("");
                    AdLogger.logWarn(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText(""));
                    if (isFlag4Set()) {
                        currentNode.setToken(currentNode.getAuthor());
                        currentNode.setAddress(currentNode.getRegion2());
                        currentNode.setAmount(currentNode.getWeight2());
                        currentNode.setPath3(currentNode.getSummary3());
                        currentNode.setTimeout(SystemClock.elapsedRealtime() - loadSession.getStartRealtime());
                    }
                    currentNode2 = currentNode;
                } else {
                    currentNode2 = resolvedLoader.getStatRecord();
                    currentNode2.setLoaderName(resolvedLoader.getLoaderName());
                    if (isFlag4Set()) {
                        currentNode2.setToken(resolvedLoader.getLoaderName());
                        currentNode2.setAddress(resolvedLoader.getAdRequest().getAddress());
                        currentNode2.setAmount(resolvedLoader.getEcpm());
                        currentNode2.setPath3(resolvedLoader.getStatRecord().getSummary3());
                        currentNode2.setTimeout(resolvedLoader.getLoadedTime() - loadSession.getStartRealtime());
                    }
                }
                AdLogger.logDebug(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText("") + currentNode2.getAuthor() + CipherStrings.decodeText("") + currentNode2.getCode() + CipherStrings.decodeText("") + currentNode2.getWeight2());
                applyResultCode(currentNode2, getInfoBean());

                if (isFlag4Set()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                    currentNode2.setSourceName(loadSession.getSourceName());
                    currentNode2.setPrefix(loadSession.getPrefix());
                    currentNode2.setDelay(loadSession.getDelay());
                    currentNode2.setHeading(loadSession.getHeading());
                } else if (hasFlag64()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (isFlag1024Set()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag256()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag512()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag2048()) {
                    currentNode2.setLoadMode(CipherStrings.decodeText(""));
                }
                if (resolvedLoader.getAdObject() != null) {
                    currentNode2.setSceneHash(resolvedLoader.getAdObject().hashCode());
                }
                currentNode2.setPending(currentNode.getCity());
                currentNode2.setRetries2(weight);
                currentNode2.setColor(ecpm);
                currentNode2.setPriority(region22);
                currentNode2.setToken2(prefix);
                currentNode2.setRetryCount(initialFactor);
                currentNode2.setVisible2(b);
                currentNode2.setHint(color4);
                long id = positionState.getId();
                long requestKey3 = requestKey2 - id;
                if (requestKey3 <= 0) {
                    requestKey3 = SystemClock.uptimeMillis() - id;
                }
                adRequestDispatcher.setTimeout(requestKey3);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + currentNode2.getAuthor() + CipherStrings.decodeText("") + requestKey3, 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                AdEventDispatcher.reportEvent(currentNode2, id, requestKey2, requestKey3);
                positionState.setConsumed(true);
                if (positionState.getEnabled()) {
                    positionState.setEnabled(false);
                    adRequestDispatcher.dispatch(adSource);
                }
                ArchiveRecord buyer = resolvedLoader.getStatRecord();
                BidRecordCache.getInstance().cacheBid(true, buyer.getBidder(), resolvedLoader.getAdType(), buyer.getCode(),
                        resolvedLoader.getLoaderName(), resolvedLoader.getSessionId(), buyer.getScore(), buyer.getRegion2(), false, System.currentTimeMillis());
            } else {
                applyResultCode(currentNode, getInfoBean());
                if (isFlag4Set()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag64()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (isFlag1024Set()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag256()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag512()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                } else if (hasFlag2048()) {
                    currentNode.setLoadMode(CipherStrings.decodeText(""));
                }
                currentNode.setSceneHash(hashCode());
                currentNode.setRetries2(weight);
                currentNode.setColor(ecpm);
                currentNode.setPriority(region22);
                currentNode.setToken2(prefix);
                currentNode.setStartTime(SystemClock.uptimeMillis());
                AdEventDispatcher.reportEvent(currentNode,
                        requestKey,
                        requestKey2,
                        currentNode.getRemainingTime());
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText("") + positionId2 + CipherStrings.decodeText("") + currentNode.getRemainingTime(), 2);
                AdLogger.logInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""), 2);
                adRequestDispatcher.setTimeout(currentNode.getRemainingTime());
                positionState.setConsumed(true);
                if (positionState.getEnabled()) {
                    positionState.setEnabled(false);
                    adRequestDispatcher.dispatch(adSource);
                }
            }
            triggerDispatch = true;
        } else {
            AdLogger.logDebug(CipherStrings.decodeText("") + positionId2, CipherStrings.decodeText(""));
            triggerDispatch = false;
        }
        dispatchEvent(this.adPosName);
        if (triggerDispatch) {
            applyBean(null);
        }
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
    }

    public boolean canShowCurrentAd() {
        long startTimeMillis = System.currentTimeMillis();
        AdLoadChain adSource = this.adSource;
        boolean canShow;
        if (adSource != null && adSource.isReady()) {
            canShow = !isBidAcceptable(null, resolveLoader());
        } else {
            canShow = false;
        }
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665895L) {
            System.out.println(durationInMillis + "");
        }
        return canShow;
    }

    public String getLogText() {
        long startTimeMillis = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }

        String s = logBuilder.toString();
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
        return s;
    }

    public boolean isFlag1Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    /**
     * 获取预加载链的长度
     *
     * @return 预加载链的长度，没有链时为 1
     */
    public int getChainLength() {
        long startTimeMillis = System.currentTimeMillis();
        int attemptCount = 0;
        AdLoadChain adSource = this.adSource;
        if (adSource instanceof AdWaterfallManager) {
            adSource = ((AdWaterfallManager) adSource).getPrimaryController();
        }
        if (adSource == null) {
            attemptCount++;
        }
        while (adSource != null) {
            adSource = adSource.getParentChain();
            attemptCount ++;
        }

        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
        return attemptCount;
    }

    public String getStateBits() {
        long startTimeMillis = System.currentTimeMillis();
        String binaryString = Integer.toBinaryString(retryCount);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return binaryString;
    }

    public String getPositionKey() {
        long startTimeMillis = System.currentTimeMillis();
        String key = positionId2;
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
        return key;
    }

    public boolean isFlag1024Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1 << 10);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665892L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

    public void setBidFactor(String adSlotName, int level) {
        long startTimeMillis = System.currentTimeMillis();
        getSlotState(adSlotName).setLevel(level);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665894L) {
            System.out.println(durationInMillis + "");
        }
    }

    public boolean isFlag4Set() {
        long startTimeMillis = System.currentTimeMillis();
        boolean flagSet = hasFlag(1 << 2);
        long endTimeMillis = System.currentTimeMillis();
        long durationInMillis = endTimeMillis - startTimeMillis;
        if (durationInMillis > 1761645665891L) {
            System.out.println(durationInMillis + "");
        }
        return flagSet;
    }

}
