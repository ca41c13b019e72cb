/*
 * Decides whether an ad loader that has not loaded yet should be replaced from a remote request,
 * and if so builds a new loader from the reply and places it into the shared loader pools.
 * loadAdInternal runs a fixed chain of gates: the config switch, the inputs, the loader state, the
 * record, the URL, the adapter, the load type and the region. A failed gate ends the flow through
 * reportStageInternal, which logs, sends an event with the stage timings gathered so far and
 * notifies the LoadCallback. On a usable JSON response the handler rewrites the position config,
 * creates and starts a new loader, then scans the controller's pool and four global pools with
 * collectCandidates and passes the matches to processCandidates. The timing StringBuilder and the
 * static pendingKey are state shared across these steps.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;

import org.json.JSONObject;

/**
 * 广告位加载器
 * 主要用于处理广告加载过程中的各个阶段逻辑和处理
 */
public class AdPositionLoader {

    // 各阶段上报的状态码
    public static final int STAGE_START = 21;
    /**
     * Codes 21 to 29 belong to the checks made before the request; the codes below are reused both
     * as stage codes and as the 1 to 4 result codes of collectCandidates.
     */
    public static final int STAGE_INVALID_INPUT = 22;
    public static final int STAGE_NOT_READY = 23;
    public static final int STAGE_NO_SETTINGS = 24;
    public static final int STAGE_EMPTY_TOKEN = 25;
    public static final int STAGE_NO_LOCAL_CONFIG = 27;
    public static final int STAGE_UNSUPPORTED = 28;
    public static final int STAGE_PRECHECK = 29;
    /**
     * Several constants share a value (3, 4, 1 and 2 each appear twice), so a report for one stage
     * cannot be told apart from another stage with the same number once it reaches EventReporter.
     */
    public static final int STAGE_REQUEST_ERROR = 4;
    public static final int STAGE_EMPTY_RESPONSE = 7;
    public static final int STAGE_MATCHED_CACHE = 3;
    public static final int STAGE_SKIPPED = 8;
    public static final int STAGE_LOADER_FAILED = 9;
    public static final int STAGE_LOAD_FAILED = 6;
    public static final int STAGE_PENDING = 2;
    public static final int STAGE_ALREADY_LOADED = 3;
    public static final int STAGE_FILL_STARTED = 4;
    public static final int STAGE_EMPTY_RESULT = 5;
    /**
     * Value 1 has a special meaning in reportStageInternal: reporting it calls onResult instead of
     * onStep.
     */
    public static final int STAGE_DONE = 1;
    public static final int STAGE_NO_MATCH = 1;
    public static final int STAGE_MATCH_PENDING = 2;

    /**
     * Shared static value; when debug logging is enabled and this is non-empty, loadAdInternal
     * copies it into the loader's record with setTag before the request is built.
     */
    public static String pendingKey = null;

    /**
     * Receives the outcome of a load attempt: every stage except code 1 reaches onStep with its
     * code and reason text, and code 1 reaches onResult.
     */
    public interface LoadCallback {
        /**
         * The default body only measures its own run time, so implementers that want step reports
         * must override it.
         */
        default void onStep(int status, String message) {
            long startTime = System.currentTimeMillis();
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665596L) {
                System.out.println(cost + "");
            }
        }

