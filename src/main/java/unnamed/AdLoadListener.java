/*
 * Reports one ad load's outcome: either success, or failure with a message.
 */
package unnamed;

/**
 * 一次广告加载的结果：加载到广告，或失败及原因。
 */
public interface AdLoadListener {
    void onAdLoaded();

    void onAdFailed(String message);
}
