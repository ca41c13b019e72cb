/*
 * Runs one bidding round for an ad waterfall. It gathers the best bid price for each position from
 * the manager's loader chain and sends those prices in a position-config request. A returned
 * config then goes to the primary controller; otherwise the manager's own loading continues. A
 * request starts through stop(), called directly, from pause(), or from the Runnable returned by
 * getTask(), and a 5000 ms timeout posted on the manager's loadHandler turns a missing reply into
 * onFail. Both onPositionConfig and onFail end in start(), which either releases the primary
 * controller or marks the source exhausted and schedules the next load or a show.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Serves both as the scheduler the manager calls (isRunning, start, stop, pause, flush, getTask)
 * and as the callback passed along with its own config request.
 */
public class AdBiddingController implements ParallelScheduler, AdLoadCallback {

    /**
     * Delay, in milliseconds, before timeoutTask reports a failure if no reply has removed it from
     * loadHandler first.
     */
    public static final int TIMEOUT_MILLIS = 5000;

    private final AdWaterfallManager context;
    private final String logTag;
    private final AdLoadController2 tracker;
    /**
     * Set by the first stop() call and never cleared in this class, so each instance sends at most
     * one config request.
     */
    private final AtomicBoolean requesting;
    /**
     * Set only after onTimeout has run its failure path, so a late onPositionConfig or onFail is
     * ignored.
     */
    private volatile boolean finished;
    // 配置请求超时后按失败处理
    private final Runnable timeoutTask;

    /**
     * Copied from the manager in isRunning; log lines written before that call use the earlier
     * value.
     */
    private String logPrefix;
    /**
     * True once a non-empty config has been handed to the primary controller; start() then
     * releases that controller instead of falling back.
     */
    private volatile boolean ready;

    // reportPrices 发起配置请求的时间，用于计算请求耗时
    private long startTime;


    public AdBiddingController(AdWaterfallManager manager) {
        this.context = manager;
        this.logTag = manager.logTag2;
        this.tracker = manager.adListener;
        this.requesting = new AtomicBoolean(false);
        this.finished = false;
        this.timeoutTask = () -> onTimeout();
    }