        /**
         * reportStageInternal calls this with two nulls, so implementers get no loader reference
         * from this class and must not dereference the arguments.
         */
        void onResult(AdLoader cacheLoader, AdLoader loadingLoader);
    }

    private static void emptyTimed(String javaClass) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
    }

    public static void logTimed(String javaClass) {
        long start = System.currentTimeMillis();
        emptyTimed(javaClass);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
    }

    public static void logAdTiming(Context context, String blockId, AdLoader adLoader, PositionConfigBean.PositionConfigItem positionConfig) {
        long start = System.currentTimeMillis();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665597L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Untyped entry point used by the response handler; the list must hold Candidate objects,
     * because processCandidates iterates it as List<Candidate>.
     */
    public static boolean fillLoaders(List candidates, AdLoader adLoader, boolean isRequestStarted, String message) {
        long start = System.currentTimeMillis();
        boolean result = processCandidates(candidates, adLoader, isRequestStarted, message);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Locks every matched entry, and while isExactMatch is false routes currentLoader once per
     * preferred candidate; it returns true only when at least one preferred candidate was handled
     * that way. With isExactMatch true the routing block is skipped, so the method always returns
     * false and only locks entries.
     */
    private static boolean processCandidates(List<Candidate> candidates, AdLoader currentLoader, boolean isExactMatch, String message) {
        long start = System.currentTimeMillis();
        boolean shouldFill = false;

        // A null or empty list returns false and the list is left untouched; clear() runs only in
        // this branch.
        if (candidates != null && !candidates.isEmpty()) {
            for (Candidate candidate : candidates) {
                // Candidates without a set are skipped entirely, even if they carry an entry.
                if (candidate == null || Candidate.getSet(candidate) == null) {
                    continue;
                }

                if (Candidate.getEntry(candidate) != null) {
                    // Locking the matched entry's loader and adding flag 16 makes that loader fail
                    // the "already loaded or flagged" test that loadAdInternal applies, so it will
                    // not start its own replacement request later.
                    Candidate.getEntry(candidate).loader.setLocked(true);
                    Candidate.getEntry(candidate).loader.addFlags(16);

                    if (AppConfig.isEnabledByConfig()) {
                        AdLogger.log(CipherStrings.decodeText(""), message + CipherStrings.decodeText("") + Candidate.getEntry(candidate).toString());
                    }
                }

                // Only candidates that collectCandidates built from a platform match are
                // preferred, so candidates found by placement alone are locked but never trigger
                // routing.
                if (!isExactMatch && Candidate.isPreferred(candidate)) {
                    // A candidate whose label test marked it exclusive keeps currentLoader with
                    // its controller instead of moving it into a global pool.
                    boolean shouldMove = !Candidate.isExclusive(candidate);
                    AdLoadController2 controller = currentLoader.getController();
                    String status;

                    // With a controller, the loader goes to a keyed global pool picked by
                    // priority: the factory pool when flag 64 is set, else the tracker pool when
                    // flag 1024 is set, else the store pool when the candidate is flagged, else
                    // the config pool keyed by getPositionKey2.
                    if (controller != null) {
                        if (shouldMove) {
                            if (controller.hasFlag64()) {
                                AdFilters.getFactory().addLoader(controller.getStatusString(), currentLoader);
                                if (AppConfig.isEnabledByConfig()) {
                                    status = CipherStrings.decodeText("");
                                    AdLogger.log(CipherStrings.decodeText(""), message + status + describeLoader(currentLoader));
                                }
                            } else if (controller.isFlag1024Set()) {
                                AdFilters.getTracker().addLoader(controller.getStateText(), currentLoader);
                                if (AppConfig.isEnabledByConfig()) {
                                    status = CipherStrings.decodeText("");
                                    AdLogger.log(CipherStrings.decodeText(""), message + status + describeLoader(currentLoader));
                                }
                            } else if (Candidate.isFlagged(candidate)) {
                                AdFilters.getStore().addLoader(controller.getStatusString(), currentLoader);
                                if (AppConfig.isEnabledByConfig()) {
                                    status = CipherStrings.decodeText("");
                                    AdLogger.log(CipherStrings.decodeText(""), message + status + describeLoader(currentLoader));
                                }
                            } else {
                                // The last fallback uses a different key getter from the other
                                // three pools.
                                AdFilters.getConfig().addLoader(controller.getPositionKey2(), currentLoader);
                                if (AppConfig.isEnabledByConfig()) {
                                    status = CipherStrings.decodeText("");
                                    AdLogger.log(CipherStrings.decodeText(""), message + status + describeLoader(currentLoader));
                                }
                            }
                        } else {
                            // Exclusive case: the controller is told directly that currentLoader
                            // has loaded for its own position id, and no pool entry is added.
                            controller.handleAdLoaded(controller.getAdPositionId(), currentLoader);
                            if (AppConfig.isEnabledByConfig()) {
                                status = CipherStrings.decodeText("");
                                AdLogger.log(CipherStrings.decodeText(""), message + status + describeLoader(currentLoader));
                            }
                        }
                    } else {
                        // Without a controller the loader is detached first only when it is
                        // allowed to move, then is inserted into the same sorted set that held the
                        // matched entry.
                        if (shouldMove) {
                            currentLoader.detach();
                        }

                        // AdItem.createNow wraps the loader in a new entry; since the set is
                        // sorted, where it lands depends on AdItem's ordering, not on insertion
                        // order.
                        Candidate.getSet(candidate).add(AdItem.createNow(currentLoader));
                        if (AppConfig.isEnabledByConfig()) {
                            status = CipherStrings.decodeText("");
                            AdLogger.log(CipherStrings.decodeText(""), message + status + describeLoader(currentLoader));
                        }
                    }

                    // Set once per preferred candidate; several preferred candidates each route
                    // currentLoader again, into a pool or set picked for that candidate.
                    shouldFill = true;
                }
            }

            // Clearing lets the caller reuse the same list for the next pool without handling
            // these candidates twice.
            candidates.clear();
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
        return shouldFill;
    }

    /**
     * Assembles the request body from the archive record, a platform info lookup, a dispatcher
     * value, the device id, a device sequence number and total device memory.
     */
    private static JSONObject buildReportJson(ArchiveRecord archiveRecord) {
        long startTime = System.currentTimeMillis();
        JSONObject report = new JSONObject();
        // A null record yields an empty object instead of null, so callers can always pass the
        // result on to the request and to reports.
        if (archiveRecord == null) {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return report;
        } else {
            // Any exception from put or from a getter stops the filling; the keys added before the
            // failure stay in the object that is returned.
            try {
                report.put(CipherStrings.decodeText(""), archiveRecord.getCode());
                report.put(CipherStrings.decodeText(""), archiveRecord.getSession());
                // The modifiers field is written only when the lookup finds an entry; otherwise
                // that key is simply absent.
                ReflectInfo info = AdPlatformManager.findInfo(CipherStrings.decodeText(""));
                if (info != null) {
                    report.put(CipherStrings.decodeText(""), info.modifiers);
                }
                report.put(CipherStrings.decodeText(""), AdEventDispatcher.getValue());
                report.put(CipherStrings.decodeText(""), archiveRecord.getLabel());
                report.put(CipherStrings.decodeText(""), archiveRecord.getMessage());
                report.put(CipherStrings.decodeText(""), archiveRecord.getDetail());
                report.put(CipherStrings.decodeText(""), archiveRecord.getWeight2());
                report.put(CipherStrings.decodeText(""), archiveRecord.getRegion2());
                report.put(CipherStrings.decodeText(""), archiveRecord.getAuthor());
                report.put(CipherStrings.decodeText(""), archiveRecord.getEmail());
                report.put(CipherStrings.decodeText(""), archiveRecord.getSubtitle3());
                report.put(CipherStrings.decodeText(""), archiveRecord.getVersion());
                report.put(CipherStrings.decodeText(""), archiveRecord.getLocale());
                report.put(CipherStrings.decodeText(""), archiveRecord.getExtra());
                report.put(CipherStrings.decodeText(""), archiveRecord.getUrl2());
                report.put(CipherStrings.decodeText(""), DeviceIdHelper.getDeviceId(AppConfig.getAppContext()));
                report.put(CipherStrings.decodeText(""), DeviceInfo2.getInstance().currentSeq());
                // Memory comes from getTotalMemory, which falls back to 0, so the key is always
                // present when this line is reached.
                report.put(CipherStrings.decodeText(""), getTotalMemory());
            } catch (Exception e) {
            }

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return report;
        }
    }

    /**
     * Scans every entry of every set in one pool and reports the strongest match: 3 when an entry
     * on the same platform has already loaded (scan stops at once), 2 when any same-platform entry
     * is still loading, 4 when only placement matches were found, and 1 when nothing matched or
     * the pool was null or empty.
     */
    private static int collectCandidates(Collection<? extends SortedSet<AdItem>> loaderSets, String type, String source, List<Candidate> matchedCandidates, String label, String message) {
        long startTime = System.currentTimeMillis();

        // A null or empty collection returns 1 at once and leaves matchedCandidates unchanged.
        if (loaderSets != null && !loaderSets.isEmpty()) {
            // Starts at the "no match" code; only the branches below raise it.
            int result = 1;

            for (SortedSet<AdItem> set : loaderSets) {
                if (set == null) {
                    continue;
                }

                for (AdItem entry : set) {
                    if (entry == null) {
                        continue;
                    }

                    AdLoader loader = entry.loader;
                    if (loader == null) {
                        continue;
                    }

                    // A platform match is tested first; an entry that matches here still goes on
                    // to the placement test below and can be added a second time as a
                    // non-preferred candidate.
                    if (source.equals(loader.getPlatform())) {
                        // An already loaded entry on the same platform ends the whole scan with 3,
                        // even if candidates were added earlier; the caller then stops without
                        // filling.
                        if (loader.isLoaded()) {
                            if (AppConfig.isEnabledByConfig()) {
                                AdLogger.log(CipherStrings.decodeText(""), message + CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + entry.toString());
                            }

                            long cost = System.currentTimeMillis() - startTime;
                            if (cost > 1761645665598L) {
                                System.out.println(cost + "");
                            }
                            return 3;
                        } else {
                            if (AppConfig.isEnabledByConfig()) {
                                AdLogger.log(CipherStrings.decodeText(""), message + CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + entry.toString());
                            }

                            // Once 2 is set the placement branch can no longer lower it to 4.
                            // Example: entry A matches only by placement (result 1 becomes 4),
                            // then entry B matches by platform (result becomes 2); the scan
                            // returns 2. In the reverse order B sets 2 and A leaves it at 2.
                            result = 2;
                            // A preferred candidate; the exclusive and flagged flags come from
                            // substring tests on the pool label, so they depend only on which pool
                            // is being scanned.
                            matchedCandidates.add(new Candidate(set, entry, true, label.contains(CipherStrings.decodeText("")), label.contains(CipherStrings.decodeText(""))));
                        }
                    }

                    // Entries without an item config get a null source type, which fails the
                    // equality test below and are skipped.
                    String platform = loader.getItemConfig() != null ? loader.getItemConfig().getSourceType() : null;

                    if (!CipherStrings.decodeText("").equals(platform)) {
                        continue;
                    }

                    // The placement must equal the type argument exactly; the response handler
                    // passes the record label here.
                    if (!type.equals(loader.getPlacement())) {
                        continue;
                    }

                    // Blocked loaders are never collected by placement, though a blocked loader
                    // can still be collected through the platform branch above.
                    if (loader.isBlocked()) {
                        continue;
                    }

                    if (AppConfig.isEnabledByConfig()) {
                        AdLogger.log(CipherStrings.decodeText(""), message + CipherStrings.decodeText("") + label + CipherStrings.decodeText("") + entry.toString());
                    }

                    // Only the first placement match raises 1 to 4, and a 2 set earlier is never
                    // downgraded.
                    if (result == 1) {
                        result = 4;
                    }

                    matchedCandidates.add(new Candidate(set, entry, false, label.contains(CipherStrings.decodeText("")), label.contains(CipherStrings.decodeText(""))));
                }
            }

            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }

            // The caller passes one shared list to successive calls, so candidates gathered here
            // may still be in it when the next pool is scanned if no fill cleared them.
            return result;
        } else {
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }

            return 1;
        }
    }

    /**
     * Builds a one-line debug description of a loader for the routing log messages; a null loader
     * gives an empty string.
     */
    private static String describeLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        if (loader == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return "";
        } else {
            String description = CipherStrings.decodeText("") + loader.getLoadType() +
                    CipherStrings.decodeText("") + loader.getPlacementId() +
                    CipherStrings.decodeText("") + loader.getPosition() +
                    CipherStrings.decodeText("") + loader.getAdKey() +
                    CipherStrings.decodeText("") + loader.getItemConfig().getSourceType() +
                    CipherStrings.decodeText("") + loader.getVersion() +
                    CipherStrings.decodeText("");

            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return description;
        }
    }

    /**
     * Raw-typed wrapper so the response handler can pass pools of any SortedSet<AdItem> subtype;
     * the arguments go to collectCandidates in the same order.
     */
    public static int collectCandidatesTimed(Collection collection, String type, String source, List list, String path, String tracker) {
        long start = System.currentTimeMillis();
        int result = collectCandidates(collection, type, source, list, path, tracker);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
        return result;
    }

    /**
     * Single exit for every stage report: it logs the reason, optionally sends an event with the
     * stage trace and notifies the listener. startTime is the uptime when the flow began and
     * stageStart the uptime when the failing stage began; a and b are passed through unchanged as
     * the request offset and the post-response time.
     */
    private static void reportStageInternal(int stageCode, String filterReason, String positionId, LoadCallback listener, boolean callbackEnabled, JSONObject report, JSONObject stats, long startTime, long stageStart, long a, long b, StringBuilder sb) {
        long start = System.currentTimeMillis();

        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(CipherStrings.decodeText(""), positionId + filterReason);
        }

        if (callbackEnabled) {
            // Clamped at 0 so a stale startTime can never produce a negative duration in the
            // event.
            long totalDuration = Math.max(SystemClock.uptimeMillis() - startTime, 0L);

            // Appends the final stage in the same "code, separator, elapsed, separator" form the
            // passing stages use, so the trace ends with the stage that stopped the flow.
            sb.append(stageCode);
            sb.append(CipherStrings.decodeText(""));
            sb.append(SystemClock.uptimeMillis() - stageStart);
            sb.append(CipherStrings.decodeText(""));

            // The StringBuilder is shared with the caller; a second report on the same builder
            // would contain this stage as well.
            EventReporter.reportEvent(report, stats, stageCode, filterReason, a, b, totalDuration, sb.toString());
        }

        // A null listener is allowed; logging and event reporting still happen.
        if (listener != null) {
            // STAGE_DONE maps to onResult, so any report whose code is 1 is delivered as a final
            // result.
            if (stageCode == STAGE_DONE) {
                listener.onResult(null, null);
            } else {
                listener.onStep(stageCode, filterReason);
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
    }


    /**
     * Runs the pre-request gates in order, and for each one either reports its code and returns,
     * or records that it passed and moves on. On success it sends a JSON request whose callbacks
     * finish the work on the response path.
     */
    private static void loadAdInternal(Context context, String blockId, AdLoader adLoader, PositionConfigBean.PositionConfigItem positionConfig, LoadCallback callback) {
        long startTime = System.currentTimeMillis();
        // Uptime base for all durations in this flow, including those measured later in the
        // response and error callbacks.
        long timestamp = SystemClock.uptimeMillis();
        // Collects "code, separator, elapsed, separator" for each stage passed; it is appended to
        // from the response callback as well, so it must not be reused across calls.
        StringBuilder timeRecorder = new StringBuilder();

        String symbol = CipherStrings.decodeText("");
        if (AppConfig.isEnabledByConfig()) {
            // 广告加载流程开始
            String signal = CipherStrings.decodeText("");
            AdLogger.log(CipherStrings.decodeText(""), symbol + signal);
        }

        // Minimal report body used by pre-request failures; the remote URL is added to it once
        // that gate passes.
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put(CipherStrings.decodeText(""), blockId);
        } catch (Exception e) {
        }

        long stageTimestamp = SystemClock.uptimeMillis();
        // The whole feature is gated on this config switch; when it is off the flow ends with
        // STAGE_START before any input is checked.
        boolean configFallbackEnabled = AdConfigManager.getInstance().isConfigFallbackEnabled();
        if (!configFallbackEnabled) {
            long timeSpent = SystemClock.uptimeMillis() - timestamp;
            String filterReason = CipherStrings.decodeText("");
            reportStageInternal(STAGE_START, filterReason, symbol, callback, true, reportJson,
                    null, timestamp, stageTimestamp, timeSpent, 0, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665597L) {
                System.out.println(cost + "");
            }
            return;
        }

        // Each passed gate appends its own code, so the trace reads as a list of completed stages
        // followed by the failing one added in reportStageInternal.
        timeRecorder.append(STAGE_START).append(CipherStrings.decodeText(""))
                .append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        stageTimestamp = SystemClock.uptimeMillis();
        // Both the loader and the config are dereferenced on every later path, so either being
        // null stops the flow here.
        if (adLoader == null || positionConfig == null) {
            long timeSpent = SystemClock.uptimeMillis() - timestamp;
            String filterReason = CipherStrings.decodeText("");
            reportStageInternal(STAGE_INVALID_INPUT, filterReason, symbol, callback, true, reportJson,
                    null, timestamp, stageTimestamp, timeSpent, 0, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665597L) {
                System.out.println(cost + "");
            }
            return;
        }

        timeRecorder.append(STAGE_INVALID_INPUT).append(CipherStrings.decodeText(""))
                .append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        stageTimestamp = SystemClock.uptimeMillis();
        // A loader that has loaded or carries any of flags 2, 4, 8 or 16 is not replaced;
        // processCandidates and resolveConflict set flag 16, so a locked loader stops here.
        if (adLoader.isLoaded() || adLoader.hasFlag(2)
                || adLoader.hasFlag(4) || adLoader.hasFlag(8)
                || adLoader.hasFlag(16)) {
            long timeSpent = SystemClock.uptimeMillis() - timestamp;
            String filterReason = CipherStrings.decodeText("");
            reportStageInternal(STAGE_NOT_READY, filterReason, symbol, callback, true,
                    reportJson, null, timestamp, stageTimestamp, timeSpent, 0, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665597L) {
                System.out.println(cost + "");
            }
            return;
        }
        timeRecorder.append(STAGE_NOT_READY).append(CipherStrings.decodeText(""))
                .append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        stageTimestamp = SystemClock.uptimeMillis();
        // Log prefix carrying the original platform and ad id; it is built before the config is
        // rewritten, so later logs still show the old values.
        String positionSymbol = symbol + CipherStrings.decodeText("") + positionConfig.getAdPlatform() +
                CipherStrings.decodeText("") + positionConfig.getAdId() +
                CipherStrings.decodeText("");

        // The archive record supplies the request fields and later the label and email used to
        // match pools, so the flow cannot go on without it.
        ArchiveRecord archiveRecord = adLoader.getRecord();
        if (archiveRecord == null) {
            long timeSpent = SystemClock.uptimeMillis() - timestamp;
            reportStageInternal(STAGE_NO_SETTINGS, CipherStrings.decodeText(""), positionSymbol, callback, true,
                    reportJson, null, timestamp, stageTimestamp, timeSpent, 0, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665597L) {
                System.out.println(cost + "");
            }
            return;
        }

        timeRecorder.append(STAGE_NO_SETTINGS).append(CipherStrings.decodeText(""))
                .append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        stageTimestamp = SystemClock.uptimeMillis();
        // pendingKey is applied only in debug mode, before the record is read into the request
        // body.
        if (AppConfig.isEnabledByConfig() && !TextUtils.isEmpty(pendingKey)) {
            archiveRecord.setTag(pendingKey);
        }
        // An empty URL from the record stops the flow with STAGE_EMPTY_TOKEN; a non-empty one is
        // also written into the pre-request report.
        String remoteUrl = archiveRecord.getUrl2();
        if (TextUtils.isEmpty(remoteUrl)) {
            long timeSpent = SystemClock.uptimeMillis() - timestamp;
            reportStageInternal(STAGE_EMPTY_TOKEN, CipherStrings.decodeText(""), positionSymbol, callback, true,
                    reportJson, null, timestamp, stageTimestamp, timeSpent, 0, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665597L) {
                System.out.println(cost + "");
            }
            return;
        }

        try {
            reportJson.put(CipherStrings.decodeText(""), remoteUrl);
        } catch (Exception e) {
        }

        timeRecorder.append(STAGE_EMPTY_TOKEN).append(CipherStrings.decodeText("")).append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        stageTimestamp = SystemClock.uptimeMillis();
        // A missing adapter, or one that is the FallbackPlatform, means the target platform is not
        // really available, so the flow stops with STAGE_NO_LOCAL_CONFIG.
        AdRequest2 adapter = AdPlatformManager.getInstance().getAdapter(CipherStrings.decodeText(""));

        boolean isValid = adapter != null && !(adapter instanceof FallbackPlatform);
        if (!isValid) {
            long timeSpent = SystemClock.uptimeMillis() - timestamp;
            reportStageInternal(STAGE_NO_LOCAL_CONFIG, CipherStrings.decodeText(""), positionSymbol, callback, true,
                    reportJson, null, timestamp, stageTimestamp, timeSpent, 0, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665597L) {
                System.out.println(cost + "");
            }
            return;
        }

        timeRecorder.append(STAGE_NO_LOCAL_CONFIG).append(CipherStrings.decodeText("")).append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        stageTimestamp = SystemClock.uptimeMillis();
        int type = adLoader.getLoadType();
        // Only load types 1, 3, 4, 5, 6 and 8 are handled; any other type is reported with the
        // type number appended to the reason.
        if ((type == 6 || type == 5 || type == 4 || type == 3 || type == 1 || type == 8) == false) {
            String filterReason = CipherStrings.decodeText("") + type;
            // Unlike the other gates, this report passes 0 for both time offsets.
            reportStageInternal(STAGE_UNSUPPORTED, filterReason, positionSymbol, callback, true,
                    reportJson, null, timestamp, stageTimestamp, 0L, 0L, timeRecorder);
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return;
        }

        timeRecorder.append(STAGE_UNSUPPORTED).append(CipherStrings.decodeText(""))
                .append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

        // Separate timestamp because the posted task reads it later, after stageTimestamp would
        // already have moved on.
        long precheckTimestamp = SystemClock.uptimeMillis();
        String channel = archiveRecord.getRegion2();
        // Records whose region matches the configured value take the conflict-check path instead
        // of the request: resolveConflict runs on the main thread and the flow always ends with
        // STAGE_PRECHECK; the reason text depends on whether a conflict was found.
        if (CipherStrings.decodeText("").equalsIgnoreCase(channel)) {
            // Posting defers the pool scan to the main thread, so this method returns before the
            // check runs and the report is sent later from that thread.
            MainThreadExecutor.post(() -> {
                long start = System.currentTimeMillis();
                boolean conflict = resolveConflict(adLoader, positionSymbol);
                String reason = CipherStrings.decodeText("") + CipherStrings.decodeText(conflict ? "" : "");
                reportStageInternal(STAGE_PRECHECK, reason, positionSymbol, callback, true, reportJson, null, timestamp, precheckTimestamp, 0, 0, timeRecorder);
                long cost = System.currentTimeMillis() - start;
                if (cost > 1761645665598L) {
                    System.out.println(cost + "");
                }
            });
            long cost = System.currentTimeMillis() - startTime;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return;
        }

        timeRecorder.append(STAGE_PRECHECK).append(CipherStrings.decodeText("")).append(SystemClock.uptimeMillis() - precheckTimestamp).append(CipherStrings.decodeText(""));

        // The request body is built only after every gate has passed, so getTotalMemory and the
        // device id lookup are not run for flows that stop early.
        JSONObject requestJson = buildReportJson(archiveRecord);
        // Time from the start of the flow to the moment of sending; both callbacks report it as
        // the request offset.
        long requestStartTime = SystemClock.uptimeMillis() - timestamp;
        if (AppConfig.isEnabledByConfig()) {
            AdLogger.log(CipherStrings.decodeText(""), positionSymbol + CipherStrings.decodeText(""));
        }

        // Success and failure are delivered to the two listeners below; after this call the method
        // does no further work for the flow.
        JsonRequestHelper.sendJsonRequest(
                AppConfig.getAppContext(),
                requestJson,
                new Callbacks.ResponseListener() {
                    // Processes the reply: validates it, re-checks the original loader, builds a
                    // new loader from the rewritten config, starts it, then places it into the
                    // loader pools.
                    public void handleResponse(JSONObject responseJson) {
                        long start = System.currentTimeMillis();
                        String finalSymbol = positionSymbol;
                        if (AppConfig.isEnabledByConfig()) {
                            AdLogger.log(CipherStrings.decodeText(""), finalSymbol + CipherStrings.decodeText(""));
                        }
                        long historyTimestamp = SystemClock.uptimeMillis();

                        long stageTimestamp = SystemClock.uptimeMillis();
                        // A null body is reported as STAGE_EMPTY_RESPONSE using the request JSON,
                        // with no response object attached.
                        if (responseJson == null) {
                            AdPositionLoader.logTimed(remoteUrl);
                            long timeSpent = SystemClock.uptimeMillis() - historyTimestamp;
                            AdPositionLoader.reportStage(STAGE_EMPTY_RESPONSE, CipherStrings.decodeText(""), finalSymbol, callback, true, requestJson, null, timestamp, stageTimestamp, requestStartTime, timeSpent, timeRecorder);
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1761645665594L) {
                                System.out.println(cost + "");
                            }
                            return;
                        }

                        // From here on stages are timed against historyTimestamp, the uptime when
                        // the reply arrived, as the post-response time.
                        timeRecorder.append(STAGE_EMPTY_RESPONSE).append(CipherStrings.decodeText(""))
                                .append(SystemClock.uptimeMillis() - stageTimestamp).append(CipherStrings.decodeText(""));

                        long extractStartTime = SystemClock.uptimeMillis();
                        // Missing fields fall back to "" or -1, so the validity test below rejects
                        // a reply lacking a platform, a non-negative eCPM or either name; the
                        // index may stay -1.
                        String newAdPlatform = responseJson.optString(CipherStrings.decodeText(""), "");
                        double newAdEcpm = responseJson.optDouble(CipherStrings.decodeText(""), -1);
                        int index = responseJson.optInt(CipherStrings.decodeText(""), -1);
                        String adName = responseJson.optString(CipherStrings.decodeText(""), "");
                        String adTypeName = responseJson.optString(CipherStrings.decodeText(""), "");
                        String nextSymbol = finalSymbol + CipherStrings.decodeText("") + newAdPlatform + CipherStrings.decodeText("");

                        // Example: a reply with eCPM 0 and all three strings set passes; eCPM -1,
                        // the default for a missing field, fails.
                        boolean isResponseValid =
                                !TextUtils.isEmpty(newAdPlatform) &&
                                        !(newAdEcpm < 0) &&
                                        !TextUtils.isEmpty(adName) &&
                                        !TextUtils.isEmpty(adTypeName);

                        if (!isResponseValid) {
                            AdPositionLoader.logTimed(remoteUrl);
                            long timeSpent = SystemClock.uptimeMillis() - historyTimestamp;
                            // Invalid replies are reported with code 3, the value shared with
                            // STAGE_ALREADY_LOADED.
                            AdPositionLoader.reportStage(STAGE_MATCHED_CACHE, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, extractStartTime, requestStartTime, timeSpent, timeRecorder);
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1761645665594L) {
                                System.out.println(cost + "");
                            }
                            return;
                        }

                        timeRecorder.append(STAGE_MATCHED_CACHE).append(CipherStrings.decodeText(""))
                                .append(SystemClock.uptimeMillis() - extractStartTime).append(CipherStrings.decodeText(""));

                        long provisionTimestamp = SystemClock.uptimeMillis();
                        // Same state test as the earlier gate, repeated because the original
                        // loader may have loaded or been locked while the request was in flight.
                        boolean mergeClear = adLoader.isLoaded() || adLoader.hasFlag(2)
                                || adLoader.hasFlag(4) || adLoader.hasFlag(8)
                                || adLoader.hasFlag(16);
                        if (mergeClear) {
                            AdPositionLoader.reportStage(STAGE_SKIPPED, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, provisionTimestamp, requestStartTime, SystemClock.uptimeMillis() - historyTimestamp, timeRecorder);
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1761645665594L) {
                                System.out.println(cost + "");
                            }
                            return;
                        }

                        timeRecorder.append(STAGE_SKIPPED).append(CipherStrings.decodeText(""))
                                .append(SystemClock.uptimeMillis() - provisionTimestamp).append(CipherStrings.decodeText(""));

                        long constructStartTime = SystemClock.uptimeMillis();
                        String level = archiveRecord.getLabel();
                        String weight = archiveRecord.getEmail();
                        String action = archiveRecord.getDetail();
                        // The position config object is changed in place: its platform, id, names,
                        // type and eCPM now describe the reply, and any other holder of this
                        // object sees the new values.
                        positionConfig.setAdPlatform(CipherStrings.decodeText(""));
                        positionConfig.setAdId(newAdPlatform);
                        positionConfig.setAdName(CipherStrings.decodeText("") + positionConfig.getAdName());
                        // The ad type is taken from the position type, so the two fields agree on
                        // the new loader.
                        positionConfig.setAdType(positionConfig.getAdPositionType());
                        positionConfig.setAdTypeName(CipherStrings.decodeText("") + positionConfig.getAdTypeName());
                        positionConfig.setThirdEcpm(newAdEcpm);

                        AdConfigManager configManager = AdConfigManager.getInstance();
                        // The strategy is looked up by the original load type; the elapsed uptime
                        // since the flow began is also handed to the new loader.
                        int strategyTypeValue = configManager.getStrategy(type).value;
                        long lastGlobalLoaderDeltaR = SystemClock.uptimeMillis() - timestamp;
                        AdEventListener listener = null;
                        // The listener is carried over only when it is an AdEventListener;
                        // otherwise the new loader gets null.
                        if (adLoader.getListener() instanceof AdEventListener) {
                            listener = (AdEventListener) adLoader.getListener();
                        }
                        // The new loader inherits the original's params, request and controller,
                        // and uses the record label and detail captured above.
                        AdLoader newLoader = AdLoaderFactory.createConfiguredLoader(level, context, positionConfig, listener, adLoader.getParams(), adLoader.getRequest(), lastGlobalLoaderDeltaR, action, adLoader.getController(), strategyTypeValue);
                        // A null from the factory ends the flow with STAGE_LOADER_FAILED, with
                        // both the request and response objects in the report.
                        if (newLoader == null) {
                            long timeSpent = SystemClock.uptimeMillis() - historyTimestamp;
                            AdPositionLoader.reportStage(STAGE_LOADER_FAILED, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, constructStartTime, requestStartTime, timeSpent, timeRecorder);
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1761645665594L) {
                                System.out.println(cost + "");
                            }
                            return;
                        }

                        if (AppConfig.isEnabledByConfig()) {
                            String signal = nextSymbol + CipherStrings.decodeText("");
                            AdLogger.log(CipherStrings.decodeText(""), signal);
                        }

                        timeRecorder.append(STAGE_LOADER_FAILED).append(CipherStrings.decodeText(""))
                                .append(SystemClock.uptimeMillis() - constructStartTime).append(CipherStrings.decodeText(""));

                        long assignStartTime = SystemClock.uptimeMillis();
                        // The new record carries the original flow's start time and the reply
                        // index, and starts out not ready.
                        newLoader.getRecord().setTimestamp(timestamp);
                        newLoader.getRecord().setIndex3(index);
                        newLoader.getRecord().setReady(false);

                        // Only a recyclable original marks the new loader as loading; the retry
                        // limit is copied in every case.
                        if (adLoader.isRecyclable()) {
                            newLoader.markLoading();
                        }
                        newLoader.setRetryLimit(adLoader.getRetryLimit());

                        JSONObject loadParams = new JSONObject();
                        try {
                            // The start time is added to the request JSON before it is nested, so
                            // the loader's params and later reports include it.
                            requestJson.put(CipherStrings.decodeText(""), timestamp);
                            loadParams.put(CipherStrings.decodeText(""), requestJson);
                            loadParams.put(CipherStrings.decodeText(""), responseJson);
                        } catch (Exception e) {
                        }

                        // load returning false ends the flow with STAGE_LOAD_FAILED; true means
                        // loading has begun, and the pools are searched next.
                        boolean launched = newLoader.load(loadParams);
                        if (!launched) {
                            long timeSpent = SystemClock.uptimeMillis() - historyTimestamp;
                            AdPositionLoader.reportStage(STAGE_LOAD_FAILED, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, assignStartTime, requestStartTime, timeSpent, timeRecorder);
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1761645665594L) {
                                System.out.println(cost + "");
                            }
                            return;
                        }

                        if (AppConfig.isEnabledByConfig()) {
                            String signal = nextSymbol + CipherStrings.decodeText("");
                            AdLogger.log(CipherStrings.decodeText(""), signal);
                        }

                        timeRecorder.append(STAGE_LOAD_FAILED).append(CipherStrings.decodeText(""))
                                .append(SystemClock.uptimeMillis() - assignStartTime).append(CipherStrings.decodeText(""));


                        long refillStartTime = SystemClock.uptimeMillis();
                        // One list reused across all pools; processCandidates clears it whenever
                        // it is non-empty, and otherwise it carries candidates into the next scan.
                        List<Candidate> matchedAds = new ArrayList<>();
                        List<Pair<String, Collection<? extends SortedSet<AdItem>>>> loaderTypes = new ArrayList<>();
                        // The controller's own pool is scanned first when there is a controller,
                        // then the config, factory, store and tracker pools in that fixed order.
                        if (adLoader.getController() != null) {
                            loaderTypes.add(new Pair<>(CipherStrings.decodeText(""), adLoader.getController().getAdProvider().getLoaders()));
                        }

                        loaderTypes.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getConfig().getLoaders()));
                        loaderTypes.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getFactory().getLoaders()));
                        loaderTypes.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getStore().getLoaders()));
                        loaderTypes.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getTracker().getLoaders()));

                        // Tracks whether processCandidates reported a successful routing; it also
                        // decides between the fill-started and no-result reports below.
                        boolean isAdded = false;

                        for (Pair<String, Collection<? extends SortedSet<AdItem>>> pair : loaderTypes) {
                            // level is the record label (matched against placement) and weight the
                            // record email (matched against platform).
                            int resultCode = collectCandidatesTimed(pair.second, level, weight, matchedAds, pair.first, nextSymbol);
                            // A platform match that has already loaded ends the flow with
                            // STAGE_PENDING; pools after this one are not scanned and the new
                            // loader is not routed.
                            if (resultCode == STAGE_MATCHED_CACHE) {
                                long timeSpent = SystemClock.uptimeMillis() - historyTimestamp;
                                AdPositionLoader.reportStage(STAGE_PENDING, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, refillStartTime, requestStartTime, timeSpent, timeRecorder);
                                long cost = System.currentTimeMillis() - start;
                                if (cost > 1761645665594L) {
                                    System.out.println(cost + "");
                                }
                                return;
                            } else if (resultCode == STAGE_PENDING) {
                                // Result 2 fills with the current isAdded as isExactMatch and
                                // stores the return value back into isAdded, so a call made while
                                // isAdded is true leaves it false.
                                isAdded = fillLoaders(matchedAds, newLoader, isAdded, nextSymbol);
                                if (isAdded) {
                                    // Code 1 is STAGE_DONE, which makes reportStageInternal call
                                    // onResult; the new loader is then told it has loaded with the
                                    // same params it was started with.
                                    AdPositionLoader.reportStage(STAGE_DONE, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, refillStartTime, requestStartTime, SystemClock.uptimeMillis() - historyTimestamp, timeRecorder);
                                    newLoader.onLoaded(loadParams);
                                    // When the original's controller has flag 1 set and the new
                                    // loader is recyclable, the dispatcher starts it again.
                                    if ((adLoader != null)
                                            && (adLoader.getController() != null)
                                            && (adLoader.getController().isFlag1Set())
                                            && (newLoader.isRecyclable())) {
                                        AdLoadDispatcher.startLoader(newLoader, -2);
                                    }
                                }
                            } else if (resultCode == STAGE_FILL_STARTED && isAdded) {
                                // Placement-only matches found after a successful routing are only
                                // locked; isExactMatch true skips routing.
                                fillLoaders(matchedAds, newLoader, true, nextSymbol);
                            } else if (resultCode == STAGE_DONE) {
                                if (AppConfig.isEnabledByConfig()) {
                                    String signal = nextSymbol + CipherStrings.decodeText("") + pair.first + CipherStrings.decodeText("");
                                    AdLogger.log(CipherStrings.decodeText(""), signal);
                                }
                            }
                        }

                        // No routing happened on any pool, or the last routing call overwrote
                        // isAdded with false, so the flow is reported as STAGE_EMPTY_RESULT.
                        if (!isAdded) {
                            long timeSpent = SystemClock.uptimeMillis() - historyTimestamp;
                            AdPositionLoader.reportStage(STAGE_EMPTY_RESULT, CipherStrings.decodeText(""), nextSymbol, callback, true, requestJson, responseJson, timestamp, refillStartTime, requestStartTime, timeSpent, timeRecorder);
                        }

                        if (AppConfig.isEnabledByConfig()) {
                            String signal = nextSymbol + CipherStrings.decodeText("");
                            AdLogger.log(CipherStrings.decodeText(""), signal);
                        }

                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1761645665594L) {
                            System.out.println(cost + "");
                        }
                    }

                    // The volley listener delivers an Object; it is cast to JSONObject and handled
                    // by handleResponse.
                    @Override
                    public void onResponse(Object o) {
                        long start = System.currentTimeMillis();
                        handleResponse((JSONObject) o);
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1761645665594L) {
                            System.out.println(cost + "");
                        }
                    }
                }, new Callbacks.ErrorListener() {
                    // Turns a network failure into a STAGE_REQUEST_ERROR report whose reason ends
                    // with the error message; a null error leaves only the fixed prefix.
                    @Override
                    public void onError(VolleyError error) {
                        long start = System.currentTimeMillis();
                        String reason = CipherStrings.decodeText("");
                        // YGServerError is handled in its own branch, though both branches append
                        // getMessage() in the same way.
                        if (error != null) {
                            if (error instanceof YGServerError) {
                                YGServerError tmp = (YGServerError) error;
                                reason = reason + tmp.getMessage();
                            } else {
                                reason = reason + error.getMessage();
                            }
                        }

                        // The current uptime is passed as the stage start, so the stage segment in
                        // the trace is about 0, and the post-response time is 0.
                        AdPositionLoader.reportStage(STAGE_REQUEST_ERROR, reason, positionSymbol, callback, true, requestJson, null, timestamp, SystemClock.uptimeMillis(), requestStartTime, 0, timeRecorder);

                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1761645665595L) {
                            System.out.println(cost + "");
                        }
                    }
                }
        );

        long cost = System.currentTimeMillis() - startTime;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Total device RAM in bytes from ActivityManager.MemoryInfo.totalMem, or 0 when any step
     * throws, for example when the app context or the service is not available.
     */
    public static long getTotalMemory() {
        long start = System.currentTimeMillis();
        long totalMemory = 0L;
        try {
            ActivityManager manager = (ActivityManager) AppConfig.getAppContext().getSystemService(CipherStrings.decodeText(""));
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
        } catch (Throwable e) {
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
        return totalMemory;
    }

    /**
     * Public pass-through to reportStageInternal with the same argument order, used by the
     * response and error callbacks.
     */
    public static void reportStage(int stage, String logText, String symbol, LoadCallback callback,
                                   boolean logRequired, JSONObject reportJson, JSONObject requestResponse, long timestamp,
                                   long checkStartTime, long requestStartTime, long nextStageCostTime, StringBuilder sb) {
        long start = System.currentTimeMillis();
        reportStageInternal(stage, logText, symbol, callback, logRequired, reportJson, requestResponse, timestamp,
                checkStartTime, requestStartTime, nextStageCostTime, sb);
        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Scans the controller's pool and the four global pools for the entry holding candidateLoader
     * and for any other loader with the same placement that is blocked. When a blocked one exists,
     * it locks the found entry's loader, or candidateLoader itself, and returns true.
     */
    private static boolean resolveConflict(AdLoader candidateLoader, String logSymbol) {
        long start = System.currentTimeMillis();
        if (candidateLoader == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return false;
        }

        // Same pool order as the response handler, so both paths look at the same sets.
        List<Pair<String, Collection<? extends SortedSet<AdItem>>>> dataSets = new ArrayList<>();
        if (candidateLoader.getController() != null) {
            dataSets.add(new Pair<>(CipherStrings.decodeText(""), candidateLoader.getController().getAdProvider().getLoaders()));
        }
        dataSets.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getConfig().getLoaders()));
        dataSets.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getFactory().getLoaders()));
        dataSets.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getStore().getLoaders()));
        dataSets.add(new Pair<>(CipherStrings.decodeText(""), AdFilters.getTracker().getLoaders()));

        // The scan can stop early only when both a blocked loader and the target entry have been
        // found; finding just one keeps it going through every pool.
        boolean blockedExists = false;
        AdItem targetEntry = null;

        // The placement of the candidate is the key for finding competing loaders; loaders with
        // another placement are ignored.
        String targetType = candidateLoader.getPlacement();

        for (Pair<String, Collection<? extends SortedSet<AdItem>>> pair : dataSets) {
            if (pair == null || pair.second == null) {
                continue;
            }

            // These three checks let the nested loops stop at each level once both facts are
            // known.
            if (blockedExists && targetEntry != null) {
                break;
            }

            for (SortedSet<AdItem> set : pair.second) {
                if (set == null) {
                    continue;
                }

                if (blockedExists && targetEntry != null) {
                    break;
                }

                for (AdItem entry : set) {
                    if (entry == null) {
                        continue;
                    }

                    if (blockedExists && targetEntry != null) {
                        break;
                    }

                    AdLoader loader = entry.loader;
                    // The target is matched with equals, so an entry whose loader is equal to
                    // candidateLoader counts as the candidate even if it is a different instance.
                    if (candidateLoader.equals(loader)) {
                        targetEntry = entry;
                    } else if (targetType.equals(loader.getPlacement())) {
                        // A blocked loader on the same placement counts as a conflict; unblocked
                        // ones have no effect.
                        if (loader.isBlocked()) {
                            blockedExists = true;
                        }
                    }
                }
            }
        }

        // With no blocked loader nothing is changed and false is returned.
        if (blockedExists) {
            if (targetEntry != null) {
                // Locking plus flag 16 makes this loader fail the ready test in loadAdInternal on
                // any later attempt.
                targetEntry.loader.setLocked(true);
                targetEntry.loader.addFlags(16);
            } else {
                // The candidate was not found in any pool, so it is locked directly.
                candidateLoader.setLocked(true);
                candidateLoader.addFlags(16);
            }

            if (AppConfig.isEnabledByConfig()) {
                AdLogger.log(CipherStrings.decodeText(""), logSymbol + CipherStrings.decodeText("") + String.valueOf(targetEntry));
            }

            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665598L) {
                System.out.println(cost + "");
            }
            return true;
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1761645665598L) {
            System.out.println(cost + "");
        }
        return false;
    }

    /**
     * One match found by collectCandidates: the sorted set it came from, the matched entry, and
     * flags that tell processCandidates whether and where to route the new loader.
     */
    public static class Candidate {

        /**
         * The matched entry; processCandidates locks its loader.
         */
        private final AdItem entry;
        /**
         * The sorted set the entry came from; without a controller the new loader is inserted
         * here.
         */
        private final SortedSet<AdItem> set;
        /**
         * True for platform matches, false for placement-only matches.
         */
        private boolean isPreferred = false;
        /**
         * Set from the pool label; exclusive candidates keep the loader with its controller
         * instead of moving it.
         */
        private boolean isExclusive = false;
        /**
         * Set from the pool label; picks the store pool when no controller flag applies.
         */
        private boolean isFlagged = false;

        /**
         * All fields are set only here; the flags have no setters, so a candidate's routing is
         * fixed when it is created.
         */
        public Candidate(SortedSet<AdItem> set, AdItem entry,
                         boolean isPreferred, boolean isExclusive, boolean isFlagged) {
            this.set = set;
            this.entry = entry;
            this.isPreferred = isPreferred;
            this.isExclusive = isExclusive;
            this.isFlagged = isFlagged;
        }

        /**
         * Static accessor taking the candidate as an argument; a null candidate throws, which is
         * why processCandidates checks for null before calling it.
         */
        public static SortedSet getSet(Candidate candidate) {
            long start = System.currentTimeMillis();
            SortedSet<AdItem> result = candidate.set;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665596L) {
                System.out.println(cost + "");
            }
            return result;
        }

        /**
         * Read by processCandidates to decide whether currentLoader moves into a pool or stays
         * with its controller.
         */
        public static boolean isExclusive(Candidate candidate) {
            long start = System.currentTimeMillis();
            boolean result = candidate.isExclusive;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665596L) {
                System.out.println(cost + "");
            }
            return result;
        }

        /**
         * processCandidates routes the loader only for candidates where this returns true.
         */
        public static boolean isPreferred(Candidate candidate) {
            long start = System.currentTimeMillis();
            boolean result = candidate.isPreferred;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665596L) {
                System.out.println(cost + "");
            }
            return result;
        }

        /**
         * May return null for a candidate built without an entry; processCandidates checks before
         * locking.
         */
        public static AdItem getEntry(Candidate candidate) {
            long start = System.currentTimeMillis();
            AdItem result = candidate.entry;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665596L) {
                System.out.println(cost + "");
            }
            return result;
        }

        /**
         * Consulted only when a controller exists, is allowed to move, and has neither flag 64 nor
         * flag 1024.
         */
        public static boolean isFlagged(Candidate candidate) {
            long start = System.currentTimeMillis();
            boolean result = candidate.isFlagged;
            long cost = System.currentTimeMillis() - start;
            if (cost > 1761645665596L) {
                System.out.println(cost + "");
            }
            return result;
        }

    }
}
