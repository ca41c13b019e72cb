/*
 * A mutable data holder for one ad request, load or show. Two factories start a record, one from a
 * position config and one from a loader; callers then fill more fields through plain setters, and
 * append grows a trace string step by step. Every field keeps Java's default (null, 0, 0.0 or
 * false) until set, and no setter checks or copies its value. Several values have two look-alike
 * fields, and the factories fill only one of each. Nothing is synchronized, so a record shared
 * across threads needs outside locking.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * The record of one ad request, load or show that the framework fills in and AdEventDispatcher reports:
 * the position and its strategy, the source, the timings and the outcome.
 */
public class ArchiveRecord {

    /** A record of the position's config, as AdLoadController2 reports a request. */
    public static ArchiveRecord fromPositionConfig(PositionConfigBean config) {
        // Always a new record; with a null config it comes back with every field at its default.
        ArchiveRecord record = new ArchiveRecord();
        if (config != null) {
            record.setCpAdPosId(config.getCpAdPosId());
            record.setVAdPosId(config.getVAdPosId());
            record.setVadPosName(config.getVadPosName());
            record.setAdPosName(config.getAdPosName());
            record.setAdPositionType(config.getAdPositionType());
            record.setAdPositionTypeName(config.getAdPositionTypeName());
            // The strategy id goes into code and the strategy name into sessionId, not into
            // codeValue or session.
            record.setCode(config.getStgId());
            record.setSessionId(config.getStgName());
            // Which setMode overload runs depends on the type getCrowdId returns; the int overload
            // stores the decimal text, so 12 becomes "12".
            record.setMode(config.getCrowdId());
            // The module id lands in key, not in moduleId, so getModuleId stays null on such a
            // record; the module name lands in tag2.
            record.setKey(config.getModuleId());
            record.setTag2(config.getModuleName());
            // The ecpm limit fills limit, a field that setTagAndLimit doesn't touch.
            record.setLimit(config.getEcpmLimit());
        }
        return record;
    }

    /** The record of one loader: its source, position and price as the loader starts. */
    public static ArchiveRecord forLoader(com.yao.guang.adcore.ad.loader.AdLoader loader) {
        ArchiveRecord record = new ArchiveRecord();
        // There is no null check here, so a null loader throws NullPointerException on this first
        // call.
        record.setPositionId(loader.getPositionId());
        // The loader's ad position id fills both posName and slotKey; getPosition later reads
        // posName.
        record.setPosName(loader.getAdPositionId());
        record.setSlotKey(loader.getAdPositionId());
        // Here key holds the loader's unique key, while fromPositionConfig puts a module id in the
        // same field, so key's meaning depends on which factory made the record.
        record.setKey(loader.getUniqueKey());
        // The loader's ecpm becomes price, which getWeight returns.
        record.setPrice(loader.getEcpm());
        return record;
    }

    /** Adds a step to the record's trace. */
    public void append(String step) {
        // Steps are joined with no separator: starting from null, append("a") then append("b")
        // gives "ab". A null step on a null trace leaves the trace null, but on an existing trace
        // it adds the text "null".
        trace = trace == null ? step : trace + step;
    }

