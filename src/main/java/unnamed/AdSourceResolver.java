/*
 * Maps an ad loader to a coarse ad category with a two-level lookup: a source key picks a
 * per-source table, and the loader's numeric type picks the category within it. The static
 * initializer builds the tables once, when the class loads. Each block registers a fresh inner map
 * under its decoded key and then fills it. resolveSourceType reads the tables. It falls back to
 * OTHER when the source is null, is a FallbackPlatform, has no table, or has no entry for the
 * type. Within one table several numbers can share a category, so each table maps many numbers to
 * fewer categories.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.HashMap;
import java.util.Map;

/**
 * @file AdSourceResolver
 * @description: 广告渠道类型映射器
 */
public class AdSourceResolver {
    // 广告源 -> (类型编号 -> 广告类型)
    public final static Map<String, Map<Integer, AdSourceType>> adSourceTypes = new HashMap<>();

    static {
        {
            // Each block builds one source's table in its own scope, which is why every block can
            // reuse the same local name.
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            // The table is registered before it is filled, and the puts below still reach lookups
            // because the outer map holds this same instance. If two blocks decode to the same
            // key, HashMap.put keeps only the later block's table.
            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            // Inner keys are loader ad-type numbers. In this table type 6 resolves to
            // REWARD_VIDEO, while type 4 has no entry, so resolveSourceType returns OTHER for it.
            constructions.put(3, AdSourceType.FEED);
            constructions.put(5, AdSourceType.FEED);
            constructions.put(6, AdSourceType.REWARD_VIDEO);
            constructions.put(7, AdSourceType.FEED);
            constructions.put(8, AdSourceType.SPLASH);
            constructions.put(9, AdSourceType.INTERACTION);
            constructions.put(10, AdSourceType.BANNER);
            constructions.put(11, AdSourceType.INTERACTION);
            constructions.put(12, AdSourceType.FULL_VIDEO);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();
            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.INTERACTION);
            constructions.put(2, AdSourceType.REWARD_VIDEO);
            constructions.put(4, AdSourceType.FEED);
            constructions.put(5, AdSourceType.FULL_VIDEO);
            constructions.put(6, AdSourceType.INTERACTION);
            constructions.put(7, AdSourceType.SPLASH);
            constructions.put(8, AdSourceType.FEED);
            constructions.put(12, AdSourceType.INTERACTION);
            constructions.put(15, AdSourceType.INTERACTION);
            constructions.put(16, AdSourceType.FEED);
            constructions.put(17, AdSourceType.FEED);
            constructions.put(20, AdSourceType.BANNER);
            constructions.put(21, AdSourceType.BANNER);
            constructions.put(23, AdSourceType.BANNER);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();
            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(2, AdSourceType.SPLASH);
            constructions.put(3, AdSourceType.FEED);
            constructions.put(9, AdSourceType.FEED);
            // Insertion order does not matter in a HashMap, so putting 9 before 4 changes no
            // lookup.
            constructions.put(4, AdSourceType.FEED);
            constructions.put(5, AdSourceType.FEED);
            constructions.put(6, AdSourceType.REWARD_VIDEO);
            constructions.put(7, AdSourceType.BANNER);
            constructions.put(8, AdSourceType.INTERACTION);
            constructions.put(10, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.REWARD_VIDEO);
            constructions.put(2, AdSourceType.FEED);
            constructions.put(3, AdSourceType.INTERACTION);
            constructions.put(4, AdSourceType.BANNER);
            constructions.put(5, AdSourceType.FULL_VIDEO);
            constructions.put(6, AdSourceType.SPLASH);
            constructions.put(7, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            // This table has a single entry: type 1 resolves to FEED and every other type to
            // OTHER.
            constructions.put(1, AdSourceType.FEED);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.FEED);
            constructions.put(2, AdSourceType.INTERACTION);
            constructions.put(3, AdSourceType.FEED);
            constructions.put(4, AdSourceType.SPLASH);
            constructions.put(5, AdSourceType.REWARD_VIDEO);
            constructions.put(6, AdSourceType.FULL_VIDEO);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.REWARD_VIDEO);
            constructions.put(2, AdSourceType.FULL_VIDEO);
            constructions.put(3, AdSourceType.FEED);
            constructions.put(4, AdSourceType.FEED);
            constructions.put(5, AdSourceType.FEED);
            // OTHER is mapped explicitly here, so type 6 gives the same result as a type with no
            // entry.
            constructions.put(6, AdSourceType.OTHER);
            constructions.put(7, AdSourceType.SPLASH);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.REWARD_VIDEO);
            constructions.put(2, AdSourceType.INTERACTION);
            constructions.put(3, AdSourceType.FEED);
            constructions.put(4, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            // Here 1, 2, 3 and 5 are present but 4 is not, so a loader of type 4 under this source
            // resolves to OTHER.
            constructions.put(1, AdSourceType.SPLASH);
            constructions.put(2, AdSourceType.REWARD_VIDEO);
            constructions.put(3, AdSourceType.FULL_VIDEO);
            constructions.put(5, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.SPLASH);
            constructions.put(2, AdSourceType.REWARD_VIDEO);
            constructions.put(3, AdSourceType.FULL_VIDEO);
            constructions.put(4, AdSourceType.INTERACTION);
            constructions.put(5, AdSourceType.BANNER);
            constructions.put(6, AdSourceType.FEED);
            constructions.put(7, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.SPLASH);
            constructions.put(2, AdSourceType.REWARD_VIDEO);
            constructions.put(4, AdSourceType.INTERACTION);
            constructions.put(5, AdSourceType.BANNER);
            constructions.put(8, AdSourceType.FEED);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            // Entries are out of numeric order, which has no effect on a HashMap; both 1 and 8
            // yield FEED.
            constructions.put(6, AdSourceType.REWARD_VIDEO);
            constructions.put(4, AdSourceType.FULL_VIDEO);
            constructions.put(3, AdSourceType.INTERACTION);
            constructions.put(5, AdSourceType.SPLASH);
            constructions.put(1, AdSourceType.FEED);
            constructions.put(8, AdSourceType.FEED);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            adSourceTypes.put(CipherStrings.decodeText(""), constructions);

            constructions.put(1, AdSourceType.SPLASH);
            constructions.put(2, AdSourceType.REWARD_VIDEO);
            constructions.put(3, AdSourceType.INTERACTION);
        }

        {
            Map<Integer, AdSourceType> constructions = new HashMap<>();

            // This source gets an empty table, so every type under its key resolves to OTHER, the
            // same result as a key with no table.
            adSourceTypes.put(CipherStrings.decodeText(""), constructions);
        }
    }

    /**
     * 解析广告加载类型
     *
     * @param loader 广告加载器
     * @return 返回解析到的类型, 解析失败则返回默认类型{@link AdSourceType#OTHER}
     */
    public static AdSourceType resolveSourceType(AdLoader loader) {
        final long TIME_IT_START__ = System.currentTimeMillis();
        AdSourceType type = null;
        AdRequest2 plugin = loader.getAdSource();
        // A null source or a FallbackPlatform skips the lookup entirely, leaving type null so the
        // default applies.
        if (plugin != null && !(plugin instanceof FallbackPlatform)) {
            // getAdSource() is called again here, and its getKey() selects the table; a key with
            // no table leaves type null.
            Map<Integer, AdSourceType> sourceTypes = adSourceTypes.get(loader.getAdSource().getKey());
            if (sourceTypes != null) {
                // The loader's ad type selects the entry; under the first table, a loader of type
                // 8 gets SPLASH.
                type = sourceTypes.get(loader.getAdType());
            }
        }

        // Every path that found nothing ends here, so the method never returns null.
        type = (type != null ? type : AdSourceType.OTHER);

        final long TIME_IT_END__ = System.currentTimeMillis();
        if (TIME_IT_END__ - TIME_IT_START__ > 1761645665694L) {
            System.out.println(TIME_IT_END__ - TIME_IT_START__ + "");
        }
        return type;
    }
}
