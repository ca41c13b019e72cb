package unnamed;

import java.util.List;

/**
 * The state of one position's requests that AdPositionController keeps and AdEventDispatcher reports: the
 * position and strategy, the cache and show counts, the timings and the result.
 */
public class AdConfigInfo {

    private List<String> indexedValues;

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setIndexedValues(List<String> values) {
        this.indexedValues = values;
    }

    /** The value at the index (the source's priority or type code), or null past the end. */
    public String getIndexedValue(int index) {
        return indexedValues != null && index >= 0 && index < indexedValues.size() ? indexedValues.get(index) : null;
    }

    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private boolean adShowing;
    private String autoStrategyId;
    private int autoStrategyType;
    private double bidPrice;
    private boolean cacheHit;
    private String cacheKey;
    private int chainIndex;
    private String crowdId;
    private String defaultKey;
    private int errorCode;
    private String extraKey;
    private String footerText;
    private String label;
    private long lastUpdate;
    private int limit;
    private int mode;
    private String positionId;
    private int priority;
    private int requestTag;
    private long requestTime;
    private int resultCode;
    private double scale;
    private Long startUptime;
    private int stateCode;
    private int status;
    private String stgId;
    /** The app run's track id that the request's reports carry. */
    private String sessionId;
    private String stgName;
    private String tag;
    private long timeoutMillis;
    private String vAdPosId;
    private String vadPosName;
    private double weight;
    private String adIdSource;
    private String adIdValue;
    private String adKey;
    private String adPositionId;
    private String adSourceId;
    private String adStrategyName;
    private String cacheKey2;
    private int countValue;
    private long elapsedMillis;
    private long elapsedValue;
    private long endTime;
    private String extraText;
    private String extraValue;
    private String fallbackKey;
    private int flagValue;
    private int indexValue;
    private String labelValue;
    private long lastShowTime;
    private String loadResult;
    private String maxValue;
    private int modeValue;
    private String nameValue;
    private String optionValue;
    private int positionType;
    private double ratioValue;
    private int requestCount;
    private String requestId2;
    private int responseStatus;
    private String secondaryValue;
    private String secondaryValue2;
    private int showCount;
    private String sourceIdValue;
    private String sourceKey2;
    private String sourceNameValue;
    private long startTime;
    private int stateValue;
    private int statusValue;
    private String tagKey;
    private long timeValue;
    private int typeCode;
    private int typeValue;

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdShowing(boolean adShowing) {
        this.adShowing = adShowing;
    }

    public boolean getAdShowing() {
        return adShowing;
    }

    public void setAutoStrategyId(String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public String getAutoStrategyId() {
        return autoStrategyId;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public void setCacheHit(boolean cacheHit) {
        this.cacheHit = cacheHit;
    }

    public boolean getCacheHit() {
        return cacheHit;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setChainIndex(int chainIndex) {
        this.chainIndex = chainIndex;
    }

    public int getChainIndex() {
        return chainIndex;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setDefaultKey(String defaultKey) {
        this.defaultKey = defaultKey;
    }

    public String getDefaultKey() {
        return defaultKey;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setExtraKey(String extraKey) {
        this.extraKey = extraKey;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setRequestTag(int requestTag) {
        this.requestTag = requestTag;
    }

    public int getRequestTag() {
        return requestTag;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setStartUptime(Long startUptime) {
        this.startUptime = startUptime;
    }

    public Long getStartUptime() {
        return startUptime;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getStgName() {
        return stgName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    public void setAdIdSource(String adIdSource) {
        this.adIdSource = adIdSource;
    }

    public String getAdIdSource() {
        return adIdSource;
    }

    public void setAdIdValue(String adIdValue) {
        this.adIdValue = adIdValue;
    }

    public String getAdIdValue() {
        return adIdValue;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }

    public void setAdStrategyName(String adStrategyName) {
        this.adStrategyName = adStrategyName;
    }

    public String getAdStrategyName() {
        return adStrategyName;
    }

    public void setCacheKey2(String cacheKey2) {
        this.cacheKey2 = cacheKey2;
    }

    public String getCacheKey2() {
        return cacheKey2;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    public int getCountValue() {
        return countValue;
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public void setElapsedValue(long elapsedValue) {
        this.elapsedValue = elapsedValue;
    }

    public long getElapsedValue() {
        return elapsedValue;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setFallbackKey(String fallbackKey) {
        this.fallbackKey = fallbackKey;
    }

    public String getFallbackKey() {
        return fallbackKey;
    }

    public void setFlagValue(int flagValue) {
        this.flagValue = flagValue;
    }

    public int getFlagValue() {
        return flagValue;
    }

    public void setIndexValue(int indexValue) {
        this.indexValue = indexValue;
    }

    public int getIndexValue() {
        return indexValue;
    }

    public void setLabelValue(String labelValue) {
        this.labelValue = labelValue;
    }

    public String getLabelValue() {
        return labelValue;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLoadResult(String loadResult) {
        this.loadResult = loadResult;
    }

    public String getLoadResult() {
        return loadResult;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setModeValue(int modeValue) {
        this.modeValue = modeValue;
    }

    public int getModeValue() {
        return modeValue;
    }

    public void setNameValue(String nameValue) {
        this.nameValue = nameValue;
    }

    public String getNameValue() {
        return nameValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setRatioValue(double ratioValue) {
        this.ratioValue = ratioValue;
    }

    public double getRatioValue() {
        return ratioValue;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestId2(String requestId2) {
        this.requestId2 = requestId2;
    }

    public String getRequestId2() {
        return requestId2;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue2(String secondaryValue2) {
        this.secondaryValue2 = secondaryValue2;
    }

    public String getSecondaryValue2() {
        return secondaryValue2;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setSourceIdValue(String sourceIdValue) {
        this.sourceIdValue = sourceIdValue;
    }

    public String getSourceIdValue() {
        return sourceIdValue;
    }

    public void setSourceKey2(String sourceKey2) {
        this.sourceKey2 = sourceKey2;
    }

    public String getSourceKey2() {
        return sourceKey2;
    }

    public void setSourceNameValue(String sourceNameValue) {
        this.sourceNameValue = sourceNameValue;
    }

    public String getSourceNameValue() {
        return sourceNameValue;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStateValue(int stateValue) {
        this.stateValue = stateValue;
    }

    public int getStateValue() {
        return stateValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public String getTagKey() {
        return tagKey;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeValue(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
