/*
 * Public mutable fields are filled by JSON parsing, and any field the JSON leaves out keeps its
 * Java default. The exceptions are retryCount, which starts at 3, and ConfigItem.expireTime, which
 * starts at 30. The boxed fields sampleRate, priceFloor, ecpmOffset and cacheDuration, and every
 * list, can be null, so readers must check them before use.
 */
package unnamed;

import java.util.List;

/**
 * The flow config of the ad framework as the strategy server gives it (JSON): its switches and lists
 * ({@link ConfigSettings}), the strategies by position type ({@link ConfigItem}), the preload groups, the pools of
 * each position type, the bid ratio and base, and the version. Positions and views read it from
 * PositionConfigCache.getFlowConfig().
 */
public class AdConfig {

    public ConfigSettings settings;
    public ConfigMeta meta;
    public ConfigState stateInfo;
    public List<ConfigItem> items;
    public List<AdConfigGroup> groups;
    public List<PoolConfigItem> poolItems;
    public List<PoolConfigItem> configItems;
    public List<String> flowItems;
    public List<String> priorityList;
    /**
     * Boxed, so it is null when the JSON omits it, and unboxing it without a check throws
     * NullPointerException.
     */
    public Integer sampleRate;
    public String bidRatioText;
    public String bidBaseText;
    public String encodedPositionId;
    public String version;
    /**
     * Stays 3 when the JSON omits it, as long as the parser builds the object through its
     * no-argument constructor, which runs the field initialisers.
     */
    public int retryCount = 3;
    public String requestId;
    public String sourceKey;
    /** How long (minutes) an idle loaded ad may wait to be shown, when the custom expiry is on. */
    public int slotKey;

    /** The framework's switches and lists. */
    /** How many loaded ads of each kind the pools keep (AdStrategyResolver). */
    public StrategyConfig strategyConfig;

    /**
     * A count missing from the JSON reads as 0.
     */
    public static class StrategyConfig {
        public int interstitialCount;
        public int splashCount;
        public int fallbackCount;
        public int bannerCount;
        public int nativeCount;
    }

    public static class ConfigSettings {
        public boolean enabled;
        /**
         * Null when absent, which is not the same as a floor of 0.
         */
        public Double priceFloor;
        public List<String> whitelist;
        public boolean fallbackEnabled;
        public List<String> specialList;
        public boolean refreshBlocked;
        public boolean bidEnabled;
        public boolean configFallbackEnabled;
        /** The cache-pool tracker is on, the positions whose pooled ads are filtered, the server's loss reports,
         * and the eCPM added to the bid records. */
        public boolean trackerEnabled;
        public List<String> poolFilterPositions;
        public boolean serverLoseEnabled;
        /**
         * Null when absent; it must be checked before the value is added to a bid.
         */
        public Double ecpmOffset;
        /** The preload rules: which ad types a slot may preload. */
        public List<AdRule> rules;
        /** The report batches to send: their key, count, level and entries. */
        public int key;
        public int count;
        public int level;
        public List<String> entries;
    }

    /** What the server tells of the config itself. */
    public static class ConfigMeta {
        public String id;
        public String name;
    }

    /** The config's state: 1 is active. */
    public static class ConfigState {
        public int state;
    }

    /** The strategy of one kind of position: its priority and how long (minutes) its ads may wait. */
    public static class ConfigItem {
        public int key;
        public int priority;
        /**
         * Defaults to 30 when the JSON omits it. getDefault() therefore gives key 0, priority 0
         * and an expiry of 30.
         */
        public int expireTime = 30;

        /**
         * Returns a new instance on every call, so a caller can change it without affecting anyone
         * else.
         */
        public static ConfigItem getDefault() {
            return new ConfigItem();
        }
    }

    /** The ad types a slot may preload, and whether the strict check allows them. */
    public static class AdRule {
        public String slotKey;
        public List<Integer> adTypes;
        public boolean strictAllowed;
    }

    /** The preload settings of one scene, by position. */
    public static class AdConfigGroup {
        public String scene;
        public List<AdConfigItem> items;
    }

    public static class AdConfigItem {
        public String position;
        public boolean careCache;
        /**
         * Boxed, so a scene item without a duration reads as null rather than 0.
         */
        public Integer cacheDuration;
    }

    /** The pools (and their ad sources) a kind of position takes ads from. */
    public static class PoolConfigItem {
        public int positionType;
        public int adPositionType;
        public List<String> poolIds;
        public List<String> sourceIds;
    }
}
