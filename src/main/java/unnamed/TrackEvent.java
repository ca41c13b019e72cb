/*
 * Adds no state or behaviour to AudioPlayStateEvent.
 */
package unnamed;

/** 桌面音频设置页发出的播放状态，即 AudioPlayStateEvent */
public class TrackEvent extends AudioPlayStateEvent {
    public TrackEvent(String audioId, int trackType) {
        super(audioId, trackType);
    }
}
