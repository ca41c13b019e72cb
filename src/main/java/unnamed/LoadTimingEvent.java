/*
 * Plain mutable holder of a mode, a duration and a timestamp; every field is zero until its setter
 * runs.
 */
package unnamed;

/** 广告配置加载耗时记录 */
public class LoadTimingEvent {
    /**
     * An int code whose values this class does not define.
     */
    private int mode;
    private long duration;
    private long timestamp;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
