/*
 * Base for a platform adapter: it names the platform, answers which ad types it serves, and runs
 * its start. load keeps the callback, then calls prepare and initialize(context, config,
 * callback). That calls initialize(context, config) and then loadAd, which by default calls
 * initWithCallback, which reports success. An adapter overrides whichever step fits, and the
 * caller learns the outcome only when onInitSuccess or onInitFailure hands it the kept callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One ad platform's adapter (AdPlatformManager keeps one per platform): its name and the ad types it serves,
 * and its start. A platform starts through {@link #load} or {@link #init}; an adapter implements the step under
 * the name it gives it (initialize, loadAd or initWithCallback) and reports the outcome with
 * {@link #onInitSuccess()} or {@link #onInitFailure()}.
 */
public abstract class AdRequest2 {

    /** Outcome of a platform's start. */
    public interface InitCallback {
        void onResult(boolean success, String message);
    }

    /** Set when permissions are to be asked for once an activity is there. */
    protected boolean permissionPending;

    /**
     * Set only by markReady; a failure leaves it false.
     */
    private boolean initialized;

    private boolean enabled = true;

    /**
     * Held from load until the outcome, then cleared, so a callback is told once. A second load
     * before the outcome replaces it, and the first callback is then never told.
     */
    private InitCallback pendingCallback;

    /**
     * Every name getter below ends here unless overridden. For a class FooAdapter, getKey, getId,
     * getPlatform and the rest all give "FooAdapter", and getDescription gives
     * "FooAdapter/FooAdapter".
     */
    public String getSdkName() {
        return getClass().getSimpleName();
    }

    public String getSourceName() {
        return getSdkName();
    }

    /** The platform's key in AdPlatformManager. */
    public String getKey() {
        return getSourceName();
    }

    public String getId() {
        return getKey();
    }

    public String getSourceId() {
        return getKey();
    }

    public String getPlatform() {
        return getKey();
    }

    public String getType() {
        return getKey();
    }

    public String getSlotId() {
        return getKey();
    }

    public String getRequestKey() {
        return getKey();
    }

    public String getSourceType() {
        return getSourceName();
    }

    public int getSdkVersion() {
        return 0;
    }

    public boolean isAsync() {
        return false;
    }

    public boolean isSupportedType(int adType) {
        return false;
    }

    public boolean isTargetType(int adType) {
        return isSupportedType(adType);
    }

    public boolean isSecondaryType(int adType) {
        return false;
    }

    public boolean isSplashType(int adType) {
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Both conditions are needed: a disabled platform is unavailable even after it has started,
     * and an enabled one is unavailable until it has started.
     */
    public boolean isAvailable() {
        return enabled && initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return isAvailable();
    }

    /** Starts the platform and reports to the callback once it has started or failed. */
    public void load(Context context, AdConfig2 config, InitCallback callback) {
        pendingCallback = callback;
        prepare(context, config);
        initialize(context, config, callback);
    }

    public void init(Context context, AdConfig2 config) {
        load(context, config, null);
    }

    public void prepare(Context context, AdConfig2 config) {
    }

    public void initialize(Context context, AdConfig2 config, InitCallback callback) {
        initialize(context, config);
        loadAd(context, config, callback);
    }

    public void initialize(Context context, AdConfig2 config) {
    }

    public void loadAd(Context context, AdConfig2 config, InitCallback callback) {
        // Passes null, not the callback; the outcome reaches the caller through the kept
        // pendingCallback instead.
        initWithCallback(context, config, null);
    }

    /**
     * With nothing overridden, the platform counts as started at once, and the callback is told
     * before load returns.
     */
    public void initWithCallback(Context context, AdConfig2 config, InitCallback callback) {
        onInitSuccess();
    }

    /** The platform has started. */
    protected void markReady() {
        initialized = true;
    }

    protected void onInitSuccess() {
        markReady();
        InitCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(true, null);
        }
    }

    protected void onInitFailure() {
        InitCallback callback = pendingCallback;
        pendingCallback = null;
        if (callback != null) {
            callback.onResult(false, null);
        }
    }

    /** The privacy switch as the user set it. */
    public void updateConfig(boolean allowPrivacy) {
        setPrivacyAgreed(allowPrivacy);
    }

    public void setPrivacyAgreed(boolean agreed) {
    }

    /** An activity came to the front: the platform gets it and asks for what it needs. */
    public void onResumeActivity(Activity activity) {
        attachActivity(activity);
        checkPermissions(activity);
    }

    public void attachActivity(Activity activity) {
    }

    public void checkPermissions(Activity activity) {
    }

    /** The platform's name, as the logs and the preload rules use it. */
    public String getName() {
        return getSourceName();
    }

    public String getDescription() {
        return getSourceName() + "/" + getSourceType();
    }

    /** Where the platform's ads come from (its key), for the reports. */
    public String getAddress() {
        return getKey();
    }
}
