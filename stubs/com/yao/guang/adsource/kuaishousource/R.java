// Stand-in for the resource class of the maker's Kuaishou ad source (com.yao.guang, not served): the one drawable the
// app reads, the ad mark shown on Kuaishou native ads, a placeholder in the app's resources.
package com.yao.guang.adsource.kuaishousource;

public final class R {
    public static final class drawable {
        public static int ygsdk_kuaishou_ad_tag = com.dalritro.pipi.wallpaper.R.drawable.ygsdk_kuaishou_ad_tag;
    }
}
