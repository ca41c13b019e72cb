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
            json.put(StringDecoder.decode(""), ccyStr)
        }
        if (ccyType.isNotEmpty()) {
            json.put(StringDecoder.decode(""), ccyType)
        }
        if (ccyCode.isNotEmpty()) {
            json.put(StringDecoder.decode(""), ccyCode)
        }
        if (from.isNotEmpty()) {
            json.put(StringDecoder.decode(""), from)
        }
        if (action.isNotEmpty()) {
            json.put(StringDecoder.decode(""), action)
        }
        if (extra.isNotEmpty()) {
            json.put(StringDecoder.decode(""), extra)
        }
        if (snum!=-1) {
            json.put(StringDecoder.decode(""), snum)
        }
        if (source.isNotEmpty()) {
            json.put(StringDecoder.decode(""), source)
        }
        if (sourcePage.isNotEmpty()) {
            json.put(StringDecoder.decode(""), sourcePage)
        }
        if (targetPage.isNotEmpty()) {
            json.put(StringDecoder.decode(""), targetPage)
        }
        if (targetModel.isNotEmpty()) {
            json.put(StringDecoder.decode(""), targetModel)
        }
        if (sid !=-1L) {
            json.put(StringDecoder.decode(""), sid)
        }
        if (cstr.isNotEmpty()) {
            json.put(StringDecoder.decode(""), cstr)
        }
        return json
    }


    fun track2(eventName: String, properties: JSONObject) {
        Tag.logAndToast(StringDecoder.decode("") + eventName + StringDecoder.decode("") + properties, StringDecoder.decode(""))
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }
}
