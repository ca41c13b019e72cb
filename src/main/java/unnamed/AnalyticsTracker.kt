package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

object AnalyticsTracker {

    /**
     * Builds event properties, leaving out empty strings and -1 numbers.
     */
    fun buildJson(ccyStr: String = "",
                  ccyType: String = "",
                  ccyCode: String = "",
                  from: String = "",
                  action: String = "",
                  extra: String = "",
                  snum: Int = -1,
                  source: String = "",
                  sourcePage: String = "",
                  targetPage: String = "",
                  targetModel: String = "",
                  sid : Long = -1,
                  cstr :String =""):JSONObject{
        val json = JSONObject()
        if (ccyStr.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), ccyStr)
        }
        if (ccyType.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), ccyType)
        }
        if (ccyCode.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), ccyCode)
        }
        if (from.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), from)
        }
        if (action.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), action)
        }
        if (extra.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), extra)
        }
        if (snum!=-1) {
            json.put(CipherStrings.decodeText(""), snum)
        }
        if (source.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), source)
        }
        if (sourcePage.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), sourcePage)
        }
        if (targetPage.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), targetPage)
        }
        if (targetModel.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), targetModel)
        }
        if (sid !=-1L) {
            json.put(CipherStrings.decodeText(""), sid)
        }
        if (cstr.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), cstr)
        }
        return json
    }


    fun track2(eventName: String, properties: JSONObject) {
        Tag.logAndToast(CipherStrings.decodeText("") + eventName + CipherStrings.decodeText("") + properties, CipherStrings.decodeText(""))
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }
}
