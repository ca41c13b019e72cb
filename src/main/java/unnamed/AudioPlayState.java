/*
 * Gives a desktop audio's bean with its playing flag, downloading flag and download progress.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean;

/**
 * 一条桌面音频的播放和下载状态
 */
public interface AudioPlayState {
    DesktopAudioBean getAudioBean();

    boolean isPlaying();

    boolean isDownloading();

    /** 下载进度，0-100 */
    int getProgress();
}
