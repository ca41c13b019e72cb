package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 广告策略加载模块，负责管理和读取广告策略缓存、执行策略预拉取等操作
 */
public class StrategyCache {
    private static StrategyCache instance = null;

    private final Context context;
    private static final String strategyDirName = CipherStrings.decodeText("");
    private AdStrategyManager loader;

    private static final String storageType = null;


    private StrategyCache(Context context) {
        this.context = context;
    }


    public static StrategyCache getInstance() {
long startTime = System.currentTimeMillis();
        if (instance == null) {
            instance = new StrategyCache(AppConfig.getAppContext());
        }
long endTime = System.currentTimeMillis();
long elapsed = endTime - startTime;
if(elapsed>1761645665248L){System.out.println(elapsed+"");}
        return instance;
    }



    @WorkerThread
    public void loadFromJson(JSONArray itemArray, ResultCallback4<List<AdEvent.StrategyItem>> callback) {
long startTime = System.currentTimeMillis();
        if (itemArray == null || itemArray.length() == 0) {
            if (callback != null) {
                callback.onResult(null);
            }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
            return;
        }

        List<AdEvent.StrategyItem> missing = new ArrayList<>();
        List<AdEvent.StrategyItem> result = new ArrayList<>();
        AdEvent adStrategy = PositionConfigCache.getAdStrategy();
        for (int i = 0; i < itemArray.length(); i++) {
            AdEvent.StrategyItem item =
                    JSON.parseObject(itemArray.optJSONObject(i).toString(), AdEvent.StrategyItem.class);
            ArrayList<AdEvent.StrategyRule> rules = findStrategyRules(adStrategy, item.getLoadType());
            if (rules != null && rules.size() > 0) {
                item.setRules(rules);
                result.add(item);
            } else {
                if (rules == null) {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                            item.getLoadType() + CipherStrings.decodeText(""));
                } else {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                            item.getLoadType() + CipherStrings.decodeText(""));
                }

                missing.add(item);
                result.add(item);

            }
        }

        callback.onResult(result);
        if (missing.size() > 0) {
            prefetchMissing(result, missing);
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
    }

    private void prefetchMissing(List<AdEvent.StrategyItem> result, List<AdEvent.StrategyItem> missing) {
long startTime = System.currentTimeMillis();
        if (missing.size() == 0) {
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
            return;
        }
        CountDownLatch latch = new CountDownLatch(missing.size());
        final long t = System.currentTimeMillis();

        for (AdEvent.StrategyItem item : missing) {
            final String position = item.getPosition();
            final String loadType = item.getLoadType();
            result.add(item);

            if (item.getRules() != null && item.getRules().size() > 0) {
// 已有策略，跳过预拉取
                latch.countDown();
                continue;
            }

            loader.fetchStrategy(loadType, position, new BidCallback() {
                @Override
                public void onSuccess(Object resp) {
long callStart = System.currentTimeMillis();
                    handleSuccess((String) resp);
long callElapsed = System.currentTimeMillis() - callStart;
if(callElapsed>1761645665247L){System.out.println(callElapsed+"");}
                }

                @Override
                public void onFail(String code) {
long callStart = System.currentTimeMillis();
                    latch.countDown();
long callElapsed = System.currentTimeMillis() - callStart;
if(callElapsed>1761645665247L){System.out.println(callElapsed+"");}
                }

                public void handleSuccess(String resp) {
long callStart = System.currentTimeMillis();
                    latch.countDown();
                    restoreStrategy(loadType, position);
long callElapsed = System.currentTimeMillis() - callStart;
if(callElapsed>1761645665247L){System.out.println(callElapsed+"");}
                }
            });
        }

        MainThreadExecutor.execute(() -> {
long taskStart = System.currentTimeMillis();
            try {
final String awaitResult = CipherStrings.decodeText(latch.await(30, TimeUnit.SECONDS) ? "" : "");
final long waitTime = System.currentTimeMillis() - t;
                AdLogger.log(CipherStrings.decodeText(""),
                        CipherStrings.decodeText("") + awaitResult + 
                                CipherStrings.decodeText("") + latch.getCount() + CipherStrings.decodeText("") + 
                                waitTime + CipherStrings.decodeText(""));
            } catch (InterruptedException e) {
            }
long taskElapsed = System.currentTimeMillis() - taskStart;
if(taskElapsed>1761645665249L){System.out.println(taskElapsed+"");}
        });
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
    }

    public File getCacheFile(String fileName) {
long startTime = System.currentTimeMillis();
        File externalFilesDir = FileUtils2.getExternalFilesDirOrInternal(context, storageType);
        File rootDir = new File(externalFilesDir, strategyDirName);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        File cacheFile = new File(rootDir, fileName);
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665248L){System.out.println(elapsed+"");}
        return cacheFile;
    }


    /**
     * 从文件解析广告策略。
     */
    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy parseStrategyFile(File file) throws Exception {
long startTime = System.currentTimeMillis();
        InputStream inputStream = new FileInputStream(file);
        AdAutoStrategyProto.AdAutoStrategy strategy = AdAutoStrategyProto.AdAutoStrategy.parseFrom(inputStream);
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
        return strategy;
    }

    @Nullable
    public AdAutoStrategyProto.AdAutoStrategy readStrategy(String fileName) throws Exception {
long startTime = System.currentTimeMillis();
        File file = getCacheFile(fileName);
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        if (file.exists() && file.canRead()) {
            strategy = parseStrategyFile(file);
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
            return strategy;
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
        return strategy;
    }

    public File getReadableFile(String fileName) {
long startTime = System.currentTimeMillis();
        File file = getCacheFile(fileName);
        if (file.exists() && file.canRead()) {
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665248L){System.out.println(elapsed+"");}
            return file;
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665248L){System.out.println(elapsed+"");}
        return null;
    }

    public void applyStrategy(AdEvent.StrategyItem strategyItem) {
long startTime = System.currentTimeMillis();
        PositionConfigCache.saveUploadStrategy(strategyItem);
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
    }

    public boolean deleteFile(File file) {
long startTime = System.currentTimeMillis();
        if (file != null && file.exists()) {
            try {
boolean deleted = file.delete();
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
                return deleted;
            } catch (Exception e) {
                AdLogger.logError(null, CipherStrings.decodeText("") + file.getAbsoluteFile());
            }
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
        return false;
    }

    public void setLoader(AdStrategyManager loader) {
long startTime = System.currentTimeMillis();
        this.loader = loader;
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665248L){System.out.println(elapsed+"");}
    }


    private ArrayList<AdEvent.StrategyRule> findStrategyRules(AdEvent adStrategy, String loadType) {
long startTime = System.currentTimeMillis();
        if (adStrategy == null) {
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
            return null;
        }
        if (adStrategy.getItems() != null && adStrategy.getItems().size() > 0) {
            for (AdEvent.StrategyItem eventItem : adStrategy.getItems()) {
                if (loadType.equals(eventItem.getLoadType())) {
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
                    return eventItem.getRules();
                }
            }
        }
        if (adStrategy.getExtraItems() != null && adStrategy.getExtraItems().size() > 0) {
            for (AdEvent.StrategyItem eventItem : adStrategy.getExtraItems()) {
                if (loadType.equals(eventItem.getLoadType())) {
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
                    return eventItem.getRules();
                }
            }
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
        return null;
    }

    public void restoreStrategy(String loadType, String position) {
long startTime = System.currentTimeMillis();
        AdAutoStrategyProto.AdAutoStrategy strategy = null;
        try {
            strategy = readStrategy(loadType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (strategy != null && strategy.getAdAutoStrategyTablesList() != null && strategy.getAdAutoStrategyTablesList().size() > 0) {
            AdEvent.StrategyItem item = AdStrategyMapper.toStrategyItem(strategy);
            item.setPosition(position);
            PositionConfigCache.saveAdPositionShowCount(item);
        } else {
            AdLogger.logError(CipherStrings.decodeText(""), CipherStrings.decodeText("") + loadType);
            loader.storeValue(loadType, position);
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
    }


    
    @WorkerThread
    public void loadCached(ArrayList<AdEvent.StrategyItem> pushList, ResultCallback4<List<AdEvent.StrategyItem>> callback) {
long startTime = System.currentTimeMillis();
        if (pushList == null || pushList.size() == 0) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
            return;
        }
        List<AdEvent.StrategyItem> missing = new ArrayList<>();
        List<AdEvent.StrategyItem> result = new ArrayList<>();
        AdEvent strategy = PositionConfigCache.getAdStrategy();
        for (int i = 0; i < pushList.size(); i++) {
            AdEvent.StrategyItem item = pushList.get(i);
            ArrayList<AdEvent.StrategyRule> rules = findStrategyRules(strategy, item.getLoadType());
            if (rules != null && rules.size() > 0) {
                item.setRules(rules);
                result.add(item);
            } else {
                if (rules == null) {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                            item.getLoadType() + CipherStrings.decodeText(""));
                } else {
                    AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") +
                            item.getLoadType() + CipherStrings.decodeText(""));
                }
                missing.add(item);
                result.add(item);
            }
        }
        callback.onResult(result);
        if (missing.size() > 0) {
            prefetchMissing(result, missing);
        }
long elapsed = System.currentTimeMillis() - startTime;
if(elapsed>1761645665249L){System.out.println(elapsed+"");}
    }


}
