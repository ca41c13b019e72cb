/*
 * A position-ad type on AbstractPositionAd that accepts only available loaders, never advances the
 * loader chain, and reports itself cacheable but never ready. A loader selected while another is
 * pending is also put back through insertLoader and prependLoader before the base class handles
 * the selection.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class PositionAdLoader2 extends AbstractPositionAd {

    public PositionAdLoader2(SettingsBundle settings, PositionConfigBean positionConfig) {
        super(settings, positionConfig);
        // Built once, after super(...), from the positionId and positionBid the base constructor
        // set and the settings title; later changes to them do not change the prefix.
        logPrefix = CipherStrings.decodeText("")
                + positionId + CipherStrings.decodeText("") + settings.getTitle()
                + CipherStrings.decodeText("") + positionBid
                + CipherStrings.decodeText("");
    }

    @Override
    public void addLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // 不可用的加载器只记录日志，不加入
        if (!loader.isAvailable()) {
            AdLogger.logDebug(logTag,
                    logPrefix + loader + CipherStrings.decodeText(""));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1761645665673L) {
                System.out.println((endTime - startTime) + "");
            }
            return;
        }
        // Only available loaders reach the base class's list.
        super.addLoader(loader);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645665673L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public boolean tryAdvanceChain(AdLoader loader) {
        long startT = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665673L) {
            System.out.println((endTime - startT) + "");
        }
        return false;
    }




    @Override
    public void onLoaderSelected(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.logVerbose(logTag, logPrefix + CipherStrings.decodeText(""), logExtra);
        // With no pending loader, the event is only recorded. Otherwise a note is appended to
        // logBuffer, and the loader is inserted, recorded and prepended before the base class
        // runs.
        if (pendingLoader == null) {
            recordEvent(eventName, loader);
        } else {
            logBuffer.append(CipherStrings.decodeText(""));
            insertLoader(loader, false);
            recordEvent(eventName, loader);
            prependLoader(loader);
        }
        super.onLoaderSelected(loader);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1761645665673L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void showOn(Activity activity, int positionIdx) {
        long startT = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665673L) {
            System.out.println((endTime - startT) + "");
        }
    }

    @Override
    public boolean isCacheable() {
        long startT = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665673L) {
            System.out.println((endTime - startT) + "");
        }
        return true;
    }

    /**
     * Always false, even though isCacheable returns true.
     */
    @Override
    public boolean isReady() {
        long startT = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startT > 1761645665673L) {
            System.out.println((endTime - startT) + "");
        }
        return false;
    }
}
