/*
 * Takes a sign-in outcome, either as a result or as a response, and tells the callback whether it
 * was applied.
 */
package unnamed;

/**
 * SDK 的广告服务（AppConfig.getAdService 交出；应用经 AdConfig2 交给 SignInManager）：签到结果交给它应用，
 * 应用与否告诉回调。
 */
public interface AdService {
    void onSignResult(SignResult result, ApplyCallbacks.ApplyCallback callback);

    void onSignResult(SignResponse response, ApplyCallbacks.ApplyCallback callback);
}
