package unnamed;

/**
 * Holds a volatile sequence number.
 */
public class SequenceCounter {
    public SequenceCounter(long requestPlaceholder) {
        this.sequenceNumber = requestPlaceholder;
    }

    public volatile long sequenceNumber;
}
