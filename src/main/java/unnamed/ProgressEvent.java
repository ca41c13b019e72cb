/*
 * Adds no fields or behavior; passes the audio id, progress and abort flag straight to
 * AudioDownloadEvent.
 */
package unnamed;

/** 桌面音频设置页发出的下载进度，即 AudioDownloadEvent */
public class ProgressEvent extends AudioDownloadEvent {
    public ProgressEvent(String audioId, int progress, boolean abort) {
        super(audioId, progress, abort);
    }
}
