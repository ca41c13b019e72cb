/*
 * Routes position-config results to an AbstractAdConfigListener, running the listener calls on
 * TaskRunner. A usable config makes the listener request the first ad id in it. A failure or an
 * empty config goes through dispatchLoad, which falls back to the ad id given to setAdId and
 * reports onFail only when none was set. cacheKey is the log tag for these callbacks, so
 * setCacheKey should run before results arrive.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public final class AdConfigDispatcher implements AdFailListener {

    /**
     * Subclasses get results only through requestAd and onFail. onPositionConfig is final and does
     * nothing here, so configs are interpreted by the dispatcher, not the listener.
     */
    abstract public static class AbstractAdConfigListener implements AdFailListener {

        @Override
        public void onFail(int errorCode, String msg) {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665618L) {
                System.out.println(elapsed + "");
            }
        }

        public abstract void requestAd(String adId);

        @Deprecated
        @Override
        public final void onPositionConfig(PositionConfigBean config) {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665618L) {
                System.out.println(elapsed + "");
            }
        }
    }

    private final String tag;

    private String adId;

    private final AbstractAdConfigListener listener;

    private String cacheKey;

    public AdConfigDispatcher(String tag, AbstractAdConfigListener listener) {
        this.tag = tag;
        this.listener = listener;
    }

    @Override
    public void onFail(final int errorCode, final String msg) {
        long startTime = System.currentTimeMillis();
        Logger.debug(cacheKey, tag + msg);

        // Each failure is reported with code 3, this tag and the message before the listener is
        // notified.
        StatsReporter2.getInstance(AppConfig.getAppContext()).reportAdEvent(3, tag, "", "", msg);
        dispatchLoad(errorCode, msg);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665618L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onPositionConfig(PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // A null config, a null ad list and an empty list are all treated as a failure with code
        // -1, which still allows the fallback ad id.
        if (config == null || config.getAdConfig() == null || config.getAdConfig().isEmpty()) {
            Logger.debug(cacheKey, tag + CipherStrings.decodeText("")
            );
            dispatchLoad(-1, CipherStrings.decodeText(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665618L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        Logger.info(cacheKey, tag + CipherStrings.decodeText(""));

        // Only the first entry is used; this local shadows the adId field, which stays unchanged.
        final String adId = config.getAdConfig().get(0).getAdId();
        // With no listener the config is dropped without any callback.
        if (listener != null) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    long runStart = System.currentTimeMillis();
                    listener.requestAd(adId);
                    long runElapsed = System.currentTimeMillis() - runStart;
                    if (runElapsed > 1761645665617L) {
                        System.out.println(runElapsed + "");
                    }
                }
            });
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665618L) {
            System.out.println(elapsed + "");
        }
    }

    private void dispatchLoad(final int code, final String msg) {
        long startTime = System.currentTimeMillis();
        // With no listener, neither a request nor a failure is delivered.
        if (listener == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1761645665618L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                long runStart = System.currentTimeMillis();
                // adId is read when the task runs, not when it is queued, so a setAdId call in
                // between changes the outcome. TextUtils.isEmpty treats null and "" alike.
                if (TextUtils.isEmpty(adId)) {
                    listener.onFail(code, msg);
                } else {
                    // Example: after setAdId("x"), onFail(5, "timeout") ends in requestAd("x"),
                    // and the listener never sees code 5.
                    listener.requestAd(adId);
                }
                long runElapsed = System.currentTimeMillis() - runStart;
                if (runElapsed > 1761645665617L) {
                    System.out.println(runElapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665618L) {
            System.out.println(elapsed + "");
        }
    }

    public void setCacheKey(String cacheKey) {
        long startTime = System.currentTimeMillis();
        this.cacheKey = cacheKey;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665618L) {
            System.out.println(elapsed + "");
        }
    }

    public void setAdId(String adId) {
        long startTime = System.currentTimeMillis();
        this.adId = adId;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1761645665618L) {
            System.out.println(elapsed + "");
        }
    }

}
