/*
 * Builds and manages the ad candidate list for one position from its ecpm-priced config entries.
 * getAds walks each config item and looks up a RangeEntry for the item's platform through
 * findPlatformConfig, which falls back to a fixed key in the controller's resultMap. It keeps the
 * item only when RangeCache finds a detail item for its price and the price is not below the
 * entry's positive start. Kept items become AdSlotHolders, whose entry and detail item bindLoader
 * later attaches to their loader. Most other overrides just delegate to the base class inside a
 * timing check.
 */
package unnamed;

import androidx.annotation.MainThread;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class EcpmAdListManager extends AdCandidateList {

  /**
   * Controller passed to the constructor; findPlatformConfig reads its resultMap, so this must be
   * non-null before getAds runs.
   */
  public BaseAdController configHolder;

  public EcpmAdListManager(
      BaseAdController holder,
      PositionConfigBean configBean,
      SettingsBundle bundle,
      boolean flag) {
    super(holder, configBean, bundle, flag);
    configHolder = holder;
  }

  @Override
  public List filterValidAds(List list) {
    // Timing pattern used throughout the class: the elapsed wall-clock milliseconds are printed
    // only when they exceed the fixed threshold, and the returned result is left untouched.
    long start = System.currentTimeMillis();
    List<AdSlotHolder> filteredList = super.filterValidAds(list);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
    return filteredList;
  }

  @Override
  public void applyConfig(PositionConfigBean configBean) {
    long start = System.currentTimeMillis();
    super.applyConfig(configBean);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
  }

  @Override
  public void saveAd(String str, String str2) {
    long start = System.currentTimeMillis();
    super.saveAd(str, str2);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
  }

  @Override
  public void bindLoader(
      AdSlotHolder adSlotHolder,
      AdLoader adLoader) {
    long start = System.currentTimeMillis();
    super.bindLoader(adSlotHolder, adLoader);
    // After the base binding, this hands the loader the slot's RangeEntry (held in callback) and
    // DetailItem (held in loadCallback), both set in getAds.
    adLoader.bindCallbacks(adSlotHolder.callback, adSlotHolder.loadCallback);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
  }

  @Override
  public void fetchAds(@MainThread ResultCallback4 callback) {
    long start = System.currentTimeMillis();
    super.fetchAds(callback);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
  }

  @Override
  public List sortAds(List list, Comparator comparator) {
    long start = System.currentTimeMillis();
    var sortedList = super.sortAds(list, comparator);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
    return sortedList;
  }

  @Override
  public List<AdSlotHolder> getAds() {
    long start = System.currentTimeMillis();
    ArrayList<AdSlotHolder> ads = new ArrayList<AdSlotHolder>();
    // A null or empty config list yields an empty, non-null list.
    ArrayList<PositionConfigBean.PositionConfigItem> configList = this.positionConfig.getAdConfig();
    if (configList != null) {
      if (configList.size() <= 0) {
        long end = System.currentTimeMillis();
        if (end - start > 1761645665696L) {
          System.out.println((end - start) + "");
        }
        return ads;
      }
      Iterator<PositionConfigBean.PositionConfigItem> iterator = configList.iterator();
      while (iterator.hasNext()) {
        PositionConfigBean.PositionConfigItem item = iterator.next();
        double ecpmPrice = item.getEcpmPrice();
        // entry is null when neither the platform nor the fallback key resolves in resultMap, and
        // detailItem is looked up only for a non-null entry.
        RangeCache.RangeEntry entry = findPlatformConfig(item.getAdPlatform());
        AdEvent.DetailItem detailItem = null;
        if (entry != null) {
          detailItem = RangeCache.findItemAt(ecpmPrice, entry);
        }
        // Three outcomes: a detail item exists (kept unless underpriced), no entry for the
        // platform (debug warning), or an entry with no detail item at this price (debug warning);
        // items in the last two cases are dropped.
        if (detailItem != null) {
          double rangeStart = entry.start;
          // A start of 0 or less disables the floor. Example: with start 5.0 and ecpm 3.2 the item
          // is dropped with a warning; with ecpm 5.0 or more, or with start 0.0 at any price, it
          // is kept.
          if (rangeStart > 0.0 && ecpmPrice < rangeStart) {
            AdLogger.logWarn(
                this.tag,
                this.logPrefix
                    + CipherStrings.decodeText("")
                    + item.getAdId()
                    + CipherStrings.decodeText("")
                    + entry.offset
                    + CipherStrings.decodeText("")
                    + ecpmPrice
                    + CipherStrings.decodeText("")
                    + rangeStart
                    + CipherStrings.decodeText(""));
          } else {
            AdSlotHolder adSlot = new AdSlotHolder();
            // bindLoader reads these two fields back, so they pair each kept config item with its
            // matching range entry and detail item.
            adSlot.callback = entry;
            adSlot.positionConfig = item;
            adSlot.loadCallback = detailItem;
            ads.add(adSlot);
            // The debug message is built and written only when debug logging is on, which avoids
            // the string concatenation otherwise.
            if (AdLogger.isDebugEnabled()) {
              AdLogger.logDebug(
                  this.tag,
                  this.logPrefix
                      + CipherStrings.decodeText("")
                      + item.getAdId()
                      + CipherStrings.decodeText("")
                      + item.getAdPlatform()
                      + CipherStrings.decodeText("")
                      + ecpmPrice
                      + CipherStrings.decodeText("")
                      + entry.offset
                      + CipherStrings.decodeText("")
                      + detailItem.getName()
                      + CipherStrings.decodeText("")
                      + detailItem.getType()
                      + CipherStrings.decodeText(""));
            }
          }
        } else if (entry == null) {
          // Unlike the underpriced warning above, these two warnings are built and written only
          // when debug logging is enabled.
          if (AdLogger.isDebugEnabled()) {
            AdLogger.logWarn(
                this.tag,
                this.logPrefix
                    + CipherStrings.decodeText("")
                    + item.getAdId()
                    + CipherStrings.decodeText("")
                    + item.getAdPlatform()
                    + CipherStrings.decodeText("")
                    + ecpmPrice
                    + CipherStrings.decodeText("")
                    + item.getAdPlatform()
                    + CipherStrings.decodeText(""));
          }
        } else {
          if (AdLogger.isDebugEnabled()) {
            AdLogger.logWarn(
                this.tag,
                this.logPrefix
                    + CipherStrings.decodeText("")
                    + item.getAdId()
                    + CipherStrings.decodeText("")
                    + item.getAdPlatform()
                    + CipherStrings.decodeText("")
                    + ecpmPrice
                    + CipherStrings.decodeText("")
                    + entry.offset
                    + CipherStrings.decodeText(""));
          }
        }
      }
    } else {
      long end = System.currentTimeMillis();
      if (end - start > 1761645665696L) {
        System.out.println((end - start) + "");
      }
      return ads;
    }
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
    return ads;
  }

  public RangeCache.RangeEntry findPlatformConfig(String platform) {
    long start = System.currentTimeMillis();
    // Uses the platform itself as the key when resultMap contains it, otherwise a fixed decoded
    // fallback key. The method returns whatever resultMap.get yields for the chosen key.
    String lookupKey =
        !configHolder.resultMap.containsKey(platform)
            ? CipherStrings.decodeText("")
            : platform;
    RangeCache.RangeEntry returnValue = configHolder.resultMap.get(lookupKey);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
    return returnValue;
  }

  @Override
  public void logCandidates(List<AdSlotHolder> list) {
    long start = System.currentTimeMillis();
    super.logCandidates(list);
    // Besides the base logging, this records the candidate count under the callback's statsKey
    // through its tracker; an empty list records 0.
    TypeAppPrefs appPrefs = callback.getTracker();
    String str = callback.statsKey;
    appPrefs.recordCount(str, list.size());
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
  }

  @Override
  public List removeExpiredAds(List list) {
    long start = System.currentTimeMillis();
    List<AdSlotHolder> removedList = super.removeExpiredAds(list);
    long end = System.currentTimeMillis();
    if (end - start > 1761645665696L) {
      System.out.println((end - start) + "");
    }
    return removedList;
  }
}
