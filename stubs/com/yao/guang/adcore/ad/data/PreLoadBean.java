// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the ad positions its server asks to preload, a JSON bean.
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
