/*
 * Turns each reporting step into the matching dispatcher call: a request goes to reportConfig, a
 * load to reportConfigFull, a close to reportConfigAll, and a failed step with its code and
 * message to reportCodeMessage.
 */
package unnamed;

/** The position controller's reports of a request, its load and its close, and a loader's failed step. */
public final class AdStatReporter {

    private AdStatReporter() {
    }

    public static void reportRequest(AdConfigInfo info) {
        AdEventDispatcher.reportConfig(info);
    }

    public static void reportLoad(AdConfigInfo info) {
        AdEventDispatcher.reportConfigFull(info);
    }

    public static void reportClose(AdConfigInfo info) {
        AdEventDispatcher.reportConfigAll(info);
    }

    public static void reportError(ArchiveRecord record, int code, String message) {
        AdEventDispatcher.reportCodeMessage(record, code, message);
    }
}
