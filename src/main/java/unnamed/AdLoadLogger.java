/*
 * Builds a log prefix once, at construction, from the load config's mode, the ad position id, the
 * settings title and the source name. Every loader callback it overrides then uses that prefix.
 * Unsupported loaders are only logged, and supported ones go on to super.appendLoader.
 * tryAdvanceChain and isReady always return false, and showOn does nothing but time itself.
 * onLoaderSelected logs and notifies the load callback; when a notifier is set, it also updates
 * the loader state and finishes the loader before the superclass sees the selection.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoadLogger extends BaseAdController {
    public AdLoadLogger(SettingsBundle settings) {
        super(settings);
        String prefix = CipherStrings.decodeText("");
        String modeLabel;
        // Modes are checked in a fixed order, so if the config reports more than one, cache beats
        // pool, pool beats preload and preload beats backup. When no mode is reported, the label
        // is left empty.
        if (this.loadConfig.isCacheMode()) {
            modeLabel = CipherStrings.decodeText("");
        } else if (this.loadConfig.isPoolMode()) {
            modeLabel = CipherStrings.decodeText("");
        } else if (this.loadConfig.isPreloadMode()) {
            modeLabel = CipherStrings.decodeText("");
        } else if (this.loadConfig.isBackupMode()) {
            modeLabel = CipherStrings.decodeText("");
            // Only backup mode replaces the leading prefix as well as the mode label.
            prefix = CipherStrings.decodeText("");
        } else {
            modeLabel = "";
        }

        // adPositionId, sourceName and logTag are inherited fields, not declared here. Every later
        // log line in this class begins with this prefix.
        this.logPrefix = prefix + CipherStrings.decodeText("") + this.adPositionId
                + CipherStrings.decodeText("") + settings.getTitle()
                + CipherStrings.decodeText("") + this.sourceName
                + CipherStrings.decodeText("") + modeLabel + CipherStrings.decodeText("");
    }

    @Override
    public void appendLoader(AdLoader loader) {
        long start = System.currentTimeMillis();
        // An unsupported loader is logged and then dropped, so the base controller never receives
        // it.
        if (!loader.isSupported()) {
            AdLogger.log(this.logTag, this.logPrefix + loader + CipherStrings.decodeText(""));
            long duration = System.currentTimeMillis() - start;
            if (duration > 1761645665684L) {
                System.out.println(duration + "");
            }

        } else {
            super.appendLoader(loader);
            long duration = System.currentTimeMillis() - start;
            if (duration > 1761645665684L) {
                System.out.println(duration + "");
            }

        }
    }

    @Override
    public boolean tryAdvanceChain(AdLoader loader) {
        long start = System.currentTimeMillis();
        boolean result = false;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665684L) {
            System.out.println(duration + "");
        }

        return result;
    }

    @Override
    public boolean isReady() {
        long start = System.currentTimeMillis();
        boolean result = false;
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665684L) {
            System.out.println(duration + "");
        }

        return result;
    }

    @Override
    public void showOn(Activity activity, int index) {
        long start = System.currentTimeMillis();
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665684L) {
            System.out.println(duration + "");
        }

    }

    @Override
    public void onLoaderSelected(AdLoader loader) {
        long start = System.currentTimeMillis();
        // The message is logged at this.logLevel rather than the default level used in
        // appendLoader.
        AdLogger.logWithLevel(this.logTag, this.logPrefix + CipherStrings.decodeText(""), this.logLevel);
        // Without a notifier, the callback fires directly. With one, the loader state is updated
        // with false, the callback fires and the loader is finished, in that order, and only then
        // is super.onLoaderSelected called.
        if (this.notifier == null) {
            this.notifyCallback(this.loadCallback, loader);
        } else {
            this.logBuilder.append(CipherStrings.decodeText(""));
            this.updateLoaderState(loader, false);
            this.notifyCallback(this.loadCallback, loader);
            this.finishLoader(loader);
        }

        super.onLoaderSelected(loader);
        long duration = System.currentTimeMillis() - start;
        if (duration > 1761645665684L) {
            System.out.println(duration + "");
        }

    }
}
