/*
 * Wraps one audio bean with the mutable list state shown for it. playing, downloading and progress
 * start as false, false and 0, and change only through the setters. getBean and getAudioBean
 * return the same bean, the latter for AudioPlayState.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean;

/**
 * 热门音频列表中的一项：音频及其播放、下载状态
 */
public class DesktopAudioItem implements AudioPlayState {
    private final DesktopAudioBean bean;
    private boolean playing;
    private boolean downloading;
    /**
     * The setters do no checks, so progress holds whatever value it is given.
     */
    private int progress;

    public DesktopAudioItem(DesktopAudioBean bean) {
        this.bean = bean;
    }

    public DesktopAudioBean getBean() {
        return bean;
    }

    @Override
    public DesktopAudioBean getAudioBean() {
        return bean;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
