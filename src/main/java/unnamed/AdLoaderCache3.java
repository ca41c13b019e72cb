/*
 * Maps the AdLoaderManager calls onto the keyed pools inherited from AdFilters. Most methods put
 * one decoded prefix in front of the caller's key and then hand that key to an inherited pool
 * operation such as addLoader, requestLoader, countAds or getAdSet. Lookups go through AdRequest4
 * builders whose take, exclusion, expiry and readiness flags differ per method, so the entry point
 * called decides how a loader is chosen. Callers pass unprefixed keys, because a key that already
 * has the prefix would get it a second time.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache3 extends AdFilters implements AdLoaderManager {

  /**
   * Appends a decoded suffix to the logTag that the superclass constructor set; the one-argument
   * constructor leaves logTag as AdFilters set it.
   */
  public AdLoaderCache3() {
    super();
    String str = logTag;
    String str2 = CipherStrings.decodeText("") + "";
    logTag = str + str2;
  }

  /**
   * Reads the candidate set from adLoaderRegistry under the raw key str, then adds it here under
   * the prefixed key, so the source lookup has no prefix and the target lookup has one.
   */
  @Override
  public void addChild(String str, AdLoaderRegistry adLoaderRegistry) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    Set<AdItem> candidates = adLoaderRegistry.getCandidates(str);
    addLoaders(composeLazy, candidates);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
  }

  @Override
  public void clearLoaders(String str) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    clearPool(composeLazy);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
  }

  /**
   * Only a positive count does anything: it is logged and passed as its decimal string to
   * preloadPool, so i = 3 calls preloadPool("3", ""), while zero or negative counts are ignored.
   */
  @Override
  public void onCountChanged(int i) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    if (i > 0) {
      AdLogger.log(logTag, CipherStrings.decodeText("") + i + CipherStrings.decodeText(""));
      AdPoolManager.getInstance().preloadPool(String.valueOf(i), "");
    }
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
  }

  @Override
  public Set<AdItem> getCandidates(String str) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    Set<AdItem> ads = getAds(composeLazy);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return ads;
  }

  /**
   * The value returned is the inherited countAds result for the prefixed key, a count rather than
   * a position, with z passed straight through as its flag.
   */
  @Override
  public int getAdIndex(String str, boolean z) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    int iCountAds = countAds(composeLazy, z);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return iCountAds;
  }

  /**
   * Requests a single loader with take set, adLoader passed as the exclusion, z controlling
   * whether expired entries are allowed and z2 controlling the readiness check.
   */
  @Override
  public AdLoader fetchLoader(String str, @Nullable AdLoader adLoader, boolean z, boolean z2) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    AdLoader adLoaderRequestLoader = requestLoader(AdRequest4.AdRequestBuilder.key(CipherStrings.decodeText("") + str).take(true).setExclude(adLoader).setAllowExpired(z).setCheckReady(z2).build());
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return adLoaderRequestLoader;
  }

  /**
   * Works on every pool at once, so unlike the key-based methods it adds no prefix.
   */
  @Override
  public Collection<? extends SortedSet<AdItem>> getAllCandidateSets() {
    long jCurrentTimeMillis = System.currentTimeMillis();
    Collection<? extends SortedSet<AdItem>> allPools = getAllPools();
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return allPools;
  }

  /**
   * Unlike fetchLoader, takeLoader and getLoaders, this lookup uses take(false), no exclusion and
   * expired entries disallowed. It never calls setCheckReady, so the readiness flag keeps the
   * builder's default.
   */
  @Override
  public AdLoader getLoader(String str) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    AdLoader adLoaderRequestLoader = requestLoader(AdRequest4.AdRequestBuilder.key(composeLazy).take(false).setExclude(null).setAllowExpired(false).build());
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return adLoaderRequestLoader;
  }

  /**
   * Array form of fetchLoader: requestLoaders returns several loaders, the readiness check is
   * always on, and the skip and filter loaders are explicitly set to null.
   */
  @Override
  public AdLoader[] getLoaders(String str, @Nullable AdLoader adLoader, boolean z) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    AdLoader[] adLoaderArrRequestLoaders = requestLoaders(AdRequest4.AdRequestBuilder.key(CipherStrings.decodeText("") + str).take(true).setSkipLoader(null).setFilterLoader(null).setExclude(adLoader).setAllowExpired(z).setCheckReady(true).build());
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return adLoaderArrRequestLoaders;
  }

  @Override
  public Set<AdItem> getFilteredCandidates(String str, boolean z) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    Set<AdItem> setFilterCandidates = getAdSet(composeLazy, z);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return setFilterCandidates;
  }

  @Override
  public boolean hasLoader(String str) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    boolean zHasAd = hasAd(composeLazy);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return zHasAd;
  }

  /**
   * Builds text from a decoded header. When adSets holds a set for the prefixed key, the text also
   * gets that key and each loader's getKey(), each followed by a decoded separator. With no set,
   * only the header is returned, and the result is never null.
   */
  @Override
  public String getPositionKey(String str) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    StringBuilder sb = new StringBuilder(CipherStrings.decodeText(""));
    ConcurrentSkipListSet<AdItem> concurrentSkipListSet = this.adSets.get(composeLazy);
    if (concurrentSkipListSet != null) {
      sb.append(CipherStrings.decodeText(""));
      sb.append(composeLazy);
      sb.append(CipherStrings.decodeText(""));
      // ConcurrentSkipListSet iterates in sorted order with a weakly consistent iterator, so
      // loaders added or removed during the walk may or may not appear.
      for (AdItem adItem : concurrentSkipListSet) {
        sb.append(adItem.loader.getKey());
        sb.append(CipherStrings.decodeText(""));
      }
    }
    String string = sb.toString();
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return string;
  }

  /**
   * Adds no prefix here because setLoader adds it; prefixing here as well would store the loader
   * under a doubled prefix.
   */
  @Override
  public void putLoader(String str, AdLoader adLoader) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    setLoader(str, adLoader);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
  }

  /**
   * Removes adLoader from the prefixed key's pool through removeLoader2.
   */
  @Override
  public void putLoader3(String str, AdLoader adLoader) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    String composeLazy = CipherStrings.decodeText("") + str;
    removeLoader2(composeLazy, adLoader);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
  }

  /**
   * Takes one loader for the prefixed key with no exclusion and no expired entries; z only
   * switches the readiness check.
   */
  @Override
  public AdLoader takeLoader(String str, boolean z) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    AdLoader adLoaderRequestLoader = requestLoader(AdRequest4.AdRequestBuilder.key(CipherStrings.decodeText("") + str).take(true).setExclude(null).setAllowExpired(false).setCheckReady(z).build());
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return adLoaderRequestLoader;
  }

  /**
   * Builds nothing itself: it forwards the prefixed key, str2 and i to the inherited
   * three-argument takeLoader, which is separate from the two-argument takeLoader above.
   */
  @Override
  public AdLoader createLoader(String str, String str2, int i) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    AdLoader adLoaderTakeLoader = takeLoader(CipherStrings.decodeText("") + str, str2, i);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return adLoaderTakeLoader;
  }

  @Override
  public void setLoader(String str, AdLoader adLoader) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    // reset() runs before the loader enters the pool, so the loader is stored in its reset state;
    // a null adLoader throws NullPointerException here before anything is added.
    adLoader.reset();
    String composeLazy = CipherStrings.decodeText("") + str;
    addLoader(composeLazy, adLoader);
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665752L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
  }

  /**
   * Hands str to the AdFilters constructor and adds no suffix to logTag.
   */
  public AdLoaderCache3(String str) {
    super(str);
  }
}
