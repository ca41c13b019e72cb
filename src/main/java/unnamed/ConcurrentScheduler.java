package unnamed;

/** A scheduler that runs its loads side by side; the waterfall treats it as a ParallelScheduler. */
public interface ConcurrentScheduler extends Scheduler {
}