    private String heading;
    private String prefix;
    private long timeout;
    private String displayName;
    /**
     * Read back through getWeight2; getWeight returns price, not this field.
     */
    private double weight;
    private double scale2;
    private String path;
    private String legacyId;
    private String address;
    private boolean enabled2;
    private double amount;
    private String path3;
    private String token;
    private String host;
    private int retryLimit;
    private int minValue;
    private int maxRetries;
    private String limitTag;
    private int limitValue;
    private boolean active;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    private String alias;
    private String category2;
    private String code;
    private int color;
    private String containerId;
    private String cpAdPosId;
    private String description2;
    private long duration;
    private boolean enabled;
    private String extraInfo;
    private String hint;
    private int index;
    private int index2;
    /**
     * Its meaning depends on the factory: fromPositionConfig stores a module id here and forLoader
     * stores the loader's unique key.
     */
    private String key;
    private String label;
    private int limit;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show here too; it
     * stays null until set.
     */
    private List<String> limitAdIds;
    private int limitLevel;
    /**
     * Kept by reference, like limitAdIds.
     */
    private List<String> limitPlatforms;
    private String limitStg;
    private String loadMode;
    private int logType;
    private String message;
    /**
     * Always text, even when it is set through the int overload of setMode.
     */
    private String mode;
    private String note;
    private long pauseMillis;
    private String payload;
    private boolean pending;
    private String placementName;
    private String posName;
    private String positionId;
    private String positionKey;
    private double price;
    private int priority;
    /**
     * Boxed, so null (unset) is told apart from 0.0; unboxing a null ratio into a double throws
     * NullPointerException.
     */
    private Double ratio;
    private String reason;
    private String requestKey;
    private int retries2;
    private int retryCount;
    private double scale;
    private int sceneHash;
    private String sessionId;
    private String slot;
    private String slotKey;
    private String sourceId;
    private long startTime;
    private String stateBits;
    private String tag;
    private String tag2;
    private String tag3;
    private String tag4;
    private long timestamp;
    private String token2;
    private String vAdPosId;
    private String vadPosName;
    private boolean visible2;
    private String agentValue;
    private String appVersion;
    private String author;
    private String baseValue;
    private String bidder;
    private String brandValue;
    private String browserValue;
    private String cachedValue;
    private String captionValue;
    private String carrier;
    private String category;
    private String categoryCode;
    private String channelId;
    private String cityValue;
    private String codeValue;
    private long costValue;
    private int count;
    private int countValue10;
    private int countValue2;
    private int countValue3;
    private int countValue6;
    private String coverValue;
    private long createdTime;
    private double defaultRatio;
    private long delay;
    private String deltaValue;
    private String detail;
    private String deviceIdValue;
    private long elapsedTime2;
    private String email;
    private String emailValue;
    private int endState;
    private String exceptionDetails;
    private String extra;
    private String extraData;
    private String extraMap;
    private String extraValue;
    private int flagValue2;
    private String flagValue4;
    private int flagValue5;
    private String footerValue;
    private String formatValue;
    private String groupValue;
    private String headerTitle;
    private String headerValue;
    private String hint2;
    private int indexValue4;
    private String labelValue2;
    private String legacyCode;
    private int lengthValue;
    private int level2;
    private int levelValue;
    private String listValue2;
    private String locale;
    private String localeValue;
    private String maxValue2;
    private String messageText;
    private String messageValue2;
    private int modeValue;
    private String nameText2;
    private String nameValue2;
    private int offsetValue;
    private int offsetValue2;
    private int optionCode;
    private String optionText;
    private String ownerKey;
    private String ownerKey2;
    private String ownerTag;
    private int pageSizeValue;
    private String pairKey;
    private String pairText;
    private String phoneValue;
    private String placement;
    private int placementType;
    private String platformValue;
    private int priceLevel;
    private int rankValue;
    private double ratio3;
    private double ratioValue2;
    private double ratioValue3;
    private String recordId;
    private String recordKey;
    private String regionValue;
    private long remainingTime;
    private long remainingTime2;
    private String sampleValue;
    private double scaleValue;
    private double scoreValue;
    private String secondKey;
    private String secondText;
    private String session;
    private int sizeValue;
    private int sizeValue2;
    /**
     * Boxed like ratio, so it can be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer sizeValue3;
    private String snapValue;
    private String sourceKeyValue;
    private String sourceName;
    private int spanValue;
    private String statusCode;
    private int statusExtra;
    private String statusText;
    private String styleValue;
    private String subtitle;
    private String subtitle3;
    private String summary3;
    private String tagName;
    private String tagValue;
    private long timeCost;
    private long timestampValue;
    private String titleValue;
    private String tokenValue;
    private int totalValue;
    /**
     * Null until the first append or setTrace.
     */
    private String trace;
    private int typeValue2;
    private String url2;
    private String urlText;
    private String variantText;
    private String version;
    private int widthValue2;
    private String zoneValue;
    private boolean done;

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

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

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setContainerId(String containerId) {
        this.containerId = containerId;
    }

