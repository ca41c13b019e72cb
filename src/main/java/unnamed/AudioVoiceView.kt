/*
 * Receives a new, possibly empty, voice list on success, or the failure's code (-1 when absent).
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean

/** What [AudioPresenter] tells the desktop-audio settings: the voices from the server, or the failure. */
interface AudioVoiceView {
    fun onVoicesLoaded(voices: ArrayList<DesktopAudioBean>)
    fun onLoadFailed(code: Int)
}
