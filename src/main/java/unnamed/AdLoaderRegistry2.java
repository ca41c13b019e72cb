package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 作用：广告加载器注册与管理中心
 */
public final class AdLoaderRegistry2 extends AdFilters implements CacheAdRegistry {

    public AdLoaderRegistry2() {
        logTag += CipherStrings.decodeText("");
    }

    @Override
    public void putLoader2(String positionId, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        loader.setFromCache(true);
        addLoader(CipherStrings.decodeText("") + positionId, loader);


        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
    }

    @Override
    public void addChild(String positionId, AdLoaderRegistry sourceRegistry) {
        long startTime = System.currentTimeMillis();

        Set<AdItem> sourceSet = sourceRegistry.getCandidates(positionId);

        addLoaders(CipherStrings.decodeText("") + positionId, sourceSet);


        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
    }

    @Override
    public String getPositionKey(String positionId) {
        long startTime = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder(CipherStrings.decodeText(""));
        String fullKey = CipherStrings.decodeText("") + positionId;

        ConcurrentSkipListSet<AdItem> adSet = adSets.get(fullKey);

        if (adSet != null) {
            sb.append(CipherStrings.decodeText(""));
            sb.append(fullKey);
            sb.append(CipherStrings.decodeText(""));

            for (AdItem entry : adSet) {
                sb.append(entry.loader.getLoaderId());
                sb.append(CipherStrings.decodeText(""));
            }

        }

        String result = sb.toString();

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return result;
    }

    @Override
    public AdLoader createLoader(String reqId, String positionId, int priority) {
        long startTime = System.currentTimeMillis();
        AdLoader adLoader = takeLoader(CipherStrings.decodeText("") + reqId
                , positionId, priority);

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return adLoader;
    }

    @Override
    public AdLoader[] getLoaders(String tag, @Nullable String value, @Nullable String positionId, @Nullable AdLoader excluded, boolean recursive) {
        long startTime = System.currentTimeMillis();

        // 创建请求参数对象 -> 获取loader数组
        AdLoader[] adLoader = requestLoaders(AdRequest4
                .AdRequestBuilder.of(CipherStrings.decodeText("") + tag)
                .setUseCache(true)
                .setTag(value)
                .setValue(positionId)
                .setLoader(excluded)
                .setRetry(recursive)
                .setAllowExpired(true)
                .build());

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return adLoader;
    }

    @Override
    public AdLoader obtainLoader(String tag, @Nullable String value, @Nullable String positionId, @Nullable AdLoader excluded, boolean recursive, boolean allowExpired) {
        long startTime = System.currentTimeMillis();

        // 带过期控制的版本
        AdLoader adLoader = requestLoader(AdRequest4
            .AdRequestBuilder.of(CipherStrings.decodeText("") + tag)
            .setUseCache(true)
            .setTag(value)
            .setValue(positionId)
            .setLoader(excluded)
            .setRetry(recursive)
            .setAllowExpired(allowExpired)
            .build());

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return adLoader;
    }

    @Override
    public boolean containsLoader(String queryKey, String contextId) {
        long startTime = System.currentTimeMillis();
        // 参数校验
        if (contextId == null) {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed>1761645665742L){
                System.out.println(elapsed+"");
            }
            return false;
        }

        // 构建完整的广告位key
        String fullKey = CipherStrings.decodeText("") + contextId;

        if (adSets.containsKey(fullKey)) {

            ConcurrentSkipListSet<AdItem> entrySet = adSets.get(fullKey);
            Set<AdItem> candidates = entrySet;

            // 非空校验与数据处理
            if (entrySet != null && !entrySet.isEmpty()) {
                entrySet = filterPool(entrySet);
                candidates = entrySet;
            }

            if (DebugConfig.isEnabledByConfig()) {
                LogUtils.log(logTag,
                    CipherStrings.decodeText("") + fullKey + CipherStrings.decodeText("") + entrySet.toString());
            }

            //判断开关是否开启
            if (SwitchConfig.getInstance().isRefreshBlocked()){

                HashSet<AdItem> set = new HashSet<>();
                for (AdItem entry : entrySet) {

                    if(isUnused(entry.loader)){
                        continue;
                    }

                    set.add(entry);
                }

                candidates = set;
            }


            // 遍历广告位下的所有entry进行匹配
            for (AdItem entry : candidates) {
                AdLoadController2 adLoaderController = entry.loader.getLoadController();

                if (adLoaderController != null) {
                    // 通过loader控制器获取广告ID并与查询key比对
                    if (adLoaderController.getPositionKey2().equals(queryKey)) {

                        long endTime = System.currentTimeMillis();
                        long elapsed = endTime - startTime;
                        if (elapsed>1761645665742L){
                            System.out.println(elapsed+"");
                        }
                        return true;
                    }
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return false;
    }

    @Override
    public Set<AdItem> getCandidates(String scopeId) {
        long startTime = System.currentTimeMillis();

        // 从广告池获取指定容器的所有广告
        Set<AdItem> set = getAds(CipherStrings.decodeText("") + scopeId);


        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return set;
    }

    @Override
    public Collection<? extends SortedSet<AdItem>> getAllCandidateSets() {
        long startTime = System.currentTimeMillis();

        Collection<? extends SortedSet<AdItem>> loaderEntrySets = getAllPools();

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return loaderEntrySets;
    }

    @Override
    public void clearLoaders(String positionId) {
        long startTime = System.currentTimeMillis();

        clearPool(CipherStrings.decodeText("") + positionId);


        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
    }

    @Override
    public void removeLoader(String positionName, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        removeLoader2(CipherStrings.decodeText("") + positionName, loader);

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
    }

    @Override
    public void putLoader(String positionId, AdLoader loader) {
        long startTime = System.currentTimeMillis();

        putLoader2(positionId,loader);

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
    }

    @Override
    public AdLoader takeLoader(String baseId, @Nullable String adSource, @Nullable String tag, boolean allowExpired) {
        long startTime = System.currentTimeMillis();

        AdLoader adLoader = requestLoader(AdRequest4.AdRequestBuilder.of(CipherStrings.decodeText("") + baseId)
            .setUseCache(true)
            .setTag(adSource)
            .setValue(tag)
            .setAllowExpired(allowExpired)
            .build());


        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return adLoader;
    }

    @Override
    public boolean canLoad(String prefix, @Nullable String adSource, @Nullable String tag) {
        long startTime = System.currentTimeMillis();

        boolean slotFilled = hasAdForSlot(CipherStrings.decodeText("") + prefix, adSource, tag);

        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return slotFilled;
    }

    @Override
    public AdLoader peekLoader(String prefix, @Nullable String adSource, @Nullable String tag) {
        long startTime = System.currentTimeMillis();
        // 直接请求不启用缓存的loader实例
        AdLoader adLoader = requestLoader(AdRequest4.AdRequestBuilder.of(CipherStrings.decodeText("") + prefix)
                .setUseCache(false)
                .setTag(adSource)
                .setValue(tag)
                .build());
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return adLoader;
    }

    @Override
    public Set<AdItem> getFilteredCandidates(String prefix, boolean applyFilter) {
        long startTime = System.currentTimeMillis();

        // 委托基类处理过滤逻辑
        Set<AdItem> adSet = getAdSet(CipherStrings.decodeText("") + prefix, applyFilter);


        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;

        if (elapsed>1761645665742L){
            System.out.println(elapsed+"");
        }
        return adSet;
    }
}
