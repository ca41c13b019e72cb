// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the fallback ad pools its server configures, a JSON bean.
package com.yao.guang.adcore.ad.data;

import java.util.List;

public class BottomAdPoolConfig {
    public final List<SuccessPositionConfigItem> poolConfigs;
    public final List<ErrorPositionConfigItem> errorPoolConfigs;

    public BottomAdPoolConfig(List<SuccessPositionConfigItem> poolConfigs, List<ErrorPositionConfigItem> errorPoolConfigs) {
        this.poolConfigs = poolConfigs;
        this.errorPoolConfigs = errorPoolConfigs;
    }

    /** A pool of fallback ads kept loaded for one kind of ad position. */
    public static class BottomAdPoolConfigItem extends PositionConfigBean {
        public int minCacheAdCount;
        public String errorMsg;

        /** Whether the server could build this pool's configuration (a SuccessPositionConfigItem). */
        public boolean isSuccess() {
            return this instanceof SuccessPositionConfigItem;
        }
    }

    public static class SuccessPositionConfigItem extends BottomAdPoolConfigItem {
    }

    /** A pool whose configuration the server could not build; errorMsg says why. */
    public static class ErrorPositionConfigItem extends BottomAdPoolConfigItem {
    }
}
