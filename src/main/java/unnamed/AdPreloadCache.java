/*
 * Keeps two static tables in memory: the time each ad loader was last recorded, keyed by its
 * unique key, and a per-scene map from position to config item, rebuilt from an AdConfig.
 * refreshConfig must run before any lookup can find a config, and recordLoadTime must run before
 * isStillValid can return true. getCacheDuration checks scene, then position, then the item's
 * careCache flag, and returns that item's duration in seconds. isCached only tests whether that
 * duration exists, while isStillValid compares the time since recording against it.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class AdPreloadCache {

	/**
	 * Tag passed to every AdLogger call in this class.
	 */
	private static final String LOG_TAG = CipherStrings.decodeText("");

	// Loader.uniqueKey -> 记录时的 elapsedRealtime
	private static final Map<String, Long> loadTimes = new HashMap<>();

	// Scene.scene -> Map<Position.position, 广告位配置>
	private static final Map<String, Map<String, AdConfig.AdConfigItem>> configCache = new HashMap<>();

	/**
	 * @return true: 当前没有任何场景配置
	 */
	private static boolean isCacheEmpty() {
		long startTimeStamp = System.currentTimeMillis();
		// The map is empty only before any refreshConfig or after one given a null config, null
		// groups or an empty group list; a group with no items still adds an entry.
		boolean __return_value = configCache.size() == 0;
		long endTimeStamp = System.currentTimeMillis();
		if (endTimeStamp - startTimeStamp > 1761645665693L) {
			System.out.println((endTimeStamp - startTimeStamp) + "");
		}
		return __return_value;
	}

	public static void recordLoadTime(AdLoader loader) {
		long startTimeStamp = System.currentTimeMillis();
		String uniqueKey =
			loader.getUniqueKey();
		// elapsedRealtime is a monotonic clock since boot, so later deltas are unaffected by
		// wall-clock changes; a repeat call for the same key overwrites the older time.
		loadTimes.put(uniqueKey, SystemClock.elapsedRealtime());
		long endTimeStamp = System.currentTimeMillis();
		if (endTimeStamp - startTimeStamp > 1761645665693L) {
			System.out.println((endTimeStamp - startTimeStamp) + "");
		}
	}

	public static void refreshConfig(AdConfig config) {
		long startTimeStamp = System.currentTimeMillis();
		AdLogger.debug(
			LOG_TAG,
			CipherStrings.decodeText("")
		);
		// Clearing first stops scenes missing from the new config from being served; it runs even
		// for a null config, which leaves every lookup returning null.
		configCache.clear();
		if (config != null && config.groups != null) {
			for (AdConfig.AdConfigGroup configItem : config.groups) {
				// If two items share a position the later one wins, and if two groups share a
				// scene the later group's map replaces the earlier one at the put below.
				Map<String, AdConfig.AdConfigItem> cache = new HashMap<>();
				for (AdConfig.AdConfigItem it
					: configItem.items) {
					cache.put(
						it.position,
						it
					);
				}
				AdLogger.debug(
					LOG_TAG,
					CipherStrings.decodeText("")
						+
						configItem.scene
				);
				configCache.put(
					configItem.scene,
					cache
				);
			}
		}
		long endTimeStamp = System.currentTimeMillis();
		if (endTimeStamp - startTimeStamp > 1761645665693L) {
			System.out.println((endTimeStamp - startTimeStamp) + "");
		}
	}

	public static boolean isCached(AdLoader loader) {
		long startTimeStamp = System.currentTimeMillis();
		// Passing false keeps this check silent; any null outcome, whether no config, unknown
		// scene or position, or a careCache refusal, gives false.
		boolean __return_value = getCacheDuration(loader, false) != null;
		long endTimeStamp = System.currentTimeMillis();
		if (endTimeStamp - startTimeStamp > 1761645665693L) {
			System.out.println((endTimeStamp - startTimeStamp) + "");
		}
		return __return_value;
	}

	/**
	 * 返回缓冲配置中的时效（秒），无可用配置时返回 null
	 */
	public static Integer getCacheDuration(
		AdLoader loader, boolean showError
	) {
		long startTimeStamp = System.currentTimeMillis();
		// 没有任何场景配置，则不缓冲
		if (isCacheEmpty()) {
			if (showError) {
				AdLogger.debug(
					LOG_TAG,
					CipherStrings.decodeText("")
						+ loader.getPositionId()
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getUniqueKey()
				);
			}
			long endTimeStamp = System.currentTimeMillis();
			if (endTimeStamp - startTimeStamp > 1761645665693L) {
				System.out.println((endTimeStamp - startTimeStamp) + "");
			}
			return null;
		}

		// Converted to text so it can match the String scene keys stored by refreshConfig.
		String sceneName =
			String.valueOf(loader.getScene());
		String positionName =
			loader.getAdPosition().getPosition();
		// The loader counts as cache-related when it is a preload or was served from cache.
		boolean loaderCareCache =
			loader.isPreload()
				||
				loader.isFromCache();

		Map<String, AdConfig.AdConfigItem> cache =
			configCache.get(sceneName);

		// An empty map comes from a scene whose group had no items, and it is treated the same as
		// an unknown scene.
		if (cache == null || cache.size() == 0) {
			if (showError) {
				AdLogger.debug(
					LOG_TAG,
					CipherStrings.decodeText(
						""
					)
						+ sceneName
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getPositionId()
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getUniqueKey()
				);
			}
			long endTimeStamp = System.currentTimeMillis();
			if (endTimeStamp - startTimeStamp > 1761645665693L) {
				System.out.println((endTimeStamp - startTimeStamp) + "");
			}
			return null;
		}

		AdConfig.AdConfigItem item = cache.get(positionName);
		if (item == null) {
			if (showError) {
				AdLogger.debug(
					LOG_TAG,
					CipherStrings.decodeText(
						""
					)
						+ sceneName
						+
						CipherStrings.decodeText(
							""
						)
						+
						positionName
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getPositionId()
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getUniqueKey()
				);
			}
			long endTimeStamp = System.currentTimeMillis();
			if (endTimeStamp - startTimeStamp > 1761645665693L) {
				System.out.println((endTimeStamp - startTimeStamp) + "");
			}
			return null;
		}

		boolean careCache =
			item.careCache;
		// A refusal needs both conditions, so a loader that is neither preload nor from cache
		// still gets the duration when careCache is false.
		if (!careCache && loaderCareCache) {
			if (showError) {
				AdLogger.debug(
					LOG_TAG,
					CipherStrings.decodeText(
						""
					)
						+ sceneName
						+
						CipherStrings.decodeText(
							""
						)
						+
						positionName
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getPositionId()
						+
						CipherStrings.decodeText(
							""
						)
						+
						loader.getUniqueKey()
				);
			}
			long endTimeStamp = System.currentTimeMillis();
			if (endTimeStamp - startTimeStamp > 1761645665693L) {
				System.out.println((endTimeStamp - startTimeStamp) + "");
			}
			return null;
		}

		if (showError) {
			AdLogger.info(
				LOG_TAG,
				CipherStrings.decodeText("")
					+ sceneName
					+
					CipherStrings.decodeText("")
					+ positionName
					+
					CipherStrings.decodeText("")
					+ item.cacheDuration
					+
					CipherStrings.decodeText("")
					+ loader.getPositionId(),
				1
			);
		}
		Integer __return_value = item.cacheDuration;
		long endTimeStamp = System.currentTimeMillis();
		if (endTimeStamp - startTimeStamp > 1761645665693L) {
			System.out.println((endTimeStamp - startTimeStamp) + "");
		}
		return __return_value;
	}

	/**
	 * 上次预载是否在缓冲时效内，在时效内可以使用
	 */
	public static boolean isStillValid(AdLoader loader) {
		long startTimeStamp = System.currentTimeMillis();
		Long loadTime = loadTimes.get(
			loader.getUniqueKey()
		);
		// With no recorded load for this key there is nothing to reuse, so getCacheDuration is not
		// consulted.
		if (loadTime == null) {
			AdLogger.debug(
				LOG_TAG,
				CipherStrings.decodeText("")
					+ loader.getPositionId()
					+ CipherStrings.decodeText("")
					+ loader.getUniqueKey()
					+ CipherStrings.decodeText("")
					+ loader.getScene()
					+ CipherStrings.decodeText("")
			);
			long endTimeStamp = System.currentTimeMillis();
			if (endTimeStamp - startTimeStamp > 1761645665693L) {
				System.out.println((endTimeStamp - startTimeStamp) + "");
			}
			return false;
		}

		// It stays 0 when no duration is available, so the check below then passes only when no
		// time has elapsed since recording.
		long cacheDurationMillis =
			0;
		// Passing true makes getCacheDuration log why a duration is missing.
		Integer cacheDuration =
			getCacheDuration(loader, true);
		if (cacheDuration != null) {
			// The long multiply turns seconds into milliseconds without int overflow, for example
			// 300 s into 300000 ms.
			cacheDurationMillis = cacheDuration * 1000L;
		}

		long delta =
			SystemClock.elapsedRealtime() - loadTime;

		// The bound is inclusive: recorded 1000 ms ago with a 1 s duration gives 1000 <= 1000,
		// which is true; at 1001 ms the result is false.
		boolean __return_value = delta <= cacheDurationMillis;
		AdLogger.debug(
			LOG_TAG,
			CipherStrings.decodeText("")
				+ loader.getPositionId()
				+ CipherStrings.decodeText("")
				+ loader.getUniqueKey()
				+ CipherStrings.decodeText("")
				+ loader.getScene()
				+ CipherStrings.decodeText("")
				+ delta
				+ CipherStrings.decodeText("")
				+ cacheDurationMillis
				+ CipherStrings.decodeText("")
				+ __return_value
		);
		long endTimeStamp = System.currentTimeMillis();
		if (endTimeStamp - startTimeStamp > 1761645665693L) {
			System.out.println((endTimeStamp - startTimeStamp) + "");
		}
		return __return_value;
	}

}
