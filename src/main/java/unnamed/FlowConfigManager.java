/*
 * Static pass-throughs to PositionConfigCache: one reads the flow config, and the other saves
 * whatever peekFlowConfig currently holds.
 */
package unnamed;

/**
 * 流量配置：启动时把保存的流量配置读进内存（PositionConfigCache），并把内存中的配置重新保存。
 */
public final class FlowConfigManager {

    private FlowConfigManager() {
    }

    public static AdConfig loadConfig() {
        return PositionConfigCache.getFlowConfig();
    }

    public static void saveFlowConfig() {
        PositionConfigCache.saveFlowConfig(PositionConfigCache.peekFlowConfig());
    }
}
