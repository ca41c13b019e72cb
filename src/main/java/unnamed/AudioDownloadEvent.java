/*
 * Carries one download-progress update for one voice id; every field is final and set only by the
 * constructor, so each update is a new event object.
 */
package unnamed;

/** EventBus 事件：音频下载进度 */
public class AudioDownloadEvent {
    private final String voiceId;
    private final int progress;
    private final boolean finished;

    public AudioDownloadEvent(String voiceId, int progress, boolean finished) {
        this.voiceId = voiceId;
        this.progress = progress;
        this.finished = finished;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public int getProgress() {
        return progress;
    }

    /** 下载结束（完成或中止） */
    public boolean isFinished() {
        return finished;
    }
}