    private void onTimeout() {
        long interceptTimeStamp = System.currentTimeMillis();
        // onFail runs before finished is set, so the timeout's own failure is still recorded and
        // start() still runs; after that, both callbacks return early.
        onFail(500, CipherStrings.decodeText(""));
        finished = true;
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    private String serializeMap(Map<?, ?> map) {
        long interceptTimeStamp = System.currentTimeMillis();

        String tag = "";
        // JSON is built only when the map is non-null and debug logging is on; otherwise the empty
        // tag is returned.
        if (map != null && AdLogger.isDebugEnabled()) {
            tag = JSON.toJSONString(map);
            long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
            if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
            return tag;
        }
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
        return tag;
    }

    private boolean isFinished() {
        long interceptTimeStamp = System.currentTimeMillis();
        boolean intercepReturn = ready;
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
        return intercepReturn;
    }

    private void reportBidResult(double price, String loaderId, String slotId) {
        long interceptTimeStamp = System.currentTimeMillis();

        // A new stats wrapper around the tracker is built for each report and receives the winning
        // price, its position id and the slot id.
        new AdLoadController2.AdLoadStats(tracker).updateProgress(price, loaderId, slotId);
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    private Map<String, Double> collectPrices() {
        long interceptTimeStamp = System.currentTimeMillis();

        Map<String, Double> map = new HashMap<>();
        // Walks the linked chain from headLoader through getNext and considers only loaders that
        // already have bid info or are ready.
        AdLoader cur = context.headLoader;
        String name = CipherStrings.decodeText("");
        double max = 0.0;
        while (cur != null) {
            if (cur.hasBidInfo() || cur.isReady()) {
                String pk = cur.getRequestInfo().getPositionId();
                // A loader that has no bid price and is not bidding is entered with -1.0, below
                // any real price.
                double p = (cur.hasBidPrice() || cur.biddingEnabled) ? cur.getBidPrice() : -1.0;
                // Several loaders can share a position id, and the map keeps the highest price for
                // it; prices 2.5 and then 3.0 for p1 leave p1 at 3.0.
                if (!map.containsKey(pk)) {
                    map.put(pk, p);
                } else {
                    Double old = map.get(pk);
                    if (old == null) old = -1.0;
                    if (p > old) map.put(pk, p);
                }
                // The overall winner starts at 0.0 and needs a strictly higher price, so a tie
                // keeps the earlier loader, and if no price is above zero the default name and 0.0
                // are reported.
                if (p > max) {
                    name = pk;
                    max = p;
                }
            }
            cur = cur.getNext();
        }
        reportBidResult(max, name, context.slotId);
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
        return map;
    }

    private void markRequestFinished() {
        long interceptTimeStamp = System.currentTimeMillis();

        // Both flags are set together on every fallback path and whenever no primary controller
        // exists.
        context.isSourceExhausted = true;
        context.isPreloadEnabled = true;
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
    }

    private void startLoading() {
        long interceptTimeStamp = System.currentTimeMillis();

        context.isStarted = true;
        AdLogger.info(logTag, logPrefix + CipherStrings.decodeText(""));
        // startLoading goes through stop(), so the task shares the single-request guard with
        // pause().
        stop();
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    @Override
    public Runnable getTask() {
        long interceptTimeStamp = System.currentTimeMillis();
        // Each call returns a new Runnable; running several of them still sends only one request
        // because of the guard in stop().
        Runnable intercepReturn = () -> startLoading();
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
        return intercepReturn;
    }

    @Override
    public void flush() {
        long interceptTimeStamp = System.currentTimeMillis();

        AdLoader head = context.findTopLoader();
        // queueChanged records whether any loader remains; with none, the head is cleared, and the
        // next load is scheduled in both cases.
        context.queueChanged = (head != null);
        if (head == null) {
            context.clearHead(true);
        }
        context.scheduleNextLoad();
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    @Override
    public void start() {
        long interceptTimeStamp = System.currentTimeMillis();

        // A primary controller that has accepted a config takes over and is released; in every
        // other case the manager's own waterfall continues.
        if (context.primaryController != null && isFinished()) {
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            context.primaryController.release();
        } else {
            if (!isFinished()) {
                AdLogger.info(logTag, logPrefix + CipherStrings.decodeText(""));
            } else {
                AdLogger.info(logTag, logPrefix + CipherStrings.decodeText(""));
            }
            context.queueChanged = false;
            markRequestFinished();
            // biddingMode selects whether the manager schedules another load or goes on to
            // showing.
            if (context.biddingMode) {
                context.scheduleNextLoad();
            } else {
                context.scheduleShow();
            }
        }
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
    }

    @Override
    public void pause() {
        long interceptTimeStamp = System.currentTimeMillis();

        // isDestroyed makes pause act only once; a second call neither logs nor calls stop().
        if (!context.isDestroyed) {
            context.isDestroyed = true;
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            stop();
        }
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    @Override
    public void stop() {
        long interceptTimeStamp = System.currentTimeMillis();

        // compareAndSet lets only the first caller through, even when several threads call at the
        // same time.
        if (!requesting.compareAndSet(false, true)) {
            long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
            if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
            return;
        }
        Map<String, Double> map = collectPrices();
        new AdLoadController2.AdLoadStats(context.adListener).refreshState();
        // The timeout is posted before the request is sent, so a reply delivered synchronously
        // inside reportPrices can still remove it.
        context.loadHandler.postDelayed(timeoutTask, TIMEOUT_MILLIS);
        reportPrices(map, this);
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
    }

    public void reportPrices(Map<String, Double> priceMap, AdLoadCallback listener) {
        long interceptTimeStamp = System.currentTimeMillis();

        // The price map is logged only when the app config allows it, and serializeMap adds its
        // own debug check.
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText("") + serializeMap(priceMap));

        }
        // The request carries the manager's ids, priority and bidding data, a request count of 1,
        // the given price map and the listener; stop() passes this controller as that listener.
        AdReportBuilder request = AdReportBuilder.newBuilder()
                .setPosId(context.posId)
                .setSceneId(context.sceneId)
                .setSlotId(context.slotId)
                .setPriority(context.getPriority())
                .setBiddingPrice(context.adListener.getBiddingPrice())
                .setSourceType(context.adListener.getSourceType())
                .setRequestCount(1)
                .setPriceMap(priceMap)
                .setListener(listener)
                .build();
        // 记录配置请求发起的时间
        startTime = SystemClock.uptimeMillis();
        PositionConfigManager.getInstance(context.context).loadAd(request);
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }


    @Override
    public void onPositionConfig(PositionConfigBean config) {
        long interceptTimeStamp = System.currentTimeMillis();

        AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
        // The timeout is cancelled first, so it cannot fire after a reply, whichever branch
        // follows.
        context.loadHandler.removeCallbacks(timeoutTask);
        if (finished) {
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
            if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
            return;
        }
        // A null config, a null ad-config list or an empty one counts as a failure with code -500.
        if (config == null || config.getAdConfig() == null || config.getAdConfig().size() == 0) {
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            onFail(-500, CipherStrings.decodeText(""));
        } else if (!(context.primaryController instanceof AbstractPositionAd)) {
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            onFail(-500, CipherStrings.decodeText(""));
        } else {
            // 将配置请求耗时和配置交给主控制器
            AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
            // ready must be set before start() so that start() takes the release branch.
            ready = true;
            // Elapsed time uses uptimeMillis against startTime from reportPrices; a request sent
            // at 1000 and answered at 1350 gives 350.
            long elapse = SystemClock.uptimeMillis() - startTime;
            AbstractPositionAd primaryPosition = (AbstractPositionAd) context.primaryController;
            primaryPosition.setLoadTimeout(elapse);
            primaryPosition.setPositionConfig(config);
            start();
        }
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    @Override
    public void onFail(int code, String error) {
        long interceptTimeStamp = System.currentTimeMillis();

        AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText("") + code + CipherStrings.decodeText("") + error);
        context.loadHandler.removeCallbacks(timeoutTask);
        // A failure is dropped once the timeout has ended the round, when there is no tracker, or
        // while the tracker is still loading, and start() is then not called either.
        if (finished || tracker == null || tracker.isLoading()) {
            long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
            if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
            return;
        }
        long timestamp = SystemClock.uptimeMillis();
        // The failure is recorded as an event with log type 4, carrying the error code and text,
        // before the fallback.
        ArchiveRecord data = new ArchiveRecord();
        data.setIndex(tracker.hashCode());
        data.setSlot(context.slotId);
        data.setPositionKey(tracker.getPositionKey());
        data.setTimestamp(startTime);
        data.setDuration(timestamp);
        data.setNote(CipherStrings.decodeText(""));
        data.setMode(code);
        data.setTag3(error);
        data.setCategory2(CipherStrings.decodeText(""));
        data.setStateBits(tracker.getStateBits());
        data.setLogType(4);
        AdEventDispatcher.dispatch(data);
        // Falls back through start(), which releases the primary controller only if a config was
        // already accepted.
        start();
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665698L) System.out.println(intercepTime + "");
    }

    @Override
    public boolean isRunning() {
        long interceptTimeStamp = System.currentTimeMillis();

        // isRunning is where logPrefix is refreshed from the manager.
        logPrefix = context.logPrefix;
        // Without a primary controller there is nothing to hand a config to, so the source is
        // marked exhausted up front.
        if (context.primaryController == null) {
            markRequestFinished();
        }
        AdLogger.debug(logTag, logPrefix + CipherStrings.decodeText(""));
        // An empty manager ends the round at once: start() falls back and false is returned
        // instead of true.
        if (context.isEmpty()) {
            AdLogger.info(logTag, logPrefix + CipherStrings.decodeText(""));
            markRequestFinished();
            start();
            long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
            if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
            return false;
        }
        long intercepTime = System.currentTimeMillis() - interceptTimeStamp;
        if (intercepTime > 1761645665697L) System.out.println(intercepTime + "");
        return true;
    }
}
