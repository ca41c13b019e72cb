package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.List;

public class ChainAdShowHelper extends AdWaterfallManager {

  public ChainAdShowHelper(SettingsBundle settings) {
    super(settings);
    logPrefix = CipherStrings.decodeText("") + sceneId + CipherStrings
        .decodeText("") + settings
        .getTitle() + CipherStrings.decodeText("") + adPosition + CipherStrings.decodeText("");
  }


  private AdLoader takeValidLoader() {
    long s = System.currentTimeMillis();
    try {
      List<AdLoader> list = loaderList;
      if (list == null || list.size() == 0) {
        return null;
      }
      Iterator<AdLoader> it = loaderList.iterator();
      while (it.hasNext()) {
        AdLoader loader = it.next();
        boolean expired = loader.isExpired();
        if (expired || AdItem.checkReady(loader)) {
          it.remove();
          continue;
        }
        return loader;
      }
      return null;
    } catch (Exception e) {
      return null;
    } finally {
      long t = System.currentTimeMillis() - s;
      if (t > 1761645665674L) {
        System.out.println(t + "");
      }
    }
  }

  @Override
  public void onLoaderChanged(AdLoader newLoader, AdLoader oldLoader) {
    long s = System.currentTimeMillis();
    if (oldLoader != null) {
      if (oldLoader.getOwner() != null) {
        logBuilder.append(CipherStrings.decodeText(""));
        oldLoader.getOwner().detachLoader(oldLoader);
      }
      if (!oldLoader.isClosed()) {
        recordEvent(cacheKey, oldLoader);
      }
    }
    if (!newLoader.isClosed()) {
      logBuilder.append(CipherStrings.decodeText(""));
      detachLoader(newLoader);
      recordEvent(cacheKey, newLoader);
      enqueueLoader(newLoader);
    }
    long t = System.currentTimeMillis() - s;
    if (t > 1761645665674L) {
      System.out.println(t + "");
    }
  }


  @Override
  public boolean isReady() {
    long s = System.currentTimeMillis();
    try {
      AdLoader target = peekFirstLoader();
      if (target != null) {
        boolean valid =
            !((target.isClosed() || target.isShown() || target.getGroupKey()) && ((target
                .isExpired()) || AdItem.checkReady(target)));
        if (!valid) {
          AdLoader next = selectLoader(target.getGroupKey());
          if (next != null) {
            AdLogger.log(logTag3,
                logPrefix + CipherStrings.decodeText("") + next
                    .getDescription(),
                logLevel);

            logBuilder.append(CipherStrings.decodeText(""));
            detachLoader(target);
            enqueueLoader(next);
            return isReady();
          }
        } else {
          return true;
        }
        return false;
      } else {
        return false;
      }
    } finally {
      long t = System.currentTimeMillis() - s;
      if (t > 1761645665674L) {
        System.out.println(t + "");
      }
    }
  }

