// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the record of the best bid for an ad position, kept as JSON.
package com.yao.guang.pack.bean;

public class BidRecordBean {
    public String sessionId;
    public String sourceSessionId;
    public String sourceType;
    public String sourceName;
    public int posId;
    public double ecpm;
    public String sourceExtra;
    public boolean isLeftEcpm;
    public long accountId;
    public boolean isShowed;
    public long requestTime;

    public BidRecordBean() {
    }

    public BidRecordBean(String sessionId, String sourceSessionId, String sourceType, String sourceName, int posId,
                         double ecpm, String sourceExtra, boolean isLeftEcpm, long accountId) {
        this.sessionId = sessionId;
        this.sourceSessionId = sourceSessionId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.posId = posId;
        this.ecpm = ecpm;
        this.sourceExtra = sourceExtra;
        this.isLeftEcpm = isLeftEcpm;
        this.accountId = accountId;
        this.requestTime = System.currentTimeMillis();
    }
}
