/*
 * Immutable pair of names, set once in the constructor and carried inside EventMessage.
 */
package unnamed;

/**
 * 随 EventMessage 发出的数据：SDK 名与广告 SDK 名。
 */
public class EventData {
    private final String sdkName;
    private final String adSdkName;

    public EventData(String sdkName, String adSdkName) {
        this.sdkName = sdkName;
        this.adSdkName = adSdkName;
    }
}
