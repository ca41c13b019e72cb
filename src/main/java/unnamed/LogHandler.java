/*
 * One link in the exposure limit chain: a limit check before sending, then records of each send
 * and each acknowledgement.
 */
package unnamed;

/**
 * 广告曝光的频控环节：LogDispatcher 依次询问是否放行，并记录发出与回执。
 */
public interface LogHandler {

    /** 大于 0 时拦截，值为拦截原因 */
    int checkLimit(String adId, String type, String platformId, boolean shouldSkip, boolean forceCheck);

    void recordSent(String adId, String platformId, String type);

    void recordAck(String adId, String platformId, String type, int action, String reason);
}
