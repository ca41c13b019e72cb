// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the ids of an ad platform's account, a JSON bean.
package com.yao.guang.adcore.ad.loader.config;

public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;

    @Override
    public String toString() {
        return "AdSourceIDConfig{platform='" + platform + "', appId='" + appId + "', appKey='" + appKey
                + "', bidType=" + bidType + '}';
    }
}
