/*
 * Keeps one ad position's request record (an AdConfigInfo) up to date across a load attempt and
 * hands it to AdStatReporter at request, load and close points. Setters such as fillPositionConfig
 * and the apply*Strategy methods fill it from a PositionConfigBean. loadAd stamps timing, bid
 * fields and a chain result code before reportLoad. prepareLoad and handleLoadResult both end in
 * applyStrategy, which resolves a chain tag and usually dispatches a request report. Two flags,
 * initialized and requested, decide in ensureReady whether recordFirstRequest must start a new
 * load, and applyStrategy clears both when it dispatches.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdPositionController {
  public static final boolean DEBUG_ENABLED = false;
  public static final String EMPTY_TAG = CipherStrings.decodeText("");

  /**
   * STATE_ACTIVE is the status value 1 that startAutoStrategy writes; markNoAd writes 2 and reset
   * writes 0.
   */
  public static final int STATE_IDLE = 0;
  public static final int STATE_ACTIVE = 1;

  /**
   * Written into the record at construction and again by fillPositionConfig.
   */
  private final String positionId;
  /**
   * Null until the first recordFirstRequest after construction or reset; getStartTime falls back
   * to the current uptime while it is null.
   */
  private Long startUptime;
  /**
   * The single mutable record for this position; getAdRecord returns this same object, so callers
   * see every later change.
   */
  private final AdConfigInfo requestState;
  /**
   * Set true by initConfig and set false by applyStrategy when it dispatches; ensureReady calls
   * initConfig while it is false.
   */
  private final AtomicBoolean initialized;
  /**
   * Set true only after loadAd passes its ad key and slot id checks, so a rejected load leaves
   * ensureReady free to try again.
   */
  private final AtomicBoolean requested;

  public AdPositionController(String id) {
    this.positionId = id;
    this.requestState = new AdConfigInfo();
    this.requestState.setPositionId(id);
    this.initialized = new AtomicBoolean(false);
    this.requested = new AtomicBoolean(false);
  }

  /**
   * Stage 1 comes only from loadAd and stage 0 only from reportError; both stages set the debug
   * flag when the app config exists and is initialized.
   */
  private void reportLoadStage(int stage, String key) {
    long begin = System.currentTimeMillis();
    AdConfig2 config3 = AppConfig.getAppConfig();
    if (config3 != null && AppConfig.isInitialized()) {
      config3.setDebug(true);
      // An empty but non-null ad key closes the record here, yet still passes loadAd's null check
      // that follows, so such a load reports both close and load.
      if (stage == 1) {
        if (TextUtils.isEmpty(requestState.getAdKey())) {
          finishWithResult(key);
        }
      }
    }

    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * The chain index is stored before reportRequest so the reported record carries it.
   */
  private void dispatchChain(AdLoadChain chain) {
    long begin = System.currentTimeMillis();

    int index = findChainIndex(chain);
    requestState.setChainIndex(index);
    logDebug(CipherStrings.decodeText(""));
    AdStatReporter.reportRequest(requestState);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Wrapper used by ensureReady, so any load it starts goes through loadAd's checks.
   */
  private void startRequest(AdLoadController2 controller) {
    long begin = System.currentTimeMillis();

    logDebug(CipherStrings.decodeText(""));
    loadAd(controller);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Climbs from the unwrapped node through parent links and returns -1 for a null chain, -2 when
   * unwrapping gives null, and otherwise the loop's result, which stays -2 unless a branch sets
   * it.
   */
  private int resolveChainIndex(AdLoadChain chain) {
    long begin = System.currentTimeMillis();

    AdLoadChain current = null;
    int result = -2;
    logDebug(CipherStrings.decodeText(""));
    if (chain == null) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return -1;
    }
    current = unwrapNode(chain);
    if (current == null) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return -2;
    }
    while (true) {
      logDebug(CipherStrings.decodeText("")
              + current.getAdPosition());
      // A changed queue stops the walk with the result still at -2.
      boolean changed = current.isQueueChanged();
      boolean requestFlag = current.isReportEnabled();
      if (changed) {
        logDebug(CipherStrings.decodeText("") + current.getAdPosition());
        break;
      }
      // Nodes with reporting enabled are skipped toward the root; reaching a node with no parent
      // ends the walk at -2.
      if (requestFlag) {
        if (current.getParentChain() == null) {
          logDebug(CipherStrings.decodeText(""));
          result = -2;
        }
        current = current.getParentChain();
        if (current == null) {
          break;
        }
      } else {
        // The local hasCycle is true when current.hasCycle() returns false, and only then does the
        // walk stop at this node.
        boolean hasCycle = !current.hasCycle();
        if (current.isEmpty()) {
          // An empty node yields 0 when the starting chain is destroyed or the node is an
          // AbstractPositionAd, checked before the hasCycle test.
          if (chain.isDestroyed() || current instanceof AbstractPositionAd) {
            result = 0;
            logDebug(CipherStrings.decodeText("") + "0");
            break;
          }
        }
        if (hasCycle) {
          // A destroyed node answers with its first pending loader's load index, or -2 when none
          // is pending. Example: reporting node A whose parent B is not reporting, not empty,
          // hasCycle() false, not destroyed, position 3 gives 3.
          if (current.isDestroyed()) {
            AdLoader loader = current.findFirstPending();
            int resolved = -2;
            if (loader != null) {
              resolved = loader.getLoadIndex();
            }
            result = resolved;
            logDebug(CipherStrings.decodeText("") + result);
            break;
          }
          result = current.getAdPosition();
          logDebug(CipherStrings.decodeText("") + result);
          break;
        }
        // A node whose hasCycle() is true and which has no parent ends the walk at -2.
        if (current.getParentChain() == null) {
          logDebug(CipherStrings.decodeText(""));
          break;
        }
        current = current.getParentChain();
        if (current == null) {
          result = -1;
          break;
        }
      }
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
    return result;
  }

  private void logTiming(String key) {
    long begin = System.currentTimeMillis();
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * A null container gives a null key, which finishWithResult treats as empty and so keeps the
   * existing tag.
   */
  private String extractSourceKey(AdContainer container) {
    long begin = System.currentTimeMillis();

    String result = null;
    if (container != null) {
      result = container.getKey();
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
    return result;
  }

  /**
   * Only a waterfall manager at position 0 is replaced, by its primary controller, which may be
   * null; callers check chain for null first, since getAdPosition is called on it.
   */
  private AdLoadChain unwrapNode(AdLoadChain chain) {
    long begin = System.currentTimeMillis();

    AdLoadChain result = chain;
    if (chain.getAdPosition() == 0 && chain instanceof AdWaterfallManager) {
      result = ((AdWaterfallManager) chain).getPrimaryController();
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
    return result;
  }

  private void applyStrategy(AdLoadController2 controller) {
    long begin = System.currentTimeMillis();

    boolean reset = true;
    // A 500 status re-enables an inactive slot instead of dispatching right away
    if (requestState.getResponseStatus() == 500) {
      String tagKey = requestState.getTagKey();
      if (!TextUtils.isEmpty(tagKey)) {
        // Only the slot named by the tag key is re-enabled, and only when it is not already
        // active.
        TaskRecord state = controller.getSlotState(tagKey);
        if (!state.getActive()) {
          state.setEnabled(true);
          reset = false;
        }
      }
    }
    // Resolved before the branch so the request tag is stored on both paths, including the
    // re-enable path that skips dispatch.
    int tag = resolveChainIndex(controller.getAdSource());
    requestState.setRequestTag(tag);
    if (reset) {
      // STATE_IDLE never equals STATE_ACTIVE, so initialized always becomes false here; with
      // requested also false, the next ensureReady runs initConfig and starts a load.
      int state = STATE_IDLE;
      requested.set(false);
      initialized.set(state == STATE_ACTIVE);
      dispatchChain(controller.getAdSource());
    } else {
      logDebug(CipherStrings.decodeText(""));
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Both flags true does nothing; initialized false runs initConfig then startRequest; initialized
   * true with requested false runs startRequest alone.
   */
  private void ensureReady(AdLoadController2 controller) {
    long begin = System.currentTimeMillis();

    boolean init = initialized.get();
    boolean request = requested.get();
    if (!init || !request) {
      if (!init) {
        logDebug(CipherStrings.decodeText(""));
        initConfig();
      } else {
        logDebug(CipherStrings.decodeText(""));
      }
      startRequest(controller);
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Called by ensureReady, by loadAd at most once per period while initialized is false, and by
   * every enabled finishWithResult, each time taking a new session key.
   */
  private void initConfig() {
    long begin = System.currentTimeMillis();

    requestState.setSessionId(AdUtils.getSessionKey());
    logTiming(CipherStrings.decodeText("")
            + requestState.getAdKey());
    initialized.set(true);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Changes no controller state, so no result depends on the messages passed here.
   */
  private void logDebug(String message) {
    long begin = System.currentTimeMillis();

    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Status 2 is chosen by the apply*Strategy methods when the bean has no ad config entries.
   */
  public void markNoAd() {
    long begin = System.currentTimeMillis();

    requestState.setStatus(2);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Stage 0 never reaches finishWithResult; at most it sets the debug flag on the app config.
   */
  public void reportError(String key) {
    long begin = System.currentTimeMillis();

    reportLoadStage(0, key);
    logDebug(CipherStrings.decodeText(""));
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  public void prepareLoad(AdLoadController2 controller, AdLoader loader) {
    long begin = System.currentTimeMillis();

    // Requires a non-null ad key and an enabled app config; otherwise the record is left as it was
    // and no strategy runs.
    if (requestState.getAdKey() != null && AppConfig.getAppConfig().isEnabled()) {
      if (loader != null) {
        requestState.setWeight(loader.getBidInfo().getWeight());
        requestState.setScale(loader.getBidInfo().getScale());
      }
      // Marks the ad as showing with state code 0, limit 200 and an empty label; handleLoadResult
      // instead sets showing to false.
      requestState.setAdShowing(true);
      requestState.setStateCode(0);
      requestState.setLimit(200);
      requestState.setLabel("");
      logDebug(CipherStrings.decodeText(""));
      applyStrategy(controller);
    } else {
      logDebug(CipherStrings.decodeText(""));
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Reads the stored first-request uptime but never stores the fallback, so two calls before
   * recordFirstRequest can return different values.
   */
  public long getStartTime(String message) {
    long begin = System.currentTimeMillis();

    long value;
    if (startUptime != null) {
      value = startUptime;
    } else {
      value = SystemClock.uptimeMillis();
    }
    logDebug(CipherStrings.decodeText("") + positionId
         + CipherStrings.decodeText("") + message
         + CipherStrings.decodeText("") + value);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
    return value;
  }
  public void loadAd(AdLoadController2 controller) {
    long begin = System.currentTimeMillis();

    AdLoader loader = controller.resolveLoader();
    AdContainer container = controller.getAdContext();
    // Stays empty when the controller has no ad source, which makes the slot id check below return
    // early.
    String slotId = "";
    if (controller.getAdSource() != null) {
      slotId = controller.getAdSource().getSlotId();
    }
    String sourceKey = extractSourceKey(container);
    // Runs before the ad key check, so an empty key can close the record even on a load that is
    // then rejected.
    reportLoadStage(1, sourceKey);
    boolean valid = requestState.getAdKey() != null;
    // Returning here leaves requested false, so a later recordFirstRequest will call loadAd again.
    if (!valid) {
      logDebug(CipherStrings.decodeText(""));
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return;
    }
    if (TextUtils.isEmpty(slotId)) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return;
    }
    requested.set(true);
    long now = SystemClock.uptimeMillis();
    // Request time is renewed on every accepted load, while start uptime keeps the first one until
    // reset clears it.
    requestState.setRequestTime(now);
    if (requestState.getStartUptime() == null) {
      requestState.setStartUptime(now);
    }
    // These differences are only logged and do not change the record.
    long diffTime = requestState.getEndTime()
            - requestState.getStartTime();
    long diffNow = requestState.getElapsedMillis();
    String timingMsg = CipherStrings.decodeText("") + diffTime
            + CipherStrings.decodeText("") + diffNow;
    logDebug(timingMsg);
    AdArchive archive = controller.getSlotState(slotId).getArchive();
    // An archive with non-empty footer text supplies weight, scale, bid price, footer text and
    // cache key together.
    if (archive != null && !TextUtils.isEmpty(archive.getFooterText())) {
      requestState.setWeight(archive.getWeight());
      requestState.setScale(archive.getScale());
      requestState.setBidPrice(archive.getBrand());
      requestState.setFooterText(archive.getFooterText());
      requestState.setCacheKey(archive.getCacheKey());
    } else {
      // With no usable archive, state code 1 sets bid price -1 and clears footer text and cache
      // key; any other code sets bid price 0 and leaves both strings as they were, so
      // prepareLoad's code 0 gives price 0.
      if (requestState.getStateCode() == 1) {
        requestState.setBidPrice(-1.0D);
        requestState.setFooterText("");
        requestState.setCacheKey("");
      } else {
        requestState.setBidPrice(0.0D);
      }
    }
    boolean hasAsync = false;
    // Cache hit starts false on every load and becomes true only on the active-stats path with a
    // loader.
    requestState.setCacheHit(hasAsync);
    AdLoadController2.AdLoadStats debug = new AdLoadController2.AdLoadStats(controller);
    // Active stats give status 4 with a loader or 3 without, and result code -2; otherwise the
    // result code comes from resolveChainIndex, and only that call is timed.
    if (debug.isActive()) {
      if (loader != null) {
        requestState.setCacheHit(true);
        requestState.setStatus(4);
      } else {
        requestState.setStatus(3);
      }
      requestState.setResultCode(-2);
    } else {
      long innerBegin = System.currentTimeMillis();
      int tag = resolveChainIndex(controller.getAdSource());
      requestState.setResultCode(tag);
      long innerEnd = System.currentTimeMillis();
      long innerCost = innerEnd - innerBegin;
      String msg = CipherStrings.decodeText("") + requestState.getLoadResult()
              + CipherStrings.decodeText("") + innerCost + CipherStrings.decodeText("");
      logDebug(msg);
    }
    // Filled from the fallback key only while empty; reset sets it back to null.
    if (requestState.getDefaultKey() == null) {
      requestState.setDefaultKey(requestState.getFallbackKey());
    }
    // compareAndSet runs initConfig only when initialized was false, so a load started by
    // ensureReady after its own initConfig does not run it twice.
    if (initialized.compareAndSet(false, true)) {
      logDebug(CipherStrings.decodeText(""));
      initConfig();
    }
    logDebug(CipherStrings.decodeText(""));
    // Reported last so every field set above is included.
    AdStatReporter.reportLoad(requestState);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  public AdConfigInfo getAdRecord() {
    long begin = System.currentTimeMillis();
    AdConfigInfo result = requestState;
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
    return result;
  }

  /**
   * Copies the bean's position and strategy identifiers and stores the given key as the extra key.
   */
  public void fillPositionConfig(PositionConfigBean bean, String key) {
    long begin = System.currentTimeMillis();

    requestState.setPositionId(positionId);
    requestState.setAdPosName(bean.getAdPosName());
    requestState.setAdPositionType(bean.getAdPositionType());
    requestState.setAdPositionTypeName(bean.getAdPositionTypeName());
    requestState.setVAdPosId(bean.getVAdPosId());
    requestState.setVadPosName(bean.getVadPosName());
    requestState.setStgId(bean.getStgId());
    requestState.setStgName(bean.getStgName());
    requestState.setCrowdId(bean.getCrowdId());
    requestState.setExtraKey(key);
    PositionConfigBean.PositionConfigItem configItem = null;
    // Priority comes from the last ad config item: with three items, item index 2 supplies
    // getPriorityS; a null or empty list gives 0.
    if (bean.getAdConfig() != null && bean.getAdConfig().size() > 0) {
      configItem = bean.getAdConfig().get(bean.getAdConfig().size() - 1);
    }
    int priority = 0;
    if (configItem != null) {
      priority = configItem.getPriorityS();
    }
    requestState.setPriority(priority);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  public void setTimeout(long timeout) {
    long begin = System.currentTimeMillis();

    requestState.setTimeoutMillis(timeout);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  /**
   * May be null; prepareLoad, loadAd and handleLoadResult all do nothing further with a null key.
   */
  public String getRequestKey() {
    long begin = System.currentTimeMillis();
    String result = requestState.getAdKey();
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
    return result;
  }

  /**
   * Public entry to dispatchChain, which stores the chain index and reports a request without
   * touching the flags.
   */
  public void dispatch(AdLoadChain chain) {
    long begin = System.currentTimeMillis();

    logDebug(CipherStrings.decodeText(""));
    dispatchChain(chain);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  public void startAutoStrategy() {
    long begin = System.currentTimeMillis();

    requestState.setStatus(STATE_ACTIVE);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  /**
   * A non-empty tag is stored even when the app config is disabled and the method returns early.
   */
  public void finishWithResult(String tag) {
    long begin = System.currentTimeMillis();

    if (!TextUtils.isEmpty(tag)) {
      requestState.setTag(tag);
    }
    if (!AppConfig.getAppConfig().isEnabled()) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return;
    }
    // Stamps the close time, takes a new session key through initConfig, then reports the close.
    requestState.setLastUpdate(SystemClock.uptimeMillis());
    logDebug(CipherStrings.decodeText(""));
    initConfig();
    AdStatReporter.reportClose(requestState);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Does nothing while the app config is disabled; otherwise ensureReady may start a load before
   * the first-request time is handled.
   */
  public void recordFirstRequest(AdLoadController2 controller, String source, String reason) {
    long begin = System.currentTimeMillis();

    if (!AppConfig.getAppConfig().isEnabled()) {
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665870L) {
        System.out.println(cost+"");
      }
      return;
    }
    ensureReady(controller);
    // Only the first call stores the uptime: calls at 1000 and 1500 both leave startUptime at 1000
    // until reset.
    if (startUptime == null) {
      long now = SystemClock.uptimeMillis();
      String msg = CipherStrings.decodeText("") + source
           + CipherStrings.decodeText("") + reason
           + CipherStrings.decodeText("") + now;
      logDebug(msg);
      startUptime = now;
    } else {
      String msg = CipherStrings.decodeText("") + source
            + CipherStrings.decodeText("") + reason
            + CipherStrings.decodeText("") + SystemClock.uptimeMillis()
            + CipherStrings.decodeText("") + startUptime;
      logDebug(msg);
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  public void updateKey(RangeCache.RangeEntry entry) {
    long begin = System.currentTimeMillis();

    String key = null;
    // A null entry or an empty type leaves the auto strategy id unchanged.
    if (entry != null) {
      key = entry.type;
    }
    if (TextUtils.isEmpty(key)) {
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665870L) {
        System.out.println(cost+"");
      }
      return;
    }
    String current = requestState.getAutoStrategyId();
    // Any non-empty key different from the stored id replaces it.
    if (TextUtils.isEmpty(current) || !key.equals(current)) {
      requestState.setAutoStrategyId(key);
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  public void handleLoadResult(AdLoadController2 controller, AdLoader loader, PriorityLabel error) {
    long begin = System.currentTimeMillis();

    // An error with priority 701 returns before any field is touched or any strategy runs.
    if (error != null && error.getPriority() == 701) {
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return;
    }
    if (requestState.getAdKey() == null || !AppConfig.getAppConfig().isEnabled()) {
      logDebug(CipherStrings.decodeText(""));
    } else {
      // Same gate as prepareLoad, but marks the ad as not showing and copies the error's priority
      // and label as error code and label when an error is given.
      if (loader != null) {
        requestState.setWeight(loader.getBidInfo().getWeight());
        requestState.setScale(loader.getBidInfo().getScale());
      }
      requestState.setAdShowing(false);
      if (error != null) {
        requestState.setErrorCode(error.getPriority());
        requestState.setLabel(error.getLabel());
      }
      logDebug(CipherStrings.decodeText(""));
      applyStrategy(controller);
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
  }

  public void applyAutoStrategy(PositionConfigBean bean) {
    long begin = System.currentTimeMillis();

    // Mode 0 marks auto strategy; applyManualStrategy uses 1 and reset uses 2, and both apply
    // methods pick status 1 or 2 by whether the ad config list has entries.
    requestState.setMode(0);
    requestState.setAutoStrategyId(bean.getAutoStrategyId());
    requestState.setAutoStrategyType(bean.getAutoStrategyType());
    boolean hasConfig = false;
    if (bean.getAdConfig() != null && bean.getAdConfig().size() > 0) {
      hasConfig = true;
    }
    if (hasConfig) {
      startAutoStrategy();
    } else {
      markNoAd();
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  public void applyManualStrategy(PositionConfigBean bean) {
    long begin = System.currentTimeMillis();

    // Identical to applyAutoStrategy except for mode 1.
    requestState.setMode(1);
    requestState.setAutoStrategyId(bean.getAutoStrategyId());
    requestState.setAutoStrategyType(bean.getAutoStrategyType());
    boolean hasConfig = false;
    if (bean.getAdConfig() != null && bean.getAdConfig().size() > 0) {
      hasConfig = true;
    }
    if (hasConfig) {
      startAutoStrategy();
    } else {
      markNoAd();
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }

  /**
   * Returns -1 for a null chain, a loader creator or a walk that reaches the top, -2 when
   * unwrapping gives null, and otherwise the position of the first deferred or queue-changed node.
   */
  public int findChainIndex(AdLoadChain chain) {
    long begin = System.currentTimeMillis();

    logDebug(CipherStrings.decodeText(""));
    AdLoadChain current = null;
    if (chain == null) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return -1;
    }
    current = unwrapNode(chain);
    if (current == null) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return -2;
    }
    if (current instanceof AdLoaderCreator) {
      logDebug(CipherStrings.decodeText(""));
      long end = System.currentTimeMillis();
      long cost = end - begin;
      if (cost > 1761645665871L) {
        System.out.println(cost+"");
      }
      return -1;
    }
    while (true) {
      logDebug(CipherStrings.decodeText("")
              + current.getAdPosition());
      // The deferred check runs first, so a deferred root that is also active still returns its
      // own position.
      boolean includeCurrent = current.isDeferred();
      if (includeCurrent) {
        int result = current.getAdPosition();
        logDebug(CipherStrings.decodeText("") + result);
        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1761645665871L) {
          System.out.println(cost+"");
        }
        return result;
      }
      boolean parentNull = current.getParentChain() == null;
      boolean active = current.isActive();
      // An active root ends the walk at -1; an inactive root is still checked for a changed queue
      // before the walk stops.
      if (parentNull && active) {
        logDebug(CipherStrings.decodeText(""));
        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1761645665871L) {
          System.out.println(cost+"");
        }
        return -1;
      }
      if (current.isQueueChanged()) {
        int result = current.getAdPosition();
        long end = System.currentTimeMillis();
        long cost = end - begin;
        if (cost > 1761645665871L) {
          System.out.println(cost+"");
        }
        return result;
      }
      // Example: a node not deferred, not queue-changed, with a parent that is deferred at
      // position 5, returns 5.
      current = current.getParentChain();
      if (current == null) {
        break;
      }
    }
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665871L) {
      System.out.println(cost+"");
    }
    return -1;
  }

  /**
   * Clears timing, bid and cache fields and sets mode 2, but leaves the ad key, session id,
   * position config fields and both flags as they were.
   */
  public void reset() {
    long begin = System.currentTimeMillis();

    requestState.setTimeoutMillis(0L);
    startUptime = null;
    requestState.setMode(2);
    requestState.setDefaultKey(null);
    requestState.setStartUptime(null);
    requestState.setRequestTag(-1);
    requestState.setWeight(0.0D);
    requestState.setScale(0.0D);
    requestState.setBidPrice(-1.0D);
    requestState.setCacheKey("");
    requestState.setFooterText("");
    requestState.setStatus(0);
    long end = System.currentTimeMillis();
    long cost = end - begin;
    if (cost > 1761645665870L) {
      System.out.println(cost+"");
    }
  }
}
