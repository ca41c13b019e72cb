/*
 * Banner adapter built on BaseAdAdapter. Loading runs the base load and then logs the platform
 * tag. logEvent writes an error entry to statsRecord that names this adapter class, its platform,
 * the position name and a tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Locale;

public class BannerAdAdapter extends BaseAdAdapter {

  public BannerAdAdapter(Context context, AdRequest2 request,
      PositionConfigBean.PositionConfigItem adInfo,
      AdCallback listener, AdContainer container, String adId) {
    super(context, request, adInfo, listener, container, adId);
  }

  @Override
  public void loadAd() {
    long s = System.currentTimeMillis();
    super.loadAd();
    AdLogger.logInfo(CipherStrings.decodeText(""),
        CipherStrings.decodeText("") + platformTag);
    String adClickKey =
        CipherStrings.decodeText("") + platformTag + CipherStrings.decodeText("") + defaultTag + CipherStrings
            .decodeText("");
    long t = System.currentTimeMillis() - s;
    if (t > 1761645665716L) {
      System.out.println(t + "");
    }
  }

  @Override
  public void logEvent(String str) {
    long s = System.currentTimeMillis();
    String platform = platformTag;
    // The tag falls back to defaultTag when platformTag is null, empty, or equal to a fixed string
    // from CipherStrings.
    String tag = TextUtils.isEmpty(platform) || CipherStrings.decodeText("").equals(platform)
        ? defaultTag : platform;
    String msg =
        String.format(Locale.CHINA, CipherStrings.decodeText(""),
            BannerAdAdapter.class.getSimpleName(), adPlatform2, adPositionName, tag);
    AdLogger.logError(statsRecord, msg);
    long t = System.currentTimeMillis() - s;
    if (t > 1761645665716L) {
      System.out.println(t + "");
    }
  }

}
