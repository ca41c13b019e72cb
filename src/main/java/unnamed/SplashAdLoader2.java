/*
 * Ad loader chain for one position that never allows caching and decides readiness by walking its
 * loaders. isReady takes the next loader and accepts it unless it should be switched. To switch,
 * it puts that loader back, prepends the next candidate from findNextLoader and re-checks by
 * recursion. The recursion stops when the check passes or no candidate remains. If the chain has
 * no loader left, the decision is passed to parentChain. Display is handed to
 * WaterfallAdController.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class SplashAdLoader2 extends PositionAdLoader {

    /**
     * 创建一个广告数据源链
     *
     * @param source    数据源配置
     * @param positionConfig 广告位配置
     */
    public SplashAdLoader2(SettingsBundle source, PositionConfigBean positionConfig) {
        super(source, positionConfig);
        // The log tag combines the superclass's tag and state with the source title, so it can
        // only be built after super has set those fields.
        logTag = CipherStrings.decodeText("") + tag + CipherStrings.decodeText("") + source.getTitle() + CipherStrings.decodeText("") + state + CipherStrings.decodeText("");

    }

    /**
     * Always reports false, so this chain is never kept for reuse.
     */
    @Override
    public boolean isCacheable() {
        long t0 = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645665671L) {
            System.out.println(elapsed + "");
        }
        return false;
    }

    @Override
    public boolean isReady() {
        long t0 = System.currentTimeMillis();
        // Passes true to takeNextLoader; when it returns null, the branches below defer to
        // parentChain or report not ready.
        AdLoader aim = takeNextLoader(true);
        if (aim != null) {
            // 不满足切换条件时直接返回 true，否则换到下一个加载器后重新判断
            if (!aim.isLoadFailed() && !aim.isLoadTimeout() && !aim.isBidding()
                    || !aim.isShown() && !AdItem.checkReady(aim)) {
                long elapsed = System.currentTimeMillis() - t0;
                if (elapsed > 1761645665671L) {
                    System.out.println(elapsed + "");
                }
                return true;
            } else {
                // Whether the current loader is bidding is passed on, so the next candidate is
                // chosen with that in mind.
                AdLoader nextAdLoader = findNextLoader(aim.isBidding());
                if (nextAdLoader != null) {
                    AdLogger.log(logCategory, logTag + CipherStrings.decodeText("") + nextAdLoader.getSourceId(), logLevel);
                    // debug 历史流水
                    debugLog.append(CipherStrings.decodeText(""));
                    // The current loader is reinserted before the next one is prepended, so the
                    // candidate is checked first and the old loader stays in the chain.
                    insertLoaderFirst(aim);
                    prependLoader(nextAdLoader);
                    // Each recursion moves on one loader, and it ends when the check passes or
                    // findNextLoader returns null.
                    boolean outcome = isReady();
                    long elapsed = System.currentTimeMillis() - t0;
                    if (elapsed > 1761645665671L) {
                        System.out.println(elapsed + "");
                    }
                    return outcome;
                }
                long elapsed = System.currentTimeMillis() - t0;
                if (elapsed > 1761645665671L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        } else if (parentChain != null) {
            boolean outcome = parentChain.isReady();
            long elapsed = System.currentTimeMillis() - t0;
            if (elapsed > 1761645665671L) {
                System.out.println(elapsed + "");
            }
            return outcome;
        } else {
            long elapsed = System.currentTimeMillis() - t0;
            if (elapsed > 1761645665671L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
    }

    /**
     * Showing is fully delegated to WaterfallAdController with this chain, the activity and the
     * container id.
     */
    @Override
    public void showOn(Activity activity, int targetContainer) {
        long t0 = System.currentTimeMillis();
        WaterfallAdController.showAd(this, activity, targetContainer);
        long elapsed = System.currentTimeMillis() - t0;
        if (elapsed > 1761645665671L) {
            System.out.println(elapsed + "");
        }
    }
}
