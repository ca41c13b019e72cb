/*
 * Reads a preset strategy file as bytes, parses them as AdPresetStrategyProto.PresetStrategyData
 * into AdConfigHolder.AdPositionConfig entries, and returns them in an AdConfigHolder.
 * loadStrategies drives the flow in order: readStrategyBytes, then parseStrategies, then
 * reportStatus to log the outcome. When AppConfig.isEnabledByConfig() is true, it then posts
 * persistStrategies through MainThreadExecutor. Persisting goes through the nested
 * PresetStrategyFileCache, which writes the list as JSON into the external cache directory, or
 * deletes that file when the list is null or empty. Most methods time themselves and print the
 * elapsed time only above a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.Utils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdPresetStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 预置分发方案加载器
 * <p>
 * 负责读取预置分发方案（protobuf）文件并转换为配置，开启时同时保存到文件缓存。
 */
public class AdPresetStrategyLoader {

    /**
     * Appended to AppConfig.getConfigString() in loadStrategies to form the name of the asset that
     * is read.
     */
    public static final String PRESET_FILE_NAME = CipherStrings.decodeText("");

    private static final String LOG_TAG = CipherStrings.decodeText("");
    private static final boolean DEBUG_ENABLED = false;

    /**
     * @param showOnLaunch 预置文件是否读取成功
     * @param loadOnForeground 预置文件是否解析成功
     */
    public static void reportStatus(boolean showOnLaunch, boolean loadOnForeground) {
        long startTime = System.currentTimeMillis();
        String logText;
        boolean useInfoLog = false;
        int level = 1;
        String filePath = null;
        // The flags choose one of three outcomes, and loadOnForeground is checked first. If it is
        // true, the message is logged at info level with no path. Otherwise, showOnLaunch true
        // logs at level 1 with a path, and both false logs at level 2 with a path. loadStrategies
        // passes (true, true) when parsing gave a list, (true, false) when bytes were read but
        // parsing gave null, and (false, false) when nothing was read.
        if (loadOnForeground) {
            logText = CipherStrings.decodeText("");
            useInfoLog = true;
        } else if (showOnLaunch) {
            logText = CipherStrings.decodeText("");
            filePath = CipherStrings.decodeText("");
        } else {
            logText = CipherStrings.decodeText("");
            filePath = CipherStrings.decodeText("");
            level = 2;
        }
        // The prefix is added after the branch, so every outcome message carries it.
        logText = CipherStrings.decodeText("") + logText;
        if (useInfoLog) {
            AdLogger.logInfo(LOG_TAG, logText);
        } else {
            AdLogger.logWithLevel(LOG_TAG, logText, level);
        }
        // A path is logged only when the config switch is on and a branch set one, which leaves
        // out the info-level success case.
        if (AppConfig.isEnabledByConfig() && !TextUtils.isEmpty(filePath)) {
            AdLogger.logPath(null, filePath);
        }
        // 耗时统计，阈值极大，实际不会输出
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665285L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 将广告配置缓存到文件
     *
     * @param adConfig 广告配置
     */
    private void persistStrategies(AdConfigHolder adConfig) {
        long startTime = System.currentTimeMillis();
        // Only the positions list is cached; the reloadOnFail and showOnLaunch fields are not
        // written.
        saveToCache(adConfig.positions);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665286L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 缓存广告配置，列表为空时删除缓存文件
     *
     * @param configList 广告配置列表
     */
    @WorkerThread
    private void saveToCache(List<AdConfigHolder.AdPositionConfig> configList) {
        long startTime = System.currentTimeMillis();
        // A null or empty list deletes the existing cache file instead of writing an empty JSON
        // array. A parse that yields null in loadStrategies therefore also clears an earlier
        // cache.
        if (configList != null && configList.size() > 0) {
            // writeJsonFile calls this callback synchronously after the write, and the callback
            // only logs whether the resulting file exists.
            PresetStrategyFileCache.save(configList, new ResultCallback4<File>() {
                @Override
                public void onResult(File file) {
                    long callbackStartTime = System.currentTimeMillis();
                    if (!file.exists()) {
                        AdLogger.logDebug(LOG_TAG, CipherStrings.decodeText(""));
                    } else {
                        AdLogger.logDebug(LOG_TAG, CipherStrings.decodeText("") + file.getAbsoluteFile());
                    }
                    long callbackCostTime = System.currentTimeMillis() - callbackStartTime;
                    if (callbackCostTime > 1761645665285L) {
                        System.out.println(callbackCostTime + "");
                    }
                }
            });
        } else {
            PresetStrategyFileCache.clear();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665285L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 解析protobuf格式的广告配置文件
     *
     * @param bytes 广告方案文件
     * @return 分发方案列表，无数据时为null
     */
    private List<AdConfigHolder.AdPositionConfig> parseStrategies(byte[] bytes) {
        long startTime = System.currentTimeMillis();
        List<AdConfigHolder.AdPositionConfig> spreadList = new ArrayList<>();
        AdPresetStrategyProto.PresetStrategyData dataList = null;
        // Any parse error is caught and printed, which leaves dataList null; that takes the same
        // null-return path as data with zero entries.
        try {
            dataList = AdPresetStrategyProto.PresetStrategyData.parseFrom(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dataList != null && dataList.getDataCount() != 0) {
            for (int i = 0; i < dataList.getDataCount(); i++) {
                AdConfigHolder.AdPositionConfig spreadItem = new AdConfigHolder.AdPositionConfig();
                AdPresetStrategyProto.PersetStrategy data = dataList.getData(i);
                // Each proto entry maps to one AdPositionConfig, in input order. The nested ad
                // config is converted by AdConfigConverter, and the type name is set only when
                // that conversion gives a non-null bean.
                spreadItem.positionConfig = AdConfigConverter.convert(data.getAdConfig());
                spreadItem.ids = data.getAdPositionIdListList();
                int positionType = data.getAdPositionType();
                spreadItem.positionType = positionType;
                PositionConfigBean positionConfig = spreadItem.positionConfig;
                if (positionConfig != null) {
                    positionConfig.setAdPositionTypeName(data.getAdPositionTypeName());
                }
                spreadList.add(spreadItem);
            }
        } else {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665285L) {
                System.out.println(costTime + "");
            }
            // Returning null rather than an empty list makes loadStrategies set showOnLaunch to
            // false and report the (true, false) outcome.
            return null;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665285L) {
            System.out.println(costTime + "");
        }
        return spreadList;
    }

    /**
     * 打印某个广告方案信息
     *
     * @param item 某个广告方案信息
     */
    private static void logItem(AdConfigHolder.AdPositionConfig item) {
        long startTime = System.currentTimeMillis();
        // Logs the item's string form after a prefix, at debug level.
        AdLogger.logDebug(LOG_TAG, CipherStrings.decodeText("") + item);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665285L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取广告方案的字节数据
     *
     * @param configName 广告配置文件名
     * @return 文件内容，读取失败时为null
     */
    private byte[] readStrategyBytes(String configName) {
        long startTime = System.currentTimeMillis();
        byte[] bytes = null;
        InputStream is = null;
        try {
            is = Utils.getApp().getAssets().open(configName);
        } catch (IOException ignore) {
        }
        // The external cache fallback is tried only when the config switch is on and the asset
        // could not be opened. Otherwise a missing asset leaves is null, and the method returns
        // null.
        if (AppConfig.isEnabledByConfig()) {
            if (is == null) { // assets中没有该文件时，尝试读取外部缓存目录中的文件
                try {
                    // The fallback path joins the external cache directory, a decoded string and
                    // configName, and it is logged at level 2 before the file is opened.
                    String targetPath = AppConfig.getAppContext().getExternalCacheDir() + CipherStrings.decodeText("") + configName;
                    AdLogger.traceWithLevel(LOG_TAG, CipherStrings.decodeText("") + targetPath, 2);
                    is = new FileInputStream(targetPath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        if (is != null) {
            // The whole stream is copied into memory; an empty file yields a zero-length array,
            // which loadStrategies treats the same as a failed read.
            bytes = ConvertUtils.input2OutputStream(is).toByteArray();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665285L) {
            System.out.println(costTime + "");
        }
        return bytes;
    }

    /**
     * 加载assets目录（或外部缓存目录）中的预置广告配置文件，解析为{@link AdConfigHolder}对象，
     * 开启时再异步保存到文件缓存。
     *
     * @param context 上下文环境（未使用）
     * @return 解析后的广告配置对象
     */
    @NonNull
    public AdConfigHolder loadStrategies(Context context) {
        long startTime = System.currentTimeMillis();
        AdConfigHolder adConfig = new AdConfigHolder();

        String presetStrategyFileName = AppConfig.getConfigString() + PRESET_FILE_NAME;
        byte[] bytes = readStrategyBytes(presetStrategyFileName);
        // Both a null result and a zero-length array count as a failed read.
        boolean isLoadOk = bytes != null && bytes.length > 0;

        List<AdConfigHolder.AdPositionConfig> configList = null;
        if (isLoadOk) {
            configList = parseStrategies(bytes);
        }
        adConfig.positions = configList;

        // reloadOnFail records whether bytes were read, and showOnLaunch records whether parsing
        // produced a list. For example, a non-empty asset with unparseable contents gives
        // reloadOnFail true, showOnLaunch false and positions null.
        adConfig.reloadOnFail = isLoadOk;
        adConfig.showOnLaunch = configList != null;

        if (configList == null) {
            if (!isLoadOk) {
                reportStatus(false, false);
            } else {
                reportStatus(true, false);
            }
        } else {
            reportStatus(true, true);
        }

        if (AppConfig.isEnabledByConfig()) {
            // Persisting is handed to MainThreadExecutor.post instead of running here. The lambda
            // holds this same adConfig object, so it saves whatever positions list that object
            // holds when the task runs.
            MainThreadExecutor.post(() -> persistStrategies(adConfig));
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1761645665285L) {
            System.out.println(costTime + "");
        }
        return adConfig;
    }

    /**
     * 预置分发方案文件缓存类
     */
    public static final class PresetStrategyFileCache {

        private static final String CACHE_DIR_NAME = CipherStrings.decodeText("");
        /**
         * Built once, when the class is initialized, from AppConfig.getConfigString() at that
         * moment; later changes to that string do not rename the cache file.
         */
        public static final String CACHE_FILE_NAME = AppConfig.getConfigString() + CipherStrings.decodeText("");

        /**
         * 私有化构造函数，防止外部实例化
         */
        private PresetStrategyFileCache() {
        }

        /**
         * 将分发方案列表写入缓存文件
         *
         * @param configList 分发方案列表
         * @param callback   缓存结果回调
         */
        public static void save(final List configList, final ResultCallback4 callback) {
            // The raw List and ResultCallback4 are passed unchecked to writeJsonFile, which
            // expects AdPositionConfig elements and a File result.
            long startTime = System.currentTimeMillis();

            writeJsonFile(configList, callback);

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665284L) {
                System.out.println(costTime + "");
            }
        }

        /**
         * 将分发配置以JSON写入缓存文件，并回调该文件
         *
         * @param configList 分发方案列表
         */
        private static void writeJsonFile(List<AdConfigHolder.AdPositionConfig> configList, ResultCallback4<File> callback) {
            long startTime = System.currentTimeMillis();

            // Creates the cache directory and any parents before the file inside it is resolved.
            File cacheDir = getCacheDir();
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            File file = resolveFile(cacheDir, CACHE_FILE_NAME);
            // The whole list is serialized with fastjson and replaces the file's contents. The
            // callback then receives the file whatever the write returned, which is why the
            // caller's callback checks exists().
            FileIOUtils.writeFileFromString(file, JSON.toJSONString(configList));

            callback.onResult(file);

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665284L) {
                System.out.println(costTime + "");
            }
        }

        /**
         * 获取缓存目录
         *
         * @return 缓存目录
         */
        private static File getCacheDir() {
            long startTime = System.currentTimeMillis();

            // This is the same external cache directory that readStrategyBytes falls back to when
            // reading.
            File callerAppCacheDir = AppConfig.getAppContext().getExternalCacheDir();

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665284L) {
                System.out.println(costTime + "");
            }
            return callerAppCacheDir;
        }

        /**
         * 删除缓存文件
         */
        private static void deleteCacheFile() {
            long startTime = System.currentTimeMillis();

            File configCacheFile = resolveFile(getCacheDir(), CACHE_FILE_NAME);
            // The file is deleted only when it exists and is writable; otherwise it is left in
            // place without any error.
            if (configCacheFile.exists() && configCacheFile.canWrite()) {
                configCacheFile.delete();
            }

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665284L) {
                System.out.println(costTime + "");
            }
        }

        /**
         * 清空缓存
         */
        public static void clear() {
            long startTime = System.currentTimeMillis();

            // Clearing removes only the single file named CACHE_FILE_NAME, not the directory.
            deleteCacheFile();

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665284L) {
                System.out.println(costTime + "");
            }
        }

        /**
         * 解析缓存文件
         *
         * @param cacheDir  缓存目录
         * @param cacheName 缓存文件名
         * @return 缓存文件
         */
        private static File resolveFile(File cacheDir, String cacheName) {
            long startTime = System.currentTimeMillis();

            // Only builds the path from directory and name; it does not check whether the file
            // exists.
            File targetFile = new File(cacheDir, cacheName);

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1761645665284L) {
                System.out.println(costTime + "");
            }
            return targetFile;
        }
    }
}
