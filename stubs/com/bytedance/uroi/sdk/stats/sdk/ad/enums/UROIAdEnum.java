// Stand-in for the UROI ad-revenue statistics SDK (com.bytedance.uroi): not served by any registry; only the ad-network names the app reports under.
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {
    public enum ADN {
        bytedance_pangle, gdt, baidu, other
    }
}