    public String getContainerId() {
        return containerId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex2(int index2) {
        this.index2 = index2;
    }

    public int getIndex2() {
        return index2;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimitAdIds(List<String> limitAdIds) {
        this.limitAdIds = limitAdIds;
    }

    public List<String> getLimitAdIds() {
        return limitAdIds;
    }

    public void setLimitLevel(int limitLevel) {
        this.limitLevel = limitLevel;
    }

    public int getLimitLevel() {
        return limitLevel;
    }

    public void setLimitPlatforms(List<String> limitPlatforms) {
        this.limitPlatforms = limitPlatforms;
    }

    public List<String> getLimitPlatforms() {
        return limitPlatforms;
    }

    public void setLimitStg(String limitStg) {
        this.limitStg = limitStg;
    }

    public String getLimitStg() {
        return limitStg;
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public int getLogType() {
        return logType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Stores the decimal text, so 7 becomes "7" and getMode always returns a String.
     */
    public void setMode(int mode) {
        this.mode = String.valueOf(mode);
    }

    public String getMode() {
        return mode;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public void setPauseMillis(long pauseMillis) {
        this.pauseMillis = pauseMillis;
    }

    public long getPauseMillis() {
        return pauseMillis;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean getPending() {
        return pending;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public String getPosName() {
        return posName;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionKey(String positionKey) {
        this.positionKey = positionKey;
    }

    public String getPositionKey() {
        return positionKey;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Passing null clears the ratio back to unset.
     */
    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Double getRatio() {
        return ratio;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public void setRetries2(int retries2) {
        this.retries2 = retries2;
    }

    public int getRetries2() {
        return retries2;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }

    public void setSceneHash(int sceneHash) {
        this.sceneHash = sceneHash;
    }

    public int getSceneHash() {
        return sceneHash;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStateBits(String stateBits) {
        this.stateBits = stateBits;
    }

    public String getStateBits() {
        return stateBits;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag3(String tag3) {
        this.tag3 = tag3;
    }

    public String getTag3() {
        return tag3;
    }

    public void setTag4(String tag4) {
        this.tag4 = tag4;
    }

    public String getTag4() {
        return tag4;
    }

    /**
     * timestamp and timestampValue are separate fields, so setting one leaves the other at 0.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setToken2(String token2) {
        this.token2 = token2;
    }

    public String getToken2() {
        return token2;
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

    public void setVisible2(boolean visible2) {
        this.visible2 = visible2;
    }

    public boolean getVisible2() {
        return visible2;
    }

    public void setAgentValue(String agentValue) {
        this.agentValue = agentValue;
    }

    public String getAgentValue() {
        return agentValue;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setBaseValue(String baseValue) {
        this.baseValue = baseValue;
    }

    public String getBaseValue() {
        return baseValue;
    }

    public void setBidder(String bidder) {
        this.bidder = bidder;
    }

    public String getBidder() {
        return bidder;
    }

    public void setBrandValue(String brandValue) {
        this.brandValue = brandValue;
    }

    public String getBrandValue() {
        return brandValue;
    }

    public void setBrowserValue(String browserValue) {
        this.browserValue = browserValue;
    }

    public String getBrowserValue() {
        return browserValue;
    }

    public void setCachedValue(String cachedValue) {
        this.cachedValue = cachedValue;
    }

    public String getCachedValue() {
        return cachedValue;
    }

    public void setCaptionValue(String captionValue) {
        this.captionValue = captionValue;
    }

    public String getCaptionValue() {
        return captionValue;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setCityValue(String cityValue) {
        this.cityValue = cityValue;
    }

    public String getCityValue() {
        return cityValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getCodeValue() {
        return codeValue;
    }

    public void setCostValue(long costValue) {
        this.costValue = costValue;
    }

    public long getCostValue() {
        return costValue;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCountValue10(int countValue10) {
        this.countValue10 = countValue10;
    }

    public int getCountValue10() {
        return countValue10;
    }

    public void setCountValue2(int countValue2) {
        this.countValue2 = countValue2;
    }

    public int getCountValue2() {
        return countValue2;
    }

    public void setCountValue3(int countValue3) {
        this.countValue3 = countValue3;
    }

    public int getCountValue3() {
        return countValue3;
    }

    public void setCountValue6(int countValue6) {
        this.countValue6 = countValue6;
    }

    public int getCountValue6() {
        return countValue6;
    }

    public void setCoverValue(String coverValue) {
        this.coverValue = coverValue;
    }

    public String getCoverValue() {
        return coverValue;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setDefaultRatio(double defaultRatio) {
        this.defaultRatio = defaultRatio;
    }

    public double getDefaultRatio() {
        return defaultRatio;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public void setDeltaValue(String deltaValue) {
        this.deltaValue = deltaValue;
    }

    public String getDeltaValue() {
        return deltaValue;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public void setDeviceIdValue(String deviceIdValue) {
        this.deviceIdValue = deviceIdValue;
    }

    public String getDeviceIdValue() {
        return deviceIdValue;
    }

    public void setElapsedTime2(long elapsedTime2) {
        this.elapsedTime2 = elapsedTime2;
    }

    public long getElapsedTime2() {
        return elapsedTime2;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEmailValue(String emailValue) {
        this.emailValue = emailValue;
    }

    public String getEmailValue() {
        return emailValue;
    }

    public void setEndState(int endState) {
        this.endState = endState;
    }

    public int getEndState() {
        return endState;
    }

    public void setExceptionDetails(String exceptionDetails) {
        this.exceptionDetails = exceptionDetails;
    }

    public String getExceptionDetails() {
        return exceptionDetails;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraMap(String extraMap) {
        this.extraMap = extraMap;
    }

    public String getExtraMap() {
        return extraMap;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setFlagValue2(int flagValue2) {
        this.flagValue2 = flagValue2;
    }

    public int getFlagValue2() {
        return flagValue2;
    }

    public void setFlagValue4(String flagValue4) {
        this.flagValue4 = flagValue4;
    }

    public String getFlagValue4() {
        return flagValue4;
    }

    public void setFlagValue5(int flagValue5) {
        this.flagValue5 = flagValue5;
    }

    public int getFlagValue5() {
        return flagValue5;
    }

    public void setFooterValue(String footerValue) {
        this.footerValue = footerValue;
    }

    public String getFooterValue() {
        return footerValue;
    }

    public void setFormatValue(String formatValue) {
        this.formatValue = formatValue;
    }

    public String getFormatValue() {
        return formatValue;
    }

    public void setGroupValue(String groupValue) {
        this.groupValue = groupValue;
    }

    public String getGroupValue() {
        return groupValue;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderValue(String headerValue) {
        this.headerValue = headerValue;
    }

    public String getHeaderValue() {
        return headerValue;
    }

    public void setHint2(String hint2) {
        this.hint2 = hint2;
    }

    public String getHint2() {
        return hint2;
    }

    public void setIndexValue4(int indexValue4) {
        this.indexValue4 = indexValue4;
    }

    public int getIndexValue4() {
        return indexValue4;
    }

    public void setLabelValue2(String labelValue2) {
        this.labelValue2 = labelValue2;
    }

    public String getLabelValue2() {
        return labelValue2;
    }

    public void setLegacyCode(String legacyCode) {
        this.legacyCode = legacyCode;
    }

    public String getLegacyCode() {
        return legacyCode;
    }

    public void setLengthValue(int lengthValue) {
        this.lengthValue = lengthValue;
    }

    public int getLengthValue() {
        return lengthValue;
    }

    public void setLevel2(int level2) {
        this.level2 = level2;
    }

    public int getLevel2() {
        return level2;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setListValue2(String listValue2) {
        this.listValue2 = listValue2;
    }

    public String getListValue2() {
        return listValue2;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocaleValue(String localeValue) {
        this.localeValue = localeValue;
    }

    public String getLocaleValue() {
        return localeValue;
    }

    public void setMaxValue2(String maxValue2) {
        this.maxValue2 = maxValue2;
    }

    public String getMaxValue2() {
        return maxValue2;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageValue2(String messageValue2) {
        this.messageValue2 = messageValue2;
    }

    public String getMessageValue2() {
        return messageValue2;
    }

    public void setModeValue(int modeValue) {
        this.modeValue = modeValue;
    }

    public int getModeValue() {
        return modeValue;
    }

    public void setNameText2(String nameText2) {
        this.nameText2 = nameText2;
    }

    public String getNameText2() {
        return nameText2;
    }

    public void setNameValue2(String nameValue2) {
        this.nameValue2 = nameValue2;
    }

    public String getNameValue2() {
        return nameValue2;
    }

    public void setOffsetValue(int offsetValue) {
        this.offsetValue = offsetValue;
    }

    public int getOffsetValue() {
        return offsetValue;
    }

    public void setOffsetValue2(int offsetValue2) {
        this.offsetValue2 = offsetValue2;
    }

    public int getOffsetValue2() {
        return offsetValue2;
    }

    public void setOptionCode(int optionCode) {
        this.optionCode = optionCode;
    }

    public int getOptionCode() {
        return optionCode;
    }

    public void setOptionText(String optionText) {
        this.optionText = optionText;
    }

    public String getOptionText() {
        return optionText;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey2(String ownerKey2) {
        this.ownerKey2 = ownerKey2;
    }

    public String getOwnerKey2() {
        return ownerKey2;
    }

    public void setOwnerTag(String ownerTag) {
        this.ownerTag = ownerTag;
    }

    public String getOwnerTag() {
        return ownerTag;
    }

    public void setPageSizeValue(int pageSizeValue) {
        this.pageSizeValue = pageSizeValue;
    }

    public int getPageSizeValue() {
        return pageSizeValue;
    }

    public void setPairKey(String pairKey) {
        this.pairKey = pairKey;
    }

    public String getPairKey() {
        return pairKey;
    }

    public void setPairText(String pairText) {
        this.pairText = pairText;
    }

    public String getPairText() {
        return pairText;
    }

    public void setPhoneValue(String phoneValue) {
        this.phoneValue = phoneValue;
    }

    public String getPhoneValue() {
        return phoneValue;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacementType(int placementType) {
        this.placementType = placementType;
    }

    public int getPlacementType() {
        return placementType;
    }

    public void setPlatformValue(String platformValue) {
        this.platformValue = platformValue;
    }

    public String getPlatformValue() {
        return platformValue;
    }

    public void setPriceLevel(int priceLevel) {
        this.priceLevel = priceLevel;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRatio3(double ratio3) {
        this.ratio3 = ratio3;
    }

    public double getRatio3() {
        return ratio3;
    }

    public void setRatioValue2(double ratioValue2) {
        this.ratioValue2 = ratioValue2;
    }

    public double getRatioValue2() {
        return ratioValue2;
    }

    public void setRatioValue3(double ratioValue3) {
        this.ratioValue3 = ratioValue3;
    }

    public double getRatioValue3() {
        return ratioValue3;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordKey(String recordKey) {
        this.recordKey = recordKey;
    }

    public String getRecordKey() {
        return recordKey;
    }

    public void setRegionValue(String regionValue) {
        this.regionValue = regionValue;
    }

    public String getRegionValue() {
        return regionValue;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime2(long remainingTime2) {
        this.remainingTime2 = remainingTime2;
    }

    public long getRemainingTime2() {
        return remainingTime2;
    }

    public void setSampleValue(String sampleValue) {
        this.sampleValue = sampleValue;
    }

    public String getSampleValue() {
        return sampleValue;
    }

    public void setScaleValue(double scaleValue) {
        this.scaleValue = scaleValue;
    }

    public double getScaleValue() {
        return scaleValue;
    }

    public void setScoreValue(double scoreValue) {
        this.scoreValue = scoreValue;
    }

    public double getScoreValue() {
        return scoreValue;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public String getSecondKey() {
        return secondKey;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getSession() {
        return session;
    }

    public void setSizeValue(int sizeValue) {
        this.sizeValue = sizeValue;
    }

    public int getSizeValue() {
        return sizeValue;
    }

    public void setSizeValue2(int sizeValue2) {
        this.sizeValue2 = sizeValue2;
    }

    public int getSizeValue2() {
        return sizeValue2;
    }

    public void setSizeValue3(Integer sizeValue3) {
        this.sizeValue3 = sizeValue3;
    }

    public Integer getSizeValue3() {
        return sizeValue3;
    }

    public void setSnapValue(String snapValue) {
        this.snapValue = snapValue;
    }

    public String getSnapValue() {
        return snapValue;
    }

    public void setSourceKeyValue(String sourceKeyValue) {
        this.sourceKeyValue = sourceKeyValue;
    }

    public String getSourceKeyValue() {
        return sourceKeyValue;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSpanValue(int spanValue) {
        this.spanValue = spanValue;
    }

    public int getSpanValue() {
        return spanValue;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusExtra(int statusExtra) {
        this.statusExtra = statusExtra;
    }

    public int getStatusExtra() {
        return statusExtra;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStyleValue(String styleValue) {
        this.styleValue = styleValue;
    }

    public String getStyleValue() {
        return styleValue;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle3(String subtitle3) {
        this.subtitle3 = subtitle3;
    }

    public String getSubtitle3() {
        return subtitle3;
    }

    public void setSummary3(String summary3) {
        this.summary3 = summary3;
    }

    public String getSummary3() {
        return summary3;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTimeCost(long timeCost) {
        this.timeCost = timeCost;
    }

    public long getTimeCost() {
        return timeCost;
    }

    public void setTimestampValue(long timestampValue) {
        this.timestampValue = timestampValue;
    }

    public long getTimestampValue() {
        return timestampValue;
    }

    public void setTitleValue(String titleValue) {
        this.titleValue = titleValue;
    }

    public String getTitleValue() {
        return titleValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public String getTokenValue() {
        return tokenValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getTotalValue() {
        return totalValue;
    }

    /**
     * Replaces the whole trace; later append calls add to this value, and null starts the trace
     * over.
     */
    public void setTrace(String trace) {
        this.trace = trace;
    }

    public String getTrace() {
        return trace;
    }

    public void setTypeValue2(int typeValue2) {
        this.typeValue2 = typeValue2;
    }

    public int getTypeValue2() {
        return typeValue2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrlText(String urlText) {
        this.urlText = urlText;
    }

    public String getUrlText() {
        return urlText;
    }

    public void setVariantText(String variantText) {
        this.variantText = variantText;
    }

    public String getVariantText() {
        return variantText;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setWidthValue2(int widthValue2) {
        this.widthValue2 = widthValue2;
    }

    public int getWidthValue2() {
        return widthValue2;
    }

    public void setZoneValue(String zoneValue) {
        this.zoneValue = zoneValue;
    }

    public String getZoneValue() {
        return zoneValue;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setScale2(double scale2) {
        this.scale2 = scale2;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLegacyId(String legacyId) {
        this.legacyId = legacyId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEnabled2(boolean enabled2) {
        this.enabled2 = enabled2;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setPath3(String path3) {
        this.path3 = path3;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    public boolean getCity() {
        return pending;
    }

    public String getRegion2() {
        return displayName;
    }

    public double getWeight2() {
        return weight;
    }

    public double getScore() {
        return scale2;
    }

    public String getFooter() {
        return path;
    }

    public String getLegacyValue() {
        return legacyId;
    }

    public String getAddressText() {
        return address;
    }

    public boolean isEnabled() {
        return enabled2;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Writes only limitTag and limitValue; tag and limit, which getTag and getLimit read, keep
     * their values.
     */
    public void setTagAndLimit(String tag, int limit) {
        this.limitTag = tag;
        this.limitValue = limit;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getHeading() {
        return heading;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    // ---- the timings, prices and places of a loader's record ----

    private long bidStartTime;
    /**
     * The timing fields are plain longs from the caller; this class never reads the clock, and
     * each one stays 0 until its setter runs.
     */
    private long loadEndTime;
    private long cacheEndTime;
    private long expireTime;
    private double threshold;
    /**
     * Separate from price, which forLoader fills and getWeight returns; ownPrice and winnerPrice
     * change only through their own setters.
     */
    private double ownPrice;
    private double winnerPrice;
    /**
     * Not filled by fromPositionConfig, which puts the module id into key instead.
     */
    private String moduleId;
    /**
     * Distinct from adPositionType, which is the field fromPositionConfig fills.
     */
    private int positionType;
    /**
     * Distinct from adPositionTypeName, which is the field fromPositionConfig fills.
     */
    private String positionTypeName;
    private String loaderName;

    public void setBidStartTime(long time) {
        this.bidStartTime = time;
    }

    public long getBidStartTime() {
        return bidStartTime;
    }

    public void setLoadEndTime(long time) {
        this.loadEndTime = time;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public void setCacheEndTime(long time) {
        this.cacheEndTime = time;
    }

    public long getCacheEndTime() {
        return cacheEndTime;
    }

    public void setExpireTime(long time) {
        this.expireTime = time;
    }

    /**
     * An int argument selects this overload and a long one selects the other. Both write
     * expireTime and keep the number passed as it is, so setExpireTime(30) reads back 30.
     */
    public void setExpireTime(int minutes) {
        this.expireTime = minutes;
    }

    public long getExpireTime() {
        return expireTime;
    }

    /** The price floor the ad was compared with; -1 when none applied. */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public double getThreshold() {
        return threshold;
    }

    public void setOwnPrice(double price) {
        this.ownPrice = price;
    }

    public double getOwnPrice() {
        return ownPrice;
    }

    public void setWinnerPrice(double price) {
        this.winnerPrice = price;
    }

    public double getWinnerPrice() {
        return winnerPrice;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public int getPositionType() {
        return positionType;
    }

    public void setPositionTypeName(String name) {
        this.positionTypeName = name;
    }

    public String getPositionTypeName() {
        return positionTypeName;
    }

    public void setLoaderName(String name) {
        this.loaderName = name;
    }

    public String getLoaderName() {
        return loaderName;
    }

    /** The record's price as a bid's weight, and its place. */
    public double getWeight() {
        // Gives 0.0 on a record from fromPositionConfig, which never sets price.
        return getPrice();
    }

    public String getValue() {
        // Reads note, which stays null until setNote runs.
        return getNote();
    }

    public String getPosition() {
        // Null on a record from fromPositionConfig, which fills adPosName rather than posName.
        return getPosName();
    }

    // ---- what a platform tells of its ad (name, maker, package, text) and of its bid, for the report ----

    private String name;
    private String corporationName;
    private String packageName;
    private String description;
    private String errorCode;
    private String errorMsg;
    private String requestId;
    private String adPosition;
    private String adSource;
    private String sdkVersion;
    private String bidInfo;
    private String firstBidField;
    private String secondBidField;
    private String thirdBidField;
    private String fourthBidField;
    private String fifthBidField;

    public void setName(String name) {
        this.name = name;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setBidInfo(String bidInfo) {
        this.bidInfo = bidInfo;
    }

    public void setFirstBidField(String firstBidField) {
        this.firstBidField = firstBidField;
    }

    public void setSecondBidField(String secondBidField) {
        this.secondBidField = secondBidField;
    }

    public void setThirdBidField(String thirdBidField) {
        this.thirdBidField = thirdBidField;
    }

    public void setFourthBidField(String fourthBidField) {
        this.fourthBidField = fourthBidField;
    }

    public void setFifthBidField(String fifthBidField) {
        this.fifthBidField = fifthBidField;
    }

    // ---- what the CSJ platform tells of its ad besides: its query and its owner, for the report ----

    private String query;
    private String owner;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    // ---- what ActivityAdWrapper saw of a reward video's show page, for the report ----

    private boolean pinned;
    private boolean visible;
    private boolean sameSize;

    /** The show page was one that the ad's page rules matched (removeKey). */
    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /** The show page had been recorded before (addKeyPage). */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The ad's page had the size of the one before it (isSameSize). */
    public void setSameSize(boolean sameSize) {
        this.sameSize = sameSize;
    }
}
