/*
 * Drives an AdWaterfallManager through the Scheduler callbacks. It reads and writes the manager's
 * public flags directly and keeps no state of its own. The start and loadAdInternal paths choose
 * their continuation from the manager's biddingMode flag: scheduleNextLoad when bidding,
 * scheduleShow otherwise. getTask hands out a Runnable for loadAdInternal, which records in
 * queueChanged whether a usable loader exists before continuing. start and flush instead clear
 * queueChanged first, and flush also marks the manager exhausted before calling start. isRunning
 * restarts the flow through start once the manager reports it is finished.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadController implements Scheduler {
    /**
     * The only state this controller touches; its methods mutate the manager's fields in place, so
     * the controller and the manager always see the same values.
     */
    private final AdWaterfallManager adContext;

    public AdLoadController(AdWaterfallManager adContext) {
        this.adContext = adContext;
    }

    @Override
    public Runnable getTask() {
        long currentTime = System.currentTimeMillis();
        // The lambda captures this controller, so loading happens only when the Runnable is
        // executed, not when getTask is called; each call builds a new Runnable.
        Runnable task = () -> loadAdInternal();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665701L) {
            System.out.println(super_use_time + "");
        }
        return task;
    }

    @Override
    public void flush() {
        long currentTime = System.currentTimeMillis();
        // The exhausted flag is set before start, so the continuation that start schedules already
        // sees it as true.
        adContext.setExhausted(true);
        start();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665701L) {
            System.out.println(super_use_time + "");
        }
    }

    @Override
    public void start() {
        long currentTime = System.currentTimeMillis();
        // Resetting queueChanged here means a start never carries over the loader-found result of
        // an earlier loadAdInternal run.
        adContext.queueChanged = false;
        if (adContext.biddingMode) {
            adContext.scheduleNextLoad();
        } else {
            adContext.scheduleShow();
        }
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665701L) {
            System.out.println(super_use_time + "");
        }
    }

    @Override
    public void stop() {
        long currentTime = System.currentTimeMillis();
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665701L) {
            System.out.println(super_use_time + "");
        }
    }

    @Override
    public void pause() {
        long currentTime = System.currentTimeMillis();
        // isDestroyed acts as a one-shot guard: once it is set below, later pause calls skip this
        // block, so the log and scheduleNextLoad run at most once while the flag stays true.
        // Nothing happens when the next item is already ready.
        if (!adContext.isDestroyed) {
            if (!adContext.isNextReady()) {
                adContext.isDestroyed = true;
                AdLogger.logWithLevel(adContext.logTag2, adContext.logPrefix +
                        CipherStrings.decodeText(""), 2);
                adContext.scheduleNextLoad();
            }
        }
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665701L) {
            System.out.println(super_use_time + "");
        }
    }

    @Override
    public boolean isRunning() {
        long currentTime = System.currentTimeMillis();
        AdLoadChain adLoadChain;
        // With a primary chain present, that chain is released. Without one, the manager is marked
        // source-exhausted with preload enabled instead. Either way the finished check below runs
        // next.
        if ((adLoadChain = adContext.primaryController) != null) {
            adLoadChain.release();
        } else {
            adContext.isSourceExhausted = true;
            adContext.isPreloadEnabled = true;
        }
        // Returns false after restarting through start when the manager reports it is finished,
        // and true otherwise. The release or flag update above happens in both cases, so this
        // query has side effects.
        if (adContext.isFinished()) {
            start();

            long super_use_time = (System.currentTimeMillis() - currentTime);
            if (super_use_time > 1761645665700L) {
                System.out.println(super_use_time + "");
            }
            return false;
        }
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665700L) {
            System.out.println(super_use_time + "");
        }
        return true;
    }

    private void loadAdInternal() {
        long currentTime = System.currentTimeMillis();
        adContext.isStarted = true;
        String logMessage = adContext.logPrefix + CipherStrings.decodeText("") + adContext.logSuffix;
        AdLogger.logWithData(adContext.logTag2, logMessage, adContext.logExtra);
        // In bidding mode queueChanged records whether findTopLoader returned a loader, so a null
        // result gives false. Otherwise it records hasAvailableLoader. The flag is written before
        // the scheduling call, so it is already current when that call runs.
        if (adContext.biddingMode) {
            AdLoader loader = adContext.findTopLoader();
            adContext.queueChanged = loader == null ? false : true;
            adContext.scheduleNextLoad();
        } else {
            adContext.queueChanged = adContext.hasAvailableLoader();
            adContext.scheduleShow();
        }
        long super_use_time = (System.currentTimeMillis() - currentTime);
        if (super_use_time > 1761645665701L) {
            System.out.println(super_use_time + "");
        }
    }
}
