/*
 * Resolves the configuration for an ad position and hands it to the request's callback. It also
 * runs three side fetches: product-to-position mappings, high-eCPM pool configs and preload
 * settings. loadAd first tries an enabled preset record in AdConfigCache, otherwise asks
 * AdConfigRequester; success goes through loadConfig and failure through handleLoadError. Both end
 * in deliverBean, which copies the parent's fields into every ad and bid item before calling back.
 * Afterwards loadConfig uses checkStrategy to choose between saving the config to
 * PositionConfigCache or only caching it. The high-eCPM and preload responses are parsed on a
 * background task and their callbacks are posted back to the main thread.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告位配置管理器
 * 职责：
 * 1. 从服务端或缓存获取广告位配置
 * 2. 处理本地缓存配置
 * 3. 解析和转换高可价配置
 * 4. 提供预加载接口
 */
public class PositionConfigManager {
    /**
     * Volatile is required by the double-checked locking in getInstance, so a thread reading it
     * outside the lock never sees a half-built instance.
     */
    private static volatile PositionConfigManager instance;

    private final Context appContext;
    private final ConfigHelper helper;
    private final AdConfigRequester configFetcher;
    
    private static final String emptyText = CipherStrings.decodeText("");
    
    private PositionConfigManager(Context context) {
        // The application context is kept rather than the caller's, so the process-wide singleton
        // does not pin an Activity.
        this.appContext = context.getApplicationContext();
        this.configFetcher = new AdConfigRequester(appContext);
        this.helper = new ConfigHelper();
    }
    
