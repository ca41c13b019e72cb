/*
 * Maps an AdLoader to a shared AdStrategy by its ad source's type. resolveStrategy compares that
 * type with four decoded names in a fixed order and otherwise uses a fallback. It keeps the first
 * strategy built for each kind in a field for reuse. Each strategy is a TimedChannelAdapter whose
 * maximum size is a per-kind count from the flow config's StrategyConfig, or 1 when there is no
 * config.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdStrategyResolver {

  /**
   * Each of the five strategy fields starts null and is set on first use by resolveStrategy, never
   * cleared here, so a strategy keeps the size it got when it was built.
   */
  private AdStrategy bannerStrategy;

  private AdStrategy fallbackStrategy;

  private AdStrategy interstitialStrategy;

  private AdStrategy nativeStrategy;

  private AdStrategy splashStrategy;

  /**
   * Subclasses supply only getCount, while getPage and getConfig are shared. The private
   * constructor means only classes nested in AdStrategyResolver can create one.
   */
  public abstract static class BaseStrategy implements KeyValueStore2 {
    public static final int TYPE_DEFAULT = 1;

    private BaseStrategy() {
    }

    /**
     * Each call builds a new TimedChannelAdapter for str, capped at getCount(str), and logs the
     * key and count. For example, a bannerCount of 4 gives a banner adapter with max size 4.
     */
    @Override
    public AdStrategy getPage(String str) {
      long jCurrentTimeMillis = System.currentTimeMillis();
      TimedChannelAdapter timedChannelAdapter = new TimedChannelAdapter(str);
      int count = getCount(str);
      timedChannelAdapter.setMaxSize(count);
      AdLogger.log(CipherStrings.decodeText(""), CipherStrings.decodeText("") + str + CipherStrings.decodeText("") + count);
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665794L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return timedChannelAdapter;
    }

    /**
     * Returns null when either the flow config or its strategyConfig is missing; the subclasses
     * read that null as a count of 1.
     */
    public AdConfig.StrategyConfig getConfig() {
      long jCurrentTimeMillis = System.currentTimeMillis();
      AdConfig flowConfig = PositionConfigCache.getFlowConfig();
      if (flowConfig != null) {
        AdConfig.StrategyConfig strategyConfig = flowConfig.strategyConfig;
        if (strategyConfig != null) {
          long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
          if (jCurrentTimeMillis2 > 1761645665794L) {
            System.out.println(jCurrentTimeMillis2 + "");
          }
          return strategyConfig;
        }
      }
      long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis3 > 1761645665794L) {
        System.out.println(jCurrentTimeMillis3 + "");
      }
      return null;
    }
  }

  public static final class InterstitialStrategy extends BaseStrategy {
    private InterstitialStrategy() {
      super();
    }

    /**
     * Ignores str and reads only the config: an interstitialCount of 2 gives 2, and a missing
     * config gives 1; the other subclasses do the same with their own field.
     */
    @Override
    public int getCount(String str) {
      long jCurrentTimeMillis = System.currentTimeMillis();
      int i = getConfig() != null ? getConfig().interstitialCount : 1;
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665793L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return i;
    }
  }

  public static final class SplashStrategy extends BaseStrategy {
    private SplashStrategy() {
      super();
    }

    @Override
    public int getCount(String str) {
      long jCurrentTimeMillis = System.currentTimeMillis();
      int i = getConfig() != null ? getConfig().splashCount : 1;
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665796L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return i;
    }
  }

  public static final class FallbackStrategy extends BaseStrategy {
    private FallbackStrategy() {
      super();
    }

    @Override
    public int getCount(String str) {
      long jCurrentTimeMillis = System.currentTimeMillis();
      int i = getConfig() != null ? getConfig().fallbackCount : 1;
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665795L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return i;
    }
  }

  public static final class BannerStrategy extends BaseStrategy {
    private BannerStrategy() {
      super();
    }

    @Override
    public int getCount(String str) {
      long jCurrentTimeMillis = System.currentTimeMillis();
      int i = getConfig() != null ? getConfig().bannerCount : 1;
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665797L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return i;
    }
  }

  public static final class NativeStrategy extends BaseStrategy {
    private NativeStrategy() {
      super();
    }

    @Override
    public int getCount(String str) {
      long jCurrentTimeMillis = System.currentTimeMillis();
      int i = getConfig() != null ? getConfig().nativeCount : 1;
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665795L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return i;
    }
  }

  // Strategies are created lazily per loader type and then reused.
  public AdStrategy resolveStrategy(AdLoader adLoader) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    // adLoader and its getAdSource() must be non-null, or NullPointerException is thrown before
    // any strategy is chosen.
    String strType = adLoader.getAdSource().getType();
    // The decoded names are tried in the order native, splash, banner, interstitial, and the first
    // one equal to strType wins.
    if (CipherStrings.decodeText("").equals(strType)) {
      if (this.nativeStrategy == null) {
        // The first call for a kind builds the strategy keyed by the loader's own type; later
        // calls return that instance even if the config count has changed since.
        this.nativeStrategy = new NativeStrategy().getPage(strType);
      }
      AdStrategy adStrategy = this.nativeStrategy;
      long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis2 > 1761645665797L) {
        System.out.println(jCurrentTimeMillis2 + "");
      }
      return adStrategy;
    }
    if (CipherStrings.decodeText("").equals(strType)) {
      if (this.splashStrategy == null) {
        this.splashStrategy = new SplashStrategy().getPage(strType);
      }
      AdStrategy adStrategy2 = this.splashStrategy;
      long jCurrentTimeMillis3 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis3 > 1761645665797L) {
        System.out.println(jCurrentTimeMillis3 + "");
      }
      return adStrategy2;
    }
    if (CipherStrings.decodeText("").equals(strType)) {
      if (this.bannerStrategy == null) {
        this.bannerStrategy = new BannerStrategy().getPage(strType);
      }
      AdStrategy adStrategy3 = this.bannerStrategy;
      long jCurrentTimeMillis4 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis4 > 1761645665797L) {
        System.out.println(jCurrentTimeMillis4 + "");
      }
      return adStrategy3;
    }
    if (CipherStrings.decodeText("").equals(strType)) {
      if (this.interstitialStrategy == null) {
        this.interstitialStrategy = new InterstitialStrategy().getPage(strType);
      }
      AdStrategy adStrategy4 = this.interstitialStrategy;
      long jCurrentTimeMillis5 = System.currentTimeMillis() - jCurrentTimeMillis;
      if (jCurrentTimeMillis5 > 1761645665797L) {
        System.out.println(jCurrentTimeMillis5 + "");
      }
      return adStrategy4;
    }
    if (this.fallbackStrategy == null) {
      // The fallback is keyed by a decoded name rather than the loader's type, so every unmatched
      // type shares one fallback built with fallbackCount.
      this.fallbackStrategy = new FallbackStrategy().getPage(CipherStrings.decodeText(""));
    }
    AdStrategy adStrategy5 = this.fallbackStrategy;
    long jCurrentTimeMillis6 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis6 > 1761645665797L) {
      System.out.println(jCurrentTimeMillis6 + "");
    }
    return adStrategy5;
  }
}
