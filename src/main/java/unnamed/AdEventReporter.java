package unnamed;

/** Reports the framework's request records. */
public final class AdEventReporter {

    private AdEventReporter() {
    }

    public static void reportEvent(ArchiveRecord record) {
        AdEventDispatcher.reportSimpleEvent(record);
    }
}