    /**
     * Only the context passed on the very first call is used; contexts passed on later calls are
     * ignored because the instance already exists.
     */
    public static PositionConfigManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionConfigManager.class) {
                if (instance == null) {
                    instance = new PositionConfigManager(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * Both listeners route into this class: a config, whether preset or from the network, goes to
     * loadConfig, and a request failure goes to handleLoadError, which may still deliver a locally
     * stored config.
     */
    public void loadAd(final AdReportBuilder request) {
        final Callbacks.ResponseListener<PositionConfigBean> listener = new Callbacks.ResponseListener<PositionConfigBean>() {
            @Override
            public void onResponse(PositionConfigBean config) {
                loadConfig(request, config);
            }
        };
        
        final Callbacks.ErrorListener errorListener = new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                handleLoadError(request, error);
            }
        };
        
        // The record is looked up by position id and source id, and the preset path is taken only
        // when the record is enabled and also holds a cached config.
        AdRequest preLoadRecord = AdConfigCache.getInstance().get(
                request.getPositionId(), request.getSourceId());
        PositionConfigBean preLoadedConfig;
        if (preLoadRecord.enabled && (preLoadedConfig = preLoadRecord.getCachedConfig()) != null) {
            AdLogger.debug(CipherStrings.decodeText(""), 
                    CipherStrings.decodeText("") 
                            + request.getPositionId() 
                            + CipherStrings.decodeText(""));
            preLoadedConfig.setUseLocalStgReason(CipherStrings.decodeText(""));
            // Flagging the preset config makes checkStrategy return false for it later, so it is
            // only cached, not saved; applyConfigItems also copies this flag and the reason into
            // every item.
            preLoadedConfig.setUsePresetCache(true);
            // The listener is called directly here, so on the preset path loadConfig runs
            // synchronously on the caller's thread instead of from a network callback.
            listener.onResponse(preLoadedConfig);
        } else {
            configFetcher.loadPositionConfig(request, listener, errorListener);
        }
    }
    
    /**
     * 获取广告产品ID与广告位ID的映射
     * 
     * @param callback 回调
     */
    public void fetchAdProdIdMappings(final BidCallback<List<AdProdID2PosAdIDBean>> callback) {
        final Callbacks.ResponseListener<JSONObject> listener = new Callbacks.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A response without the expected array is reported with onFail(null), the same
                // argument a network error gets, so callers cannot tell the two apart.
                JSONArray data = response.optJSONArray(CipherStrings.decodeText(""));
                if (data == null) {
                    callback.onFail(null);
                } else {
                    // fastjson maps each array element onto an AdProdID2PosAdIDBean by field name.
                    List<AdProdID2PosAdIDBean> mappings = JSON.parseArray(data.toString(), 
                            AdProdID2PosAdIDBean.class);
                    callback.onSuccess(mappings);
                }
            }
        };

        final Callbacks.ErrorListener errorListener = new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onFail(null);
            }
        };

        configFetcher.sendPostRequest(listener, errorListener);
    }
    
    /**
     * 获取高可价配置
     * 
     * @param callback 回调
     */
    public void fetchHighEcpmConfig(final BidCallback<HighEcpmPositionConfigBean> callback) {
        final Callbacks.ResponseListener<JSONObject> listener = new Callbacks.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleHighEcpmResponse(callback, response);
            }
        };

        final Callbacks.ErrorListener errorListener = new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // The message comes straight from the Volley error and may be null for errors
                // built without one.
                callback.onFail(error.getMessage());
            }
        };

        configFetcher.postRequest(listener, errorListener);
    }
    
    /**
     * 处理高可价配置响应
     */
    private void handleHighEcpmResponse(final BidCallback<HighEcpmPositionConfigBean> callback, 
                                        JSONObject response) {
        // The JSON is parsed and the pool configs are filled off the main thread, and only the
        // final onSuccess is posted back to the main thread.
        TaskRunner.runOnBackground(new Runnable() {
            @Override
            public void run() {
                HighEcpmPositionConfigBean config;

                config = parseHighEcpmConfig(response, callback);
                final HighEcpmPositionConfigBean finalConfig = config;

                MainThreadExecutor.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(finalConfig);
                    }
                });
            }
        });
    }
    
    /**
     * 预加载配置获取接口
     * 
     * @param callback 回调
     */
    public void fetchPreLoad(final BidCallback<PreLoadBean> callback) {
        final Callbacks.ResponseListener<JSONObject> listener = new Callbacks.ResponseListener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                TaskRunner.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The whole response object is mapped onto PreLoadBean; a null parse
                        // result turns into onFail instead of onSuccess.
                        PreLoadBean preLoadBean = JSON.parseObject(response.toString(), 
                                PreLoadBean.class);
                        MainThreadExecutor.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                if (preLoadBean != null) {
                                    callback.onSuccess(preLoadBean);
                                } else {
                                    callback.onFail(CipherStrings.decodeText(""));
                                }
                            }
                        });
                    }
                });
            }
        };

        final Callbacks.ErrorListener errorListener = new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                callback.onFail(error.getMessage());
            }
        };

        configFetcher.sendPingRequest(listener, errorListener);
    }
    
    /**
     * 加载广告配置处理器
     */
    private void loadConfig(final AdReportBuilder request, final PositionConfigBean config) {
        // The position is recorded as pending before any branching, so it is recorded even when
        // delivery later fails.
        PositionConfigCache.addPendingPosition(request.getPositionId());

        // Only positive position types are recorded; zero or negative values are skipped.
        if(config.getAdPositionType()>0){
            AdPositionStore.record(config.getAdPositionType());
        }
        
        PositionConfigBean finalConfig = null;
        // Configs on this path are marked as not coming from local cache; handleLoadError sets the
        // opposite flag on its fallback config.
        config.setLocalCacheConfig(false);

        // 是否启用本地缓存配置
        if (config.isUsePreStg()) {
            // 加载广告配置(处理本地缓存配置)
            AdLogger.log(CipherStrings.decodeText(""), 
                    CipherStrings.decodeText("") 
                            + request.getPositionId(), 2);
            // When the received config asks for the stored strategy, a config stored for this
            // position replaces it. If none is stored, the received config is delivered unchanged,
            // as chosen below.
            finalConfig = PositionConfigCache.loadPositionConfig(request.getPositionId());

            if (finalConfig != null) {
                if (AppConfig.isEnabledByConfig()) {
                    AdLogger.log(CipherStrings.decodeText(""), 
                            CipherStrings.decodeText("") 
                                    + JSON.toJSONString(finalConfig), 2);
                }

                finalConfig.setUseLocalStgReason(CipherStrings.decodeText(""));
            }
        }
           
        // 分发广告配置
        deliverBean(request, new AdLoadCallback() {
            @Override
            public void onFail(int errorCode, String message) {
                if (request.getCallback() != null) {
                    request.getCallback().onFail(errorCode, message);
                }
            }

            @Override
            public void onPositionConfig(PositionConfigBean config) {
                if (config != null) {
                    // The config checked here is the one actually delivered, possibly the stored
                    // one. For example, a received config with usePreStg set makes checkStrategy
                    // false, so it goes to cachePositionConfig rather than savePositionConfig.
                    if (shouldUseBean(PositionConfigManager.this, request, config)) {
                        AdLogger.log(CipherStrings.decodeText(""), 
                                CipherStrings.decodeText("") 
                                        + request.getPositionId() 
                                        + CipherStrings.decodeText(""), 2);
                        PositionConfigCache.savePositionConfig(request.getPositionId(), config);
                    } else {
                        PositionConfigCache.cachePositionConfig(request.getPositionId(), config);
                    }
                }
                
                // The request's callback is optional, so configs are still saved or cached even
                // when nobody listens.
                if (request.getCallback() != null) {
                    request.getCallback().onPositionConfig(config);
                }
            }
        }, finalConfig == null ? config : finalConfig);
        

    }
    
    /**
     * 分发广告配置
     */
    private void deliverBean(final AdReportBuilder request, 
                            final AdLoadCallback callback, 
                            PositionConfigBean bean) {

        // This runs before the callback and empty checks, so an algorithm-strategy config asks
        // DeviceInfo2 for its config even when it is never delivered.
        if (bean != null && bean.isAlgStrategy()) {
            DeviceInfo2.getInstance().requestConfig();
        }
        
        // Without a callback, the ip fill-in and item propagation below are skipped entirely.
        if (callback == null) {
            return;
        }
        
        // A null or empty config is reported as error code -1 instead of reaching
        // onPositionConfig.
        if (bean == null || bean.isEmpty()) {
            callback.onFail(-1, CipherStrings.decodeText(""));
            return;
        }
        
        // A blank ip is replaced with AdConfigManager's request id before propagation, so every
        // item inherits the filled value.
        if (TextUtils.isEmpty(bean.getIp())) {
            bean.setIp(AdConfigManager.getInstance().getRequestId());
        }
        
        // Plain ad items and bid items receive the same parent fields and the same product and
        // position ids.
        applyConfigItems(request.getProductId(), request.getPositionId(), 
                        bean, bean.getAdConfig());
        applyConfigItems(request.getProductId(), request.getPositionId(), 
                        bean, bean.getBidConfigs());
        
        callback.onPositionConfig(bean);
    }
    
    /**
     * 应用配置项
     * 填充配置项的各种属性
     */
    private void applyConfigItems(String productId, String positionId, 
                                 PositionConfigBean parent, 
                                 ArrayList<PositionConfigBean.PositionConfigItem> items) {
        // A missing list is skipped; an empty list simply makes the loop do nothing.
        if (items == null) {
            return;
        }
        
        // Every listed field is overwritten unconditionally with the parent's value, so values an
        // item carried itself are lost. The parent's show limit lands in the item's max show
        // count. productId is null when called from fillPoolConfigs.
        for (PositionConfigBean.PositionConfigItem item : items) {
            // 继承父配置的属性
            item.setVAdPosId(parent.getVAdPosId());
            item.setVadPosName(parent.getVadPosName());
            item.setAdProductID(productId);
            item.setAdPositionID(positionId);
            item.setStgId(parent.getStgId());
            item.setStgName(parent.getStgName());
            item.setCrowdId(parent.getCrowdId());
            item.setModuleId(parent.getModuleId());
            item.setModuleName(parent.getModuleName());
            item.setCpAdPosId(parent.getCpAdPosId());
            item.setAdPosName(parent.getAdPosName());
            item.setAdPositionType(parent.getAdPositionType());
            item.setAdPositionTypeName(parent.getAdPositionTypeName());
            item.setMaxShowCount(parent.getShowLimit());
            item.setEcpmLimit(parent.getEcpmLimit());
            item.setMuted(parent.getMuted());
            item.setIp(parent.getIp());
            item.setAutoStrategyId(parent.getAutoStrategyId());
            item.setAutoStrategyType(parent.getAutoStrategyType());
            item.setBidStrategyType(parent.getBidStrategyType());
            item.setUsePresetCache(parent.isUsePresetCache());
            item.setUseLocalStgReason(parent.getUseLocalStgReason());
        }
    }
    
    /**
     * 判断是否应该使用服务端配置
     * 而非本地缓存配置
     */
    public static boolean shouldUseBean(PositionConfigManager manager, 
                                       AdReportBuilder request, 
                                       PositionConfigBean config) {
        // Static entry point used from the anonymous callback in loadConfig; it only forwards to
        // checkStrategy on the given manager.
        return manager.checkStrategy(request, config);
    }
    
    /**
     * 检查配置策略
     */
    private boolean checkStrategy(AdReportBuilder request, PositionConfigBean config) {
        boolean result = true;
        // A bid strategy counts as needing bids only when the request has no cached bids, whether
        // the list is null or empty.
        boolean needBid = config.isBidStrategy() && 
                (request.getCachedBids() == null || request.getCachedBids().size() == 0);
        
        boolean usePreStg = config.isUsePreStg();
        boolean usePresetCache = config.isUsePresetCache();
        
        // Any one of the three flags forces false. Example: a bid-strategy config with zero cached
        // bids and no other flag gives needBid true, so false; the same config with one cached bid
        // gives true.
        if (usePreStg || needBid || usePresetCache) {
            result = false;
        }
        
        // Only the usePreStg and needBid cases are logged; a false result caused only by
        // usePresetCache is not logged.
        if (AdLogger.isDebugEnabled() && !result) {
            if (usePreStg) {
                AdLogger.debug(CipherStrings.decodeText(""), 
                        CipherStrings.decodeText("") 
                                + request.getPositionId() 
                                + CipherStrings.decodeText(""));
            } else if (needBid) {
                AdLogger.debug(CipherStrings.decodeText(""), 
                        CipherStrings.decodeText("") 
                                + request.getPositionId() 
                                + CipherStrings.decodeText(""));
            }
        }
        
        return result;
    }
    
    /**
     * 处理加载错误
     */
    private void handleLoadError(AdReportBuilder request, VolleyError error) {

        PositionConfigBean localConfig = null;
        
        // A NoConnectionError skips every local lookup, so with no connection the request always
        // ends in the fail callback.
        if (!(error instanceof NoConnectionError)) {
            // Local-only requests log a warning and get no cached fallback, so they also end in
            // onFail.
            if (request.isLocalOnly()) {
                AdLogger.warn(CipherStrings.decodeText(""), 
                        CipherStrings.decodeText("") 
                                + error);
            } else {
                // 尝试从本地缓存获取
                localConfig = PositionConfigCache.loadPositionConfig(request.getPositionId());
                if (localConfig == null) {
                    
                    AdLogger.debug(CipherStrings.decodeText(""), 
                            CipherStrings.decodeText("") 
                                    + error.getClass().getSimpleName());
                    
                    // 兜底: 再从配置缓存中查找
                    localConfig = AdConfigCache.getInstance()
                            .lookup(request.getPositionId(), 0).getCachedConfig();
                    
                    if (localConfig == null) {
                        AdLogger.debug(CipherStrings.decodeText(""), 
                                CipherStrings.decodeText("") 
                                        + request.getPositionId() 
                                        + CipherStrings.decodeText(""));
                    }
                } else {
                    AdLogger.debug(CipherStrings.decodeText(""), 
                            CipherStrings.decodeText(""));
                }
            }
        }
        
        // The error pair is built even when a fallback exists, because its code and message become
        // the fallback's reason text.
        Pair<Integer, String> errorInfo = buildErrorPair(error);
        
        if (localConfig != null) {
            // Marking the config as local lets downstream code tell it apart from the
            // server-delivered configs, which loadConfig marks as not local.
            localConfig.setLocalCacheConfig(true);
            localConfig.setUseLocalStgReason(errorInfo.first + CipherStrings.decodeText("") 
                    + errorInfo.second);
            
            // This passes the request's own callback, which may be null; in that case deliverBean
            // only runs its algorithm-strategy check. The fallback is then only cached, never
            // saved.
            deliverBean(request, request.getCallback(), localConfig);
            
            PositionConfigCache.cachePositionConfig(request.getPositionId(), localConfig);
        } else {
            if (request.getCallback() != null) {
                request.getCallback().onFail(errorInfo.first, errorInfo.second);
            }
        }
    }
    
    /**
     * 构建错误信息对
     */
    private Pair<Integer, String> buildErrorPair(VolleyError error) {
        // Code mapping: YGServerError gives the server's own code, TimeoutError gives 500,
        // ParseError and NoConnectionError keep -500, and any other error gives -1.
        int errorCode = -500;
        String errorMsg = error.getClass().getSimpleName() + CipherStrings.decodeText("") 
                + error.getMessage();
        
        if (error instanceof YGServerError) {
            errorMsg = CipherStrings.decodeText("") + errorMsg;
            errorCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            StringBuilder sb = new StringBuilder();
            sb.append(CipherStrings.decodeText(""));
            // For a ParseError, every stack frame is appended after a separator, so the message
            // carries the full parse failure trace.
            for (StackTraceElement element : error.getStackTrace()) {
                sb.append(CipherStrings.decodeText(""));
                sb.append(element.toString());
            }
            errorMsg = errorMsg + sb.toString();
        } else if (error instanceof TimeoutError) {
            errorCode = 500;
            // Timeout and no-connection errors replace the whole message, dropping the class name
            // and the original message built above.
            errorMsg = CipherStrings.decodeText("");
        } else if (error instanceof NoConnectionError) {
            errorMsg = CipherStrings.decodeText("");
        } else {
            errorCode = -1;
        }
        
        return new Pair<>(errorCode, errorMsg);
    }
    
    /**
     * 解析高可价广告位配置
     * 
     * @param response 服务端响应
     * @param callback 回调
     * @return 高可价配置Bean
     */
    private HighEcpmPositionConfigBean parseHighEcpmConfig(JSONObject response, 
                                                           BidCallback callback) {
        // A null parse result is returned as is and the pool filling is skipped.
        HighEcpmPositionConfigBean highEcpmBean = JSON.parseObject(response.toString(), 
                HighEcpmPositionConfigBean.class);
        
        if (highEcpmBean != null) {
            // 填充各类配置池
            fillPoolConfigs(highEcpmBean.poolConfigs);
            fillPoolConfigs(highEcpmBean.errorPoolConfigs);
            fillPoolConfigs(highEcpmBean.bottomAdPoolConfigs);
            fillPoolConfigs(highEcpmBean.errorBottomAdPoolConfigs);
        }
        
        return highEcpmBean;
    }
    
    /**
     * 填充配置池
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean> configs) {
        if (configs == null) {
            return;
        }
        
        // The pool id and name must be copied onto the parent before applyConfigItems runs,
        // because that method reads vAdPosId, cpAdPosId and adPosName from the parent when filling
        // each item.
        for (PositionConfigBean poolConfig : configs) {
            // 设置cpAdPosId与adPoolId相等
            poolConfig.setCpAdPosId(poolConfig.getAdPoolId());
            // 设置vAdPosId与adPoolId相等
            poolConfig.setVAdPosId(poolConfig.getAdPoolId());
            // 设置adPosName与adPoolName相等
            poolConfig.setAdPosName(poolConfig.getAdPoolName());
            
            // Pool items get no product id, and the pool id takes the place of the position id for
            // both ad and bid items.
            applyConfigItems(null, poolConfig.getAdPoolId(), 
                    poolConfig, poolConfig.getAdConfig());
            applyConfigItems(null, poolConfig.getAdPoolId(), 
                    poolConfig, poolConfig.getBidConfigs());
        }
    }
}
