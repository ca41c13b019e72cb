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

    /**
     * Hands an event to the analytics SDK; this layer sends nothing itself.
     */
    fun track(eventName: String, properties: JSONObject) = track2(eventName, properties)

    fun trackEvent(eventName: String, properties: JSONObject) = track2(eventName, properties)

    fun report(eventName: String, properties: JSONObject) = track2(eventName, properties)

    fun uploadEvent2(eventName: String, properties: JSONObject) = track2(eventName, properties)

    fun 自定义事件上报(eventName: String, properties: JSONObject) = track2(eventName, properties)

    /**
     * Builds event properties from the given values, keyed by parameter name; null and empty values are left out.
     */
    fun buildParams(
        paramValue1: Any? = null,
        paramValue2: Any? = null,
        paramValue3: Any? = null,
        paramValue4: Any? = null,
        paramValue5: Any? = null,
        paramValue6: Any? = null,
        paramValue7: Any? = null,
        paramValue8: Any? = null,
        action: Any? = null,
        content: Any? = null,
        actionType: Any? = null,
        execId: Any? = null,
        sceneInfo: Any? = null,
        activityInfo: Any? = null,
        categoryName: Any? = null,
        sex: Any? = null,
        state: Any? = null,
        materialId: Any? = null,
        themeName: Any? = null,
        contentId: Any? = null,
        eventModulePb: Any? = null,
        sceneDataPb: Any? = null,
        widgetType: Any? = null,
        widgetName: Any? = null,
        progress: Any? = null,
        detailText: Any? = null,
        title: Any? = null,
        name: Any? = null,
        id: Any? = null,
        source: Any? = null,
        widgetCode: Any? = null,
        tabName: Any? = null,
        unlockWay: Any? = null,
        strategy: Any? = null,
        entranceSource: Any? = null,
        sourcePage: Any? = null,
        wallpaperId: Any? = null
    ): JSONObject = jsonOf(
        "paramValue1" to paramValue1,
        "paramValue2" to paramValue2,
        "paramValue3" to paramValue3,
        "paramValue4" to paramValue4,
        "paramValue5" to paramValue5,
        "paramValue6" to paramValue6,
        "paramValue7" to paramValue7,
        "paramValue8" to paramValue8,
        "action" to action,
        "content" to content,
        "actionType" to actionType,
        "execId" to execId,
        "sceneInfo" to sceneInfo,
        "activityInfo" to activityInfo,
        "categoryName" to categoryName,
        "sex" to sex,
        "state" to state,
        "materialId" to materialId,
        "themeName" to themeName,
        "contentId" to contentId,
        "eventModulePb" to eventModulePb,
        "sceneDataPb" to sceneDataPb,
        "widgetType" to widgetType,
        "widgetName" to widgetName,
        "progress" to progress,
        "detailText" to detailText,
        "title" to title,
        "name" to name,
        "id" to id,
        "source" to source,
        "widgetCode" to widgetCode,
        "tabName" to tabName,
        "unlockWay" to unlockWay,
        "strategy" to strategy,
        "entranceSource" to entranceSource,
        "sourcePage" to sourcePage,
        "wallpaperId" to wallpaperId
    )

    fun buildEventParams(paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null) =
        buildParams(paramValue1, paramValue2, paramValue3, paramValue4)

    fun 自定义参数对象接口(paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null) =
        buildParams(paramValue1, paramValue2, paramValue3, paramValue4)

    fun buildEventData(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        action: Any? = null, videoId: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, action = action).put("videoId", videoId)

    fun createEventParams(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        contentId: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, contentId = contentId)

    fun buildEventJson(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        paramValue5: Any? = null, actionType: Any? = null, actionSource: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, paramValue5, actionType = actionType)
        .put("actionSource", actionSource)

    fun track2(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        clicktext: Any? = null, subtext2: Any? = null
    ) = jsonOf(
        "paramValue1" to paramValue1, "paramValue2" to paramValue2, "paramValue3" to paramValue3,
        "paramValue4" to paramValue4, "clicktext" to clicktext, "subtext2" to subtext2
    )

    fun widgetInfo(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        type: Any? = null, code: Any? = null, name: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, widgetType = type, widgetCode = code, widgetName = name)

    fun pipiBaseEvent(
        behavior: Any? = null, from: Any? = null, page: Any? = null, tabName: Any? = null,
        picType: Any? = null, picUrl: Any? = null
    ) = jsonOf(
        "behavior" to behavior, "from" to from, "page" to page, "tabName" to tabName,
        "picType" to picType, "picUrl" to picUrl
    )

    fun appWidgetJson(
        widgetId: Any? = null, action: Any? = null, widgetCode: Any? = null, maxNum: Any? = null, num: Any? = null,
        border: Any? = null, intervalTime: Any? = null, funcCode: Any? = null
    ) = jsonOf(
        "widgetId" to widgetId, "action" to action, "widgetCode" to widgetCode, "maxNum" to maxNum, "num" to num,
        "border" to border, "intervalTime" to intervalTime, "funcCode" to funcCode
    )

    fun bulidJson(
        keyEventName: Any? = null, keyWidgetDetail: Any? = null, keyWidgetSize: Any? = null, keyWidgetId: Any? = null,
        keyLocation: Any? = null, keyWidgetName: Any? = null, keyWidgetOperate: Any? = null,
        keySavingTrigger: Any? = null, keyWidgetCode: Any? = null
    ) = jsonOf(
        "keyEventName" to keyEventName, "keyWidgetDetail" to keyWidgetDetail, "keyWidgetSize" to keyWidgetSize,
        "keyWidgetId" to keyWidgetId, "keyLocation" to keyLocation, "keyWidgetName" to keyWidgetName,
        "keyWidgetOperate" to keyWidgetOperate, "keySavingTrigger" to keySavingTrigger, "keyWidgetCode" to keyWidgetCode
    )

    private fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject {
        val json = JSONObject()
        for ((key, value) in pairs) {
            if (value != null && value != "") {
                json.put(key, value)
            }
        }
        return json
    }
}
