/*
 * Measures seconds elapsed since construction or the last reset, using the nanosecond clock.
 */
package unnamed;

public class ElapsedTimer {

    private long startTime;

    public ElapsedTimer() {
        reset();
    }

    public void reset() {
        startTime = System.nanoTime();
    }

    public float getElapsedSeconds() {
        return (System.nanoTime() - startTime) / 1000L * 1.0f / 1000000.0f;
    }

}
