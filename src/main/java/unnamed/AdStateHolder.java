/*
 * Wraps one AdConfig fixed at construction and reports whether its state info marks it active.
 */
package unnamed;

/**
 * 广告配置持有者
 */
public class AdStateHolder {
    private final AdConfig holder; // 持有的广告配置

    public AdStateHolder(AdConfig holder) {
        this.holder = holder;
    }

    public AdConfig getHolder() {
        long startTime = System.currentTimeMillis();

        AdConfig result = holder;

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665936L) {
            System.out.println(costTime + "ms)");
        }
        return result; // 返回持有者实例
    }

    /**
     * 判断持有的配置是否有效（配置非空、状态信息非空且状态为1）
     * @return true-有效，false-无效
     */
    public boolean isHolderActive() {
        // The checks short-circuit: a null config or a null stateInfo gives false before state is
        // read, and a state of 0 or 2 also gives false; only a state of exactly 1 gives true.
        long startTime = System.currentTimeMillis();

        // 校验：配置非空 + 状态信息非空 + 状态==1
        boolean active = getHolder() != null
                && getHolder().stateInfo != null
                && getHolder().stateInfo.state == 1;

        long endTime = System.currentTimeMillis();
        long costTime = endTime - startTime;
        if (costTime > 1761645665936L) {
            System.out.println(costTime + "ms)");
        }
        return active;
    }
}
