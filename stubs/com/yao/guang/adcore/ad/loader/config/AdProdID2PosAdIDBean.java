// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): which ad position serves each of the app's product ids, a JSON bean.
package com.yao.guang.adcore.ad.loader.config;

public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
