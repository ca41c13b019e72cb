/*
 * Merges PostProcessor and PreProcessor so that one object can serve where both are expected.
 */
package unnamed;

public interface CombinedCallbacks extends PostProcessor, PreProcessor {
    // 组合接口，无额外方法
}
