/*
 * Requests the voice list on each loadVoices call and hands the outcome to the attached view. On
 * success the DATA field is parsed with Gson into a list DTO; on failure the CODE field is passed
 * on. release drops the view, so callbacks that arrive later reach nobody.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioListDto
import org.json.JSONObject

/** Loads the desktop-audio widget's voice list from the widget server for its settings view. */
class AudioPresenter {

    private var view: AudioVoiceView? = null

    fun attachView(view: AudioVoiceView) {
        this.view = view
    }

    fun release() {
        view = null
    }

    fun loadVoices() {
        val params = JSONObject()
        params.put(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        PageActionSender().sendJsonDefault(params, object : AbCallback.JsonCallback {
            override fun onSuccess(json: JSONObject?) {
                val data = json?.optString(AbCallback.DATA)
                // A null response, an unparsable DATA field or a null voice list all end in
                // onVoicesLoaded with an empty list rather than onLoadFailed.
                val dto = try {
                    data?.let { GsonUtils.fromJson(it, DesktopAudioListDto::class.java) }
                } catch (e: Exception) {
                    null
                }
                view?.onVoicesLoaded(ArrayList(dto?.voiceList ?: emptyList()))
            }

            override fun onFail(json: JSONObject?) {
                view?.onLoadFailed(json?.optInt(AbCallback.CODE, -1) ?: -1)
            }
        })
    }
}