  @Override
  public void showOn(Activity activity, int containerId) {
    long s = System.currentTimeMillis();
    try {
      AdLogger
          .log(logTag3, logPrefix + CipherStrings.decodeText(""),
              logLevel);

      // 获取第一个可用的广告加载器
      AdLoader loader = peekFirstLoader();

      // 如果加载器为空，重新获取加载器
      if (loader == null) {
        // 尝试重新选择广告加载器
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(sceneId, adPosition2, null, true, false);
        if (loaders.length > 0) {
          loader = loaders[0];
        }
        if (loader != null) {
          isLoading = true;
          enqueueLoader(loader);
        } else {
          AdLogger.logInfo(logTag3, logPrefix + CipherStrings.decodeText(""));
        }
      }
      // 尝试获取缓存的广告加载器
      AdLoader cached = takeValidLoader();
      if (loader != null) {
        loader.attach(this);
        AdLogger
            .log(logTag3, logPrefix + CipherStrings.decodeText(""),
                logLevel);

        boolean expired = loader.isExpired();
        boolean cappedFail = AdItem.checkReady(loader);
        if (!expired && !cappedFail && AdPreloader
            .isAdAllowed(loader.getConfig().getSlotKey(), loader.getIndex(),
                loader.getFailCount() == 0) && shouldRetry(loader)) {
          expired = true;
        }
        if (expired || cappedFail) {
          PriorityLabel error = buildError(loader, expired, cappedFail);
          AdLogger.log(logTag3, logPrefix + error.getLabel()
              + CipherStrings.decodeText("") + loader.getDescription(),
              logLevel);

          // 选择另一个可用的广告加载器（如果有）
          AdLoader alt = cached;
          if (alt != null) {
            AdLogger
                .log(logTag3,
                    logPrefix + CipherStrings.decodeText("") + alt
                        .getDescription(), logLevel);
          } else {
            detachLoader(loader);
            alt = chooseLoader(loader.getGroupKey(), true);
            if (alt == loader) {
              alt = null;
            }
            if (alt != null) {
              AdLogger.log(logTag3,
                  logPrefix + CipherStrings.decodeText("") + alt
                      .getDescription(), logLevel);
            }
          }

          // 如果有备用广告加载器，则使用它；否则销毁当前加载器并报告错误
          if (alt != null) {
            logBuilder.append(CipherStrings.decodeText(""));
            insertLoader(loader, false);
            enqueueLoader(alt);
            showOn(activity, containerId);
          } else {
            AdLogger.log(logTag3,
                logPrefix + CipherStrings.decodeText(""),
                logLevel);

            String errorMessage =
                error.getPriority() + CipherStrings.decodeText("") + error.getLabel();
            loader.discard(getStatsTracker(), errorMessage);
            notifyError(new PriorityLabel(503, error.getLabel()));
          }
          return;
        }

        AdLogger.logWarn(logTag3,
            logPrefix + CipherStrings.decodeText("") + loader
                .getDescription());

        boolean hasCache = AdPreloadCache.isCached(loader);
        AdLoader fallback = null;
        AdLoader secondary = null;
        if (isSequential) {
          AdLoader[] pair = chooseLoaderPair(loader, hasCache);
          fallback = pair[0];
          secondary = pair[1];
        } else {
          // 与缓存的加载器比较，必要时改用缓存的加载器
          if (compareLoaders(loader, cached) < 0) {
            logBuilder.append(CipherStrings.decodeText(""));
            detachLoader(cached);
            enqueueLoader(cached);
            loader = cached;
          }
          fallback = pickReplacementLoader(loader, hasCache);
        }

        if (fallback != null) {
          if (isSequential && loader.isClosed()) {
            loader.discard();
          }
          logBuilder.append(CipherStrings.decodeText(""));
          detachLoader(loader);
          enqueueLoader(fallback);
          if (!loader.isClosed()) {
            recordEvent(cacheKey, loader);
            getStatsTracker().markCacheUsed(cacheKey);
          }
          if (isSequential && AdPreloadCache.isStillValid(loader)) {
            int backupEventCode = 1;
            AdEventDispatcher.reportEvent(loader.getPositionId(), backupEventCode);
          }
          AdLogger.logWarn(logTag3, logPrefix + CipherStrings.decodeText("")
              + fallback.getTag() + CipherStrings.decodeText("") + loader
              .getTag() + CipherStrings.decodeText(""));
        } else {
          // 如果之前的缓存还在有效期则使用
          if (AdPreloadCache.isStillValid(loader)) {
            CipherStrings.decodeText("");
            AdLogger.logDebug(logTag3, logPrefix + CipherStrings.decodeText(""));
            isLoading = false;
            AdEventDispatcher.reportEvent(loader.getPositionId(), 1);
            if (!loader.isClosed()) {
              recordEvent(cacheKey, loader);
              getStatsTracker().markCacheUsed(cacheKey);
            } else {
              AdLogger.logWarn(logTag3, logPrefix + CipherStrings.decodeText(""));
              loader.discard();
            }
            AdEventListener l = loadCallback;
            if (l != null) {
              l.onError(new PriorityLabel(-500, CipherStrings.decodeText("")));
            }
            return;
          } else {
            // 其他情况使用自身
            AdLogger.logWarn(logTag3, logPrefix + CipherStrings.decodeText(""));
            fallback = loader;
          }
        }

        if (isSequential) {
          if (adPosition2 != null) {
            if (!adPosition2.isBidAcceptable(null, fallback)) {
              AdLoaderHelper.loadWithFallbacks(fallback, loader, secondary);
            }
          }
        }
        if (adPosition2 != null && !adPosition2.isBidAcceptable(null, fallback)) {
          AdLoader redirector = fallback
              .createNextLoader(adSource, getStatsTracker(), adConfig, adType, loadCallback);
          redirector.attach(this);
          redirector.showOn(activity, containerId);
        } else {
          reportFailure(fallback);
        }
        return;
      } else {
        AdLogger.log(logTag3, logPrefix + CipherStrings.decodeText(""),
            logLevel);

        // 未获取到广告加载器，报告错误
        isLoading = false;
        String msg = CipherStrings.decodeText("");
        int code = 509;
        if (!getStatsTracker().isAllowed(adType)) {
          code = 500;
          msg = CipherStrings.decodeText("");
        }
        notifyError(new PriorityLabel(code, msg));
        return;
      }
    } finally {
      long t = System.currentTimeMillis() - s;
      if (t > 1761645665674L) {
        System.out.println(t + "");
      }
    }
  }

