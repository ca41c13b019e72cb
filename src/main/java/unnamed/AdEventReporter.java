/*
 * Static entry points that report the framework's request records, ad-source events, errors and
 * user ids. Each one forwards to a matching AdEventDispatcher method. A few also fill in or build
 * the record first.
 */
package unnamed;

/** Reports the framework's request records. */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportEvent(ArchiveRecord record) {
        // Unlike reportCount, this passes a null record straight on.
        AdEventDispatcher.reportSimpleEvent(record);
    }

    /** How many ads of the record were used from a pool. */
    public static void reportCount(ArchiveRecord record, int count) {
        // A null record is dropped without any report.
        if (record != null) {
            AdEventDispatcher.reportInt(record, count);
        }
    }

    /** One event of an ad source, by its id. */
    public static void reportAdEvent(String adId, int eventCode) {
        AdEventDispatcher.reportEvent(adId, eventCode);
    }

    public static void reportEvent(String adId, int eventCode) {
        // An alias of reportAdEvent.
        reportAdEvent(adId, eventCode);
    }

    public static void reportError(int code, String message) {
        AdEventDispatcher.reportCode(code, message);
    }

    /** The load of an ad source failed. */
    public static void reportLoadFailure(AdSourceConfig source, AdConfigInfo position, int code, String message) {
        // A fresh record is built. The source id goes in as the position id and the source key as
        // the price. With a null source, the record is sent with neither set.
        ArchiveRecord record = new ArchiveRecord();
        if (source != null) {
            record.setPositionId(source.getSourceId());
            record.setPrice(source.getSourceKey());
        }
        AdEventDispatcher.reportFull(record, position, code, message);
    }

    public static void reportSource(String sourceId, String message) {
        AdEventDispatcher.reportPair(sourceId, message);
    }

    /** A pooled ad was taken by a position: the record, the position, the pool type, the ad and its category. */
    public static void report(ArchiveRecord record, String positionKey, int poolType, String adKey, String category) {
        // A null record sends nothing.
        if (record == null) {
            return;
        }
        // Writes the values into the caller's own record, so they stay set after the report. The
        // pool type is stored as the log type and also passed separately.
        record.setPositionKey(positionKey);
        record.setLogType(poolType);
        record.setNote(category);
        record.setKey(adKey);
        AdEventDispatcher.reportWithType(record, poolType);
    }

    /** The user's ids, once they are known: account, user, session and device. */
    public static void reportEvent(String accountId, String userId, String sessionId, String deviceId) {
        AdEventDispatcher.reportFour(accountId, userId, sessionId, deviceId);
    }
}
