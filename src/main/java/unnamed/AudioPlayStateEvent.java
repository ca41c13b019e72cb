/*
 * Carries one playback-state change for a voice id as an int code, set once by the constructor.
 */
package unnamed;

/** EventBus 事件：音频播放状态（3 播放，4 暂停） */
public class AudioPlayStateEvent {
    private final String voiceId;
    private final int state;

    public AudioPlayStateEvent(String voiceId, int state) {
        this.voiceId = voiceId;
        this.state = state;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public int getState() {
        return state;
    }
}