    /** The position controller whose ads this strategy shows. */
    public AdLoadController2 getStatsTracker() {
        return getAdPool();
    }

    /** Takes the loader out of the strategy's queue. */
    public void detachLoader(AdLoader loader) {
        pendingLoaders.remove(loader);
    }

    /** Queues the loader to be shown. */
    public void enqueueLoader(AdLoader loader) {
        if (loader != null && !pendingLoaders.contains(loader)) {
            pendingLoaders.add(loader);
        }
    }

    public AdLoader peekFirstLoader() {
        return pendingLoaders.isEmpty() ? peekLoader() : pendingLoaders.get(0);
    }

    /** A filled loader of the group from the position's pools; null when none. */
    public AdLoader selectLoader(String group) {
        AdLoader[] loaders = AdLoaderSelector.selectLoaders(group, getAdPool(), null, true, false);
        return loaders.length > 0 ? loaders[0] : null;
    }

    /** The loader came from the cache, so another may be tried in its place. */
    public boolean shouldRetry(AdLoader loader) {
        return loader != null && loader.isFromCache();
    }

    /** Why the loader cannot be shown: expired, or its show cap is reached. */
    public PriorityLabel buildError(AdLoader loader, boolean expired, boolean capped) {
        return new PriorityLabel(expired ? -2 : capped ? -3 : -1, loader.getPositionId());
    }

    /** A filled loader of the chain for the group (the head's when none of the group is there). */
    public AdLoader chooseLoader(String group, boolean allowCached) {
        for (AdLoader loader = headLoader; loader != null; loader = loader.getNext()) {
            if (loader.isReady() && (allowCached || !loader.isFromCache())
                    && (group == null || group.equals(loader.getGroupKey()))) {
                return loader;
            }
        }
        return getShowableLoader(allowCached);
    }

    /** The next loader after this one that can be shown (a cached one when asked for). */
    public AdLoader pickReplacementLoader(AdLoader loader, boolean cached) {
        for (AdLoader next = loader.getNext(); next != null; next = next.getNext()) {
            if (next.isReady() && !next.consumed && (!cached || next.isFromCache())) {
                return next;
            }
        }
        return null;
    }

    /** The replacement of this loader and the replacement's own fallback. */
    public AdLoader[] chooseLoaderPair(AdLoader loader, boolean cached) {
        AdLoader first = pickReplacementLoader(loader, cached);
        return new AdLoader[]{first, first != null ? pickReplacementLoader(first, cached) : null};
    }
}
