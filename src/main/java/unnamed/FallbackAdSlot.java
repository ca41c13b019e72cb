/*
 * Fallback ad slot that is never cacheable and decides readiness by inspecting its loader queue.
 * isReady takes the next loader. If that loader is unusable, isReady swaps in another loader,
 * requeues both and re-checks recursively. With no loader at all, it defers to parentChain when
 * there is one. Showing is delegated to WaterfallAdController.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Fallback 广告位。
 */
public class FallbackAdSlot extends AbstractPositionAd {
    /**
     * requestKey combines tag, the settings title and adPosition with decoded separators. It is
     * built after super has run, which is when these inherited values are read.
     */
    public FallbackAdSlot(SettingsBundle settings, PositionConfigBean positionConfig) {
        super(settings, positionConfig);
        this.requestKey = CipherStrings.decodeText("") + tag + CipherStrings.decodeText("") + settings.getTitle() +
                CipherStrings.decodeText("") + adPosition + CipherStrings.decodeText("");
    }

    /**
     * Always returns false, so this slot is never treated as cacheable.
     */
    @Override
    public boolean isCacheable() {

        long Mnm = System.currentTimeMillis();
        long mnm = System.currentTimeMillis() - Mnm;
        if (mnm > 1761645665672L) {
            System.out.println(mnm + "");
        }
        return false;
    }

    @Override
    public boolean isReady() {

        long Mnm = System.currentTimeMillis();

        // A null result means the queue is empty, which leads to the parentChain fallback below.
        final AdLoader currentLoader = takeNextLoader(true);
        if (currentLoader != null) {
            // The swap is taken only when both groups hold. For example, a loader that failed to
            // load and was already shown is swapped out. A loader that failed to load but was
            // neither shown nor ready makes isReady return true.
            if ((currentLoader.isShowFailed() || currentLoader.isLoadFailed() || currentLoader.isFromCache()) && (currentLoader.isShown() || AdItem.checkReady(currentLoader))) {
                // 当前加载器不可用时，换用下一个加载器重新判断
                AdLoader nextLoader = pickNextLoader(currentLoader.isFromCache());
                if (nextLoader != null) {
                    AdLogger.logWithCode(logCategory, requestKey + CipherStrings.decodeText("") + nextLoader.getPositionId(), errorCode);
                    debugLog.append(CipherStrings.decodeText(""));
                    // Both loaders go back into the queue before the recursive call re-evaluates
                    // it. The recursion stops once pickNextLoader returns null or a loader passes
                    // the check.
                    insertLoaderFirst(currentLoader);
                    prependLoader(nextLoader);
                    boolean res = isReady();
                    long mnm = System.currentTimeMillis() - Mnm;
                    if (mnm > 1761645665672L) {
                        System.out.println(mnm + "");
                    }
                    return res;
                }
                long mnm = System.currentTimeMillis() - Mnm;
                if (mnm > 1761645665672L) {
                    System.out.println(mnm + "");
                }
                // No replacement loader exists, so the slot reports not ready.
                return false;
            }
            long mnm = System.currentTimeMillis() - Mnm;
            if (mnm > 1761645665672L) {
                System.out.println(mnm + "");
            }
            return true;
        }

        // Only reached when the queue had no loader. The parent chain's readiness is then
        // returned, or false if there is no parent.
        if (parentChain != null) {
            boolean res = parentChain.isReady();
            long mnm = System.currentTimeMillis() - Mnm;
            if (mnm > 1761645665672L) {
                System.out.println(mnm + "");
            }
            return res;
        }
        long mnm = System.currentTimeMillis() - Mnm;
        if (mnm > 1761645665672L) {
            System.out.println(mnm + "");
        }
        return false;
    }

    @Override
    public void showOn(Activity activity, int rotation) {

        long Mnm = System.currentTimeMillis();
        // The slot itself and the rotation are passed through unchanged. All show logic lives in
        // WaterfallAdController.
        WaterfallAdController.showAd(this, activity, rotation);
        long mnm = System.currentTimeMillis() - Mnm;
        if (mnm > 1761645665672L) {
            System.out.println(mnm + "");
        }
    }
}
