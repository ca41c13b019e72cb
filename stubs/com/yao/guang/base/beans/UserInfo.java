// Stand-in for the maker's ad, statistics and billing SDK (com.yao.guang, not served): the signed-in user its server describes, a JSON bean.
package com.yao.guang.base.beans;

public class UserInfo {
    private String userId;
    private String deviceId;
    private long ctime;
    private long currentTimeStamp;
    private String currentCity;
    private String currentIp;
    private int mustangUserNum;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    private String aliUserId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** When the account was made, in milliseconds. */
    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    /** The server's clock when it answered, in milliseconds. */
    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    public void setMustangUserNum(int mustangUserNum) {
        this.mustangUserNum = mustangUserNum;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    @Override
    public String toString() {
        return "UserInfo{userId='" + userId + "', deviceId='" + deviceId + "', ctime=" + ctime
                + ", bindWeixinFlag=" + bindWeixinFlag + ", bindAliFlag=" + bindAliFlag + '}';
    }
}
