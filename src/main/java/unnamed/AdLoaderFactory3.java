/*
 * Builds the AdLoader for one request from the request's type string and the position config's ad
 * type. A matching type with ad type 1 gets a ClickableAdLoader, a GdtAdSource request is routed
 * by ad type, and every other case returns null.
 */
package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory3 {

  public static AdLoader createLoader(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdCallback adCallback, AdContainer adContainer, String str) {
    long jCurrentTimeMillis = System.currentTimeMillis();
    // A null request counts as an empty type and a null config counts as ad type -1; either null
    // leads to a null result.
    String type = adRequest2 != null ? adRequest2.getType() : "";
    int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
    // b becomes 0 only when type passes both the hashCode pre-filter and the equals check, because
    // distinct strings can share a hash.
    byte b = -1;
    ClickableAdLoader clickableAdLoader = null;
    // Only the single supported source type with ad type 1 gets a loader here.
    if (type.hashCode() == -2123480495 && type.equals(CipherStrings.decodeText(""))) {
      b = 0;
    }
    if (b == 0 && adType == 1) {
      clickableAdLoader = new ClickableAdLoader(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
    }
    // GDT family: the Tencent loaders, by the source's ad type (GDT's numbers in AdSourceResolver)
    if (clickableAdLoader == null && adRequest2 instanceof GdtAdSource) {
      // Types 3 and 7 share GdtInterstitialAdapter; any other value, including -1, breaks out and
      // returns null.
      switch (adType) {
        case 1:
          return new RewardVideoAdapter(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
        case 3:
        case 7:
          return new GdtInterstitialAdapter(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
        case 4:
          return new TencentBannerAdapter(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
        case 5:
          return new InterstitialVideoAd(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
        case 6:
          return new SplashAdLoader(context, adRequest2, positionConfigItem, adCallback, adContainer, str);
        default:
          break;
      }
    }
    long jCurrentTimeMillis2 = System.currentTimeMillis() - jCurrentTimeMillis;
    if (jCurrentTimeMillis2 > 1761645665919L) {
      System.out.println(jCurrentTimeMillis2 + "");
    }
    return clickableAdLoader;
  }
}
