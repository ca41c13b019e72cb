/*
 * Turns event properties into org.json JSONObjects and hands named events to SensorsDataAPI. A
 * caller first builds properties with one of the builders, then passes them with an event name to
 * track or one of its aliases. Each alias ends in track2(eventName, properties), which logs the
 * pair through Tag and then calls SensorsDataAPI.sharedInstance().track. The String-typed
 * buildJson skips empty strings and a -1 sentinel for its two numbers, and takes its keys from
 * CipherStrings.decodeText. Every other builder goes through jsonOf, which keys each value by a
 * literal string and drops null or empty-string values. The object holds no state between calls,
 * so builders and trackers can be called in any order.
 */
package unnamed

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * A Kotlin object with no fields, so every caller shares the one instance and nothing here carries
 * data from one event to the next.
 */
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
        // A new JSONObject on each call, so a caller can add more keys to the result without
        // touching any other event's properties.
        val json = JSONObject()
        // isNotEmpty lets whitespace through: ccyStr = " " is stored, and only "" is skipped.
        if (ccyStr.isNotEmpty()) {
            // The key is produced by CipherStrings.decodeText, not written as a literal, so
            // renaming the parameter leaves the JSON key as it is.
            json.put(CipherStrings.decodeText(""), ccyStr)
        }
        // Each check stands alone, so any mix of parameters can be set and no property depends on
        // another.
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
        // An Int cannot be empty, so -1 serves as the not-given marker: snum = 0 is stored and
        // only the default -1 is left out.
        if (snum!=-1) {
            // Stored as a JSON number, not as text.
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
        // sid is a Long, so it is compared with -1L and sid = -1L is dropped. In the Any?
        // buildJson overloads a -1 sid passes jsonOf's filter and is stored.
        if (sid !=-1L) {
            json.put(CipherStrings.decodeText(""), sid)
        }
        // cstr follows the same empty-string rule as the other String parameters.
        if (cstr.isNotEmpty()) {
            json.put(CipherStrings.decodeText(""), cstr)
        }
        // Unset parameters produce no key at all, so a call with only default arguments returns an
        // empty object {}.
        return json
    }


    /**
     * The single sink for the event-sending aliases below. Logging runs before tracking, so if
     * Tag.logAndToast throws, the event never reaches SensorsDataAPI.
     */
    fun track2(eventName: String, properties: JSONObject) {
        // Concatenating properties calls JSONObject.toString, so the logged text is the compact
        // JSON as it stands at this moment. The third argument is another decoded string, passed
        // on unchanged.
        Tag.logAndToast(CipherStrings.decodeText("") + eventName + CipherStrings.decodeText("") + properties, CipherStrings.decodeText(""))
        // sharedInstance() is fetched on every call rather than cached, so the event goes to
        // whatever instance the SDK holds at that moment.
        SensorsDataAPI.sharedInstance().track(eventName, properties)
    }

    /**
     * Hands an event to the analytics SDK; this layer sends nothing itself.
     */
    fun track(eventName: String, properties: JSONObject) = track2(eventName, properties)

    /**
     * Behaves exactly like track. track, trackEvent, report, uploadEvent2 and the function below
     * all route to track2, so a change to track2 changes them all.
     */
    fun trackEvent(eventName: String, properties: JSONObject) = track2(eventName, properties)

    /**
     * Same pass-through as track; it adds no properties of its own.
     */
    fun report(eventName: String, properties: JSONObject) = track2(eventName, properties)

    /**
     * Another pass-through to track2, with no batching or retry of its own beyond what
     * SensorsDataAPI.track does.
     */
    fun uploadEvent2(eventName: String, properties: JSONObject) = track2(eventName, properties)

    /**
     * Pass-through to track2 like the other aliases; it takes the same (eventName, properties)
     * pair.
     */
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

    /**
     * Fills only the first four positional slots of buildParams, so the result holds at most the
     * keys paramValue1 to paramValue4. For example, buildEventParams("a", null, "", 3) gives
     * {paramValue1:"a", paramValue4:3}.
     */
    fun buildEventParams(paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null) =
        buildParams(paramValue1, paramValue2, paramValue3, paramValue4)

    /**
     * Same four-slot forwarding as buildEventParams, so the same arguments give the same keys.
     */
    fun 自定义参数对象接口(paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null) =
        buildParams(paramValue1, paramValue2, paramValue3, paramValue4)

    /**
     * videoId is added with JSONObject.put after jsonOf has run, so it escapes jsonOf's
     * empty-string filter. videoId = "" stores "videoId":"", while a null videoId leaves the key
     * out, as org.json's put does for null.
     */
    fun buildEventData(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        action: Any? = null, videoId: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, action = action).put("videoId", videoId)

    /**
     * contentId is passed by name because it sits far down buildParams' parameter list; passed by
     * position it would land in paramValue5.
     */
    fun createEventParams(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        contentId: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, contentId = contentId)

    /**
     * actionType goes through buildParams' filter, but actionSource is put directly afterwards. An
     * empty actionSource is therefore still stored as "actionSource":"", and a null one adds no
     * key.
     */
    fun buildEventJson(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        paramValue5: Any? = null, actionType: Any? = null, actionSource: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, paramValue5, actionType = actionType)
        .put("actionSource", actionSource)

    /**
     * An overload of track2 by parameter list that only builds properties and sends nothing. A
     * call with a String and a JSONObject picks the sending track2, because its parameter types
     * are more specific than Any? and it needs no default arguments.
     */
    fun track2(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        clicktext: Any? = null, subtext2: Any? = null
    ) = jsonOf(
        "paramValue1" to paramValue1, "paramValue2" to paramValue2, "paramValue3" to paramValue3,
        "paramValue4" to paramValue4, "clicktext" to clicktext, "subtext2" to subtext2
    )

    /**
     * Maps the short parameters onto buildParams' widget keys: type becomes widgetType, code
     * becomes widgetCode and name becomes widgetName. name never reaches buildParams' own name
     * key.
     */
    fun widgetInfo(
        paramValue1: Any? = null, paramValue2: Any? = null, paramValue3: Any? = null, paramValue4: Any? = null,
        type: Any? = null, code: Any? = null, name: Any? = null
    ) = buildParams(paramValue1, paramValue2, paramValue3, paramValue4, widgetType = type, widgetCode = code, widgetName = name)

    /**
     * Builds directly with jsonOf rather than buildParams, so its keys (behavior, from, page,
     * tabName, picType, picUrl) are set here and nowhere else.
     */
    fun pipiBaseEvent(
        behavior: Any? = null, from: Any? = null, page: Any? = null, tabName: Any? = null,
        picType: Any? = null, picUrl: Any? = null
    ) = jsonOf(
        "behavior" to behavior, "from" to from, "page" to page, "tabName" to tabName,
        "picType" to picType, "picUrl" to picUrl
    )

    /**
     * Same direct jsonOf pattern for widget values. Numbers such as maxNum = 0 or num = -1 are
     * kept, because only null and "" are dropped.
     */
    fun appWidgetJson(
        widgetId: Any? = null, action: Any? = null, widgetCode: Any? = null, maxNum: Any? = null, num: Any? = null,
        border: Any? = null, intervalTime: Any? = null, funcCode: Any? = null
    ) = jsonOf(
        "widgetId" to widgetId, "action" to action, "widgetCode" to widgetCode, "maxNum" to maxNum, "num" to num,
        "border" to border, "intervalTime" to intervalTime, "funcCode" to funcCode
    )

    /**
     * The key strings keep the parameters' key prefix as written; for example, keyWidgetId = 7
     * yields {"keyWidgetId":7}.
     */
    fun bulidJson(
        keyEventName: Any? = null, keyWidgetDetail: Any? = null, keyWidgetSize: Any? = null, keyWidgetId: Any? = null,
        keyLocation: Any? = null, keyWidgetName: Any? = null, keyWidgetOperate: Any? = null,
        keySavingTrigger: Any? = null, keyWidgetCode: Any? = null
    ) = jsonOf(
        "keyEventName" to keyEventName, "keyWidgetDetail" to keyWidgetDetail, "keyWidgetSize" to keyWidgetSize,
        "keyWidgetId" to keyWidgetId, "keyLocation" to keyLocation, "keyWidgetName" to keyWidgetName,
        "keyWidgetOperate" to keyWidgetOperate, "keySavingTrigger" to keySavingTrigger, "keyWidgetCode" to keyWidgetCode
    )

    /**
     * buildJson for the calls that name other properties; values keyed by parameter name, null and empty ones left out.
     */
    fun buildJson(
        ccyStr: Any? = null, ccyType: Any? = null, ccyCode: Any? = null, from: Any? = null, action: Any? = null,
        extra: Any? = null, snum: Any? = null, source: Any? = null, sourcePage: Any? = null, targetPage: Any? = null,
        targetModel: Any? = null, sid: Any? = null, cstr: Any? = null, EVENT_ID: Any? = null, MODULE_ID: Any? = null,
        ACTION_ID: Any? = null, SOURCE_TAG: Any? = null, PAGE_ID: Any? = null, WALLPAPER_ID: Any? = null, page_id: Any? = null,
        page_name: Any? = null, object_type: Any? = null, object_id: Any? = null, object_name: Any? = null, eventInvokeState: Any? = null,
        eventPopupType: Any? = null, eventFrom: Any? = null, eventInvokeFrom: Any? = null, eventTime: Any? = null, event_name: Any? = null,
        control_class: Any? = null, event_action: Any? = null, event_source: Any? = null, curPage: Any? = null, curModule: Any? = null,
        ext2: Any? = null, modulePlaceId: Any? = null, mallInternalMainTitle: Any? = null, mallInternalMainSubTitle: Any? = null, mallInternalSubTitle: Any? = null,
        soundName: Any? = null, eventPageDetail: Any? = null, widgetJson: Any? = null, sourceWidgetJson: Any? = null, taskStatus: Any? = null,
        pageId: Any? = null, duration: Any? = null, typeTag: Any? = null, eventSecondName: Any? = null, wallpaperId: Any? = null,
        interactionType: Any? = null, function: Any? = null, ext: Any? = null, value1: Any? = null, materialId: Any? = null,
        screenName: Any? = null
    ): JSONObject = jsonOf(
        "ccyStr" to ccyStr, "ccyType" to ccyType, "ccyCode" to ccyCode, "from" to from, "action" to action,
        "extra" to extra, "snum" to snum, "source" to source, "sourcePage" to sourcePage, "targetPage" to targetPage,
        "targetModel" to targetModel, "sid" to sid, "cstr" to cstr, "EVENT_ID" to EVENT_ID, "MODULE_ID" to MODULE_ID,
        "ACTION_ID" to ACTION_ID, "SOURCE_TAG" to SOURCE_TAG, "PAGE_ID" to PAGE_ID, "WALLPAPER_ID" to WALLPAPER_ID, "page_id" to page_id,
        "page_name" to page_name, "object_type" to object_type, "object_id" to object_id, "object_name" to object_name, "eventInvokeState" to eventInvokeState,
        "eventPopupType" to eventPopupType, "eventFrom" to eventFrom, "eventInvokeFrom" to eventInvokeFrom, "eventTime" to eventTime, "event_name" to event_name,
        "control_class" to control_class, "event_action" to event_action, "event_source" to event_source, "curPage" to curPage, "curModule" to curModule,
        "ext2" to ext2, "modulePlaceId" to modulePlaceId, "mallInternalMainTitle" to mallInternalMainTitle, "mallInternalMainSubTitle" to mallInternalMainSubTitle, "mallInternalSubTitle" to mallInternalSubTitle,
        "soundName" to soundName, "eventPageDetail" to eventPageDetail, "widgetJson" to widgetJson, "sourceWidgetJson" to sourceWidgetJson, "taskStatus" to taskStatus,
        "pageId" to pageId, "duration" to duration, "typeTag" to typeTag, "eventSecondName" to eventSecondName, "wallpaperId" to wallpaperId,
        "interactionType" to interactionType, "function" to function, "ext" to ext, "value1" to value1, "materialId" to materialId,
        "screenName" to screenName
    )

    /**
     * buildJson for the page / widget / pay events; values keyed by parameter name, null and empty ones left out.
     */
    fun buildJson(
        ccyStr: Any? = null, ccyType: Any? = null, ccyCode: Any? = null, from: Any? = null, action: Any? = null,
        extra: Any? = null, snum: Any? = null, source: Any? = null, sourcePage: Any? = null, targetPage: Any? = null,
        targetModel: Any? = null, sid: Any? = null, cstr: Any? = null, fromPage: Any? = null, actionName: Any? = null,
        scene: Any? = null, objectState: Any? = null, pageTag: Any? = null, fromInfo: Any? = null, orderId: Any? = null,
        beanType: Any? = null, actionType: Any? = null, execId: Any? = null, pageEvent: Any? = null, sourceType: Any? = null,
        targetType: Any? = null, contentType: Any? = null, contentId: Any? = null, payMode: Any? = null, goodsName: Any? = null,
        payScene: Any? = null, subClassName: Any? = null, categoryName: Any? = null, wallPaperId: Any? = null, isVip: Any? = null,
        content: Any? = null, type: Any? = null, category: Any? = null, info: Any? = null, click_value: Any? = null,
        value: Any? = null, extJson: Any? = null, page_tag: Any? = null, content_id: Any? = null, sex: Any? = null,
        state: Any? = null, widgetCode: Any? = null, activityEnter: Any? = null, configId: Any? = null, typeStr: Any? = null,
        sourceId: Any? = null, videoId: Any? = null, _id: Any? = null, resource_id: Any? = null, _duration: Any? = null,
        origin: Any? = null, event_type: Any? = null, status: Any? = null, eventName: Any? = null, pageName: Any? = null,
        buttonName: Any? = null, elementName: Any? = null, para1: Any? = null, operateId: Any? = null, referer: Any? = null, contentName: Any? = null,
        tabName: Any? = null, eventPage: Any? = null, deserveClicks: Any? = null, enterFullscreenVIP: Any? = null, closeEnterMainPage: Any? = null,
        pageClickEvent: Any? = null, buyProduct: Any? = null, payType: Any? = null, ifTrueRight: Any? = null, moduleName: Any? = null,
        buttonContent: Any? = null, groupID: Any? = null, scheduleTotal: Any? = null, scheduleRatio: Any? = null, dataModel: Any? = null,
        dialogType: Any? = null, clickAction: Any? = null, ispType: Any? = null, productType: Any? = null, productId: Any? = null,
        obj: Any? = null, key: Any? = null, actionChannel: Any? = null, pageAction: Any? = null, scrollDirection: Any? = null,
        mActivityHelper: Any? = null, customAction: Any? = null, page: Any? = null, module: Any? = null, pageType: Any? = null,
        clickType: Any? = null, clickResult: Any? = null, pageClassName: Any? = null, themeId: Any? = null, activityInfo: Any? = null,
        strategy: Any? = null, wallpaperName: Any? = null, name: Any? = null, inter: Any? = null, objectType: Any? = null,
        objectId: Any? = null, forPosition: Any? = null, eventType: Any? = null, patternType: Any? = null, wallpaperType: Any? = null,
        tag: Any? = null, tabTaskName: Any? = null, itemId: Any? = null, page_status: Any? = null, page_zone: Any? = null,
        tab_source: Any? = null, title: Any? = null, scene00: Any? = null, enterName: Any? = null, enterSign: Any? = null,
        exitName: Any? = null, exitSign: Any? = null, outSign: Any? = null, sign: Any? = null, extraValue: Any? = null,
        extraKey: Any? = null, widgetType: Any? = null, widgetName: Any? = null, actionValue: Any? = null, target: Any? = null,
        labelValue: Any? = null, enterFrom: Any? = null, numString: Any? = null, chooseNumString: Any? = null, borderStyle: Any? = null,
        act: Any? = null, modifyName: Any? = null, bgColor: Any? = null, pageTitle: Any? = null, customSource: Any? = null,
        customPosition: Any? = null, customWidgetSize: Any? = null, menuName: Any? = null, customWidgetCategory: Any? = null, customWidgetPage: Any? = null,
        customResourceCode: Any? = null, model: Any? = null, selectStyleName: Any? = null, cycleType: Any? = null, cycleStatus: Any? = null,
        wiredgName: Any? = null, trackInfo: Any? = null, locationSource: Any? = null, widgetStyle: Any? = null, maxNum: Any? = null,
        imgNum: Any? = null, borderId: Any? = null, imageSource: Any? = null, widgetId: Any? = null, widgetMode: Any? = null,
        homePage: Any? = null, widget_names: Any? = null, enter_app: Any? = null, set_app: Any? = null, iconCorner: Any? = null,
        curNum: Any? = null, moveTime: Any? = null, pos2: Any? = null, vipText: Any? = null, fromSource: Any? = null,
        actionState: Any? = null, sku: Any? = null, element: Any? = null, event: Any? = null, pageSubTitle: Any? = null,
        btnEvent: Any? = null, adsName: Any? = null, detailsName: Any? = null, code: Any? = null, component: Any? = null,
        des: Any? = null, nextName: Any? = null, pageInfo: Any? = null, expressId: Any? = null
    ): JSONObject = jsonOf(
        "ccyStr" to ccyStr, "ccyType" to ccyType, "ccyCode" to ccyCode, "from" to from, "action" to action,
        "extra" to extra, "snum" to snum, "source" to source, "sourcePage" to sourcePage, "targetPage" to targetPage,
        "targetModel" to targetModel, "sid" to sid, "cstr" to cstr, "fromPage" to fromPage, "actionName" to actionName,
        "scene" to scene, "objectState" to objectState, "pageTag" to pageTag, "fromInfo" to fromInfo, "orderId" to orderId,
        "beanType" to beanType, "actionType" to actionType, "execId" to execId, "pageEvent" to pageEvent, "sourceType" to sourceType,
        "targetType" to targetType, "contentType" to contentType, "contentId" to contentId, "payMode" to payMode, "goodsName" to goodsName,
        "payScene" to payScene, "subClassName" to subClassName, "categoryName" to categoryName, "wallPaperId" to wallPaperId, "isVip" to isVip,
        "content" to content, "type" to type, "category" to category, "info" to info, "click_value" to click_value,
        "value" to value, "extJson" to extJson, "page_tag" to page_tag, "content_id" to content_id, "sex" to sex,
        "state" to state, "widgetCode" to widgetCode, "activityEnter" to activityEnter, "configId" to configId, "typeStr" to typeStr,
        "sourceId" to sourceId, "videoId" to videoId, "_id" to _id, "resource_id" to resource_id, "_duration" to _duration,
        "origin" to origin, "event_type" to event_type, "status" to status, "eventName" to eventName, "pageName" to pageName,
        "buttonName" to buttonName, "elementName" to elementName, "para1" to para1, "operateId" to operateId, "referer" to referer, "contentName" to contentName,
        "tabName" to tabName, "eventPage" to eventPage, "deserveClicks" to deserveClicks, "enterFullscreenVIP" to enterFullscreenVIP, "closeEnterMainPage" to closeEnterMainPage,
        "pageClickEvent" to pageClickEvent, "buyProduct" to buyProduct, "payType" to payType, "ifTrueRight" to ifTrueRight, "moduleName" to moduleName,
        "buttonContent" to buttonContent, "groupID" to groupID, "scheduleTotal" to scheduleTotal, "scheduleRatio" to scheduleRatio, "dataModel" to dataModel,
        "dialogType" to dialogType, "clickAction" to clickAction, "ispType" to ispType, "productType" to productType, "productId" to productId,
        "obj" to obj, "key" to key, "actionChannel" to actionChannel, "pageAction" to pageAction, "scrollDirection" to scrollDirection,
        "mActivityHelper" to mActivityHelper, "customAction" to customAction, "page" to page, "module" to module, "pageType" to pageType,
        "clickType" to clickType, "clickResult" to clickResult, "pageClassName" to pageClassName, "themeId" to themeId, "activityInfo" to activityInfo,
        "strategy" to strategy, "wallpaperName" to wallpaperName, "name" to name, "inter" to inter, "objectType" to objectType,
        "objectId" to objectId, "forPosition" to forPosition, "eventType" to eventType, "patternType" to patternType, "wallpaperType" to wallpaperType,
        "tag" to tag, "tabTaskName" to tabTaskName, "itemId" to itemId, "page_status" to page_status, "page_zone" to page_zone,
        "tab_source" to tab_source, "title" to title, "scene00" to scene00, "enterName" to enterName, "enterSign" to enterSign,
        "exitName" to exitName, "exitSign" to exitSign, "outSign" to outSign, "sign" to sign, "extraValue" to extraValue,
        "extraKey" to extraKey, "widgetType" to widgetType, "widgetName" to widgetName, "actionValue" to actionValue, "target" to target,
        "labelValue" to labelValue, "enterFrom" to enterFrom, "numString" to numString, "chooseNumString" to chooseNumString, "borderStyle" to borderStyle,
        "act" to act, "modifyName" to modifyName, "bgColor" to bgColor, "pageTitle" to pageTitle, "customSource" to customSource,
        "customPosition" to customPosition, "customWidgetSize" to customWidgetSize, "menuName" to menuName, "customWidgetCategory" to customWidgetCategory, "customWidgetPage" to customWidgetPage,
        "customResourceCode" to customResourceCode, "model" to model, "selectStyleName" to selectStyleName, "cycleType" to cycleType, "cycleStatus" to cycleStatus,
        "wiredgName" to wiredgName, "trackInfo" to trackInfo, "locationSource" to locationSource, "widgetStyle" to widgetStyle, "maxNum" to maxNum,
        "imgNum" to imgNum, "borderId" to borderId, "imageSource" to imageSource, "widgetId" to widgetId, "widgetMode" to widgetMode,
        "homePage" to homePage, "widget_names" to widget_names, "enter_app" to enter_app, "set_app" to set_app, "iconCorner" to iconCorner,
        "curNum" to curNum, "moveTime" to moveTime, "pos2" to pos2, "vipText" to vipText, "fromSource" to fromSource,
        "actionState" to actionState, "sku" to sku, "element" to element, "event" to event, "pageSubTitle" to pageSubTitle,
        "btnEvent" to btnEvent, "adsName" to adsName, "detailsName" to detailsName, "code" to code, "component" to component,
        "des" to des, "nextName" to nextName, "pageInfo" to pageInfo, "expressId" to expressId
    )

    /**
     * Shared filter behind every Any?-typed builder. It puts each surviving value under its key
     * string. A value is dropped only when it is null or equals "". Since != calls equals,
     * non-String values such as 0, -1, false or an empty list are always kept.
     */
    private fun jsonOf(vararg pairs: Pair<String, Any?>): JSONObject {
        // A new object per call; callers such as buildEventData and buildEventJson chain more put
        // calls onto it.
        val json = JSONObject()
        // Pairs are handled left to right, so if one key string appears twice, the later value
        // replaces the earlier one.
        for ((key, value) in pairs) {
            // Compared by equals, not by identity, so any String with no characters is dropped,
            // while a blank " " is kept.
            if (value != null && value != "") {
                // org.json's put(String, Object) throws JSONException for a Double NaN or
                // infinity, and that exception leaves the builder and reaches its caller.
                json.put(key, value)
            }
        }
        // When every value has been filtered out, the result is an empty object, not null.
        return json
    }
}
