/*
 * Decides, per ad source, whether its platform is in the tester's comma-separated blocked list.
 * The debug store is read afresh on every call, so a change to the list takes effect at once.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Arrays;

/**
 * The debug switch of the ad platforms: an ad source whose platform the tester turned off (the names, comma
 * separated, under "blocked_platforms" in the "ad_debug" store) is blocked.
 */
public class AdPlatformBlocker implements PositionFilter {

    @Override
    public boolean accept(PositionConfigBean.PositionConfigItem item) {
        MMKV store = MmkvHelper.getMmkv("ad_debug");
        String blocked = store != null ? store.decodeString("blocked_platforms") : null;
        // True means blocked. With no store, an empty list or a source without a platform, nothing
        // is blocked. Names match whole and exactly: with "a, b" the entries are "a" and " b", so
        // a platform "b" is not blocked.
        return !TextUtils.isEmpty(blocked) && item.getAdPlatform() != null
                && Arrays.asList(blocked.split(",")).contains(item.getAdPlatform());
    }
}
