package unnamed;

/** A scheduler whose sources load at once and bid against each other (AdBiddingController), not one after another. */
public interface ParallelScheduler extends Scheduler {
}
