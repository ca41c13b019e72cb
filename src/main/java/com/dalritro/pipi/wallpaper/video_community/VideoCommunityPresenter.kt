/*
 * Fetches the video community list and per-config details from the server, then opens the preview
 * or detail screen that matches a config's sourceType. jumpByConfig switches on sourceType. Most
 * branches call requestConfigDetail, which goes through sendRequest; parseFirstItem then turns the
 * response into one bean, which is wrapped as a single-item source at position 0 and handed to the
 * screen. Two branches open a screen at once with no request, and the last branch uses
 * requestDetailById and passes the whole parsed list. The object holds no state, so every call
 * builds its own request JSON and PageActionSender.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import unnamed.DetailListSource
import unnamed.PageActionSender
import unnamed.StatLogger
import unnamed.WidgetRouter

/**
 * 根据视频配置跳转到对应页面的Presenter
 */
object VideoCommunityPresenter {

    /**
     * The callback runs only when the request succeeds with a non-null response. On failure the
     * statistics are flushed and nothing else happens, so jumpByConfig branches open no screen and
     * the caller gets no signal.
     */
    private fun sendRequest(json: JSONObject, callback: (JSONObject) -> Unit) {
        StatLogger.logEvent()
        PageActionSender().sendJson(json, object : AbCallback.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                // Both outcomes flush, so each logEvent made before sending is followed by exactly
                // one flush, whichever way the request ends.
                StatLogger.flush()
            }

            override fun onSuccess(response: JSONObject?) {
                StatLogger.flush()
                response?.let { callback(it) }
            }
        })
    }

    /**
     * Reads the string under the decoded key and parses it as a JSON array of T. Being inline with
     * a reified T lets T::class.java build the list type at runtime. Any exception, including
     * index 0 on an empty list, returns null, and every caller then skips navigation.
     */
    inline fun <reified T> parseFirstItem(json: JSONObject): T? {
        return try {
            val dataStr = json.optString(CipherStrings.decodeText(""))
            val list: ArrayList<T> = GsonUtils.fromJson(dataStr, GsonUtils.getListType(T::class.java))
            list[0]
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 视频社区-获取视频社区列表配置
     */
    fun loadVideoList(page: Int, pageSize: Int, callback: (ArrayList<VideoCommunityBean>?) -> Unit) {
        // This uses sendJsonList directly rather than sendRequest, so no StatLogger calls wrap it.
        // The request body carries page and pageSize under two decoded keys.
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), page)
        json.put(CipherStrings.decodeText(""), pageSize)
        PageActionSender().sendJsonList(json, object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                // A null response and a failure both produce callback(null), so callers cannot
                // tell an empty reply from a failed request. Unlike parseFirstItem, no try/catch
                // wraps the parse here.
                callback(response?.let {
                    val dataStr = it.optString(CipherStrings.decodeText(""))
                    val dataList: ArrayList<VideoCommunityBean> =
                        GsonUtils.fromJson(dataStr, GsonUtils.getListType(VideoCommunityBean::class.java))
                    dataList
                })
            }

            override fun onFailure(response: JSONObject?) {
                callback(null)
            }
        })
    }

    /**
     * 视频社区-通过配置id获取详情资料
     */
    fun requestConfigDetail(configId: String, sourceType: String, callback: (JSONObject) -> Unit) {
        // This builds the same two-field body as requestDetailById, but the first value is the
        // config id rather than the item id.
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), configId)
        json.put(CipherStrings.decodeText(""), sourceType)
        sendRequest(json, callback)
    }

    /**
     * 视频社区-通过id+sourceType获取详情资料
     */
    fun requestDetailById(id: String, sourceType: String, callback: (JSONObject) -> Unit) {
        val json = JSONObject()
        json.put(CipherStrings.decodeText(""), id)
        json.put(CipherStrings.decodeText(""), sourceType)
        sendRequest(json, callback)
    }

    /**
     * 点击视频社区跳转模块详情数据
     */
    fun jumpByConfig(context: Context, bean: VideoConfigBean) {
        // Each branch compares bean.sourceType with a decoded constant. If no branch matches, the
        // when does nothing and no request is sent.
        when (bean.sourceType) {
            CipherStrings.decodeText("") -> {
                // The single parsed wallpaper becomes a one-element DetailListSource starting at
                // index 0. type 0 here is the only difference from the next branch, which passes
                // type 1.
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<WallPaperBean>(json)?.let { data ->
                        DetailPresenter.start(
                            context,
                            DetailListSource(listOf(data), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            type = 0
                        )
                    }
                }
            }
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<WallPaperBean>(json)?.let { data ->
                        DetailPresenter.start(
                            context,
                            DetailListSource(listOf(data), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            type = 1
                        )
                    }
                }
            }
            // A gravity item is not started directly. It is placed in a GravityBeanList holding
            // one entry with position 0, the container that GravityPreviewActivity.start takes.
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<GravityBean>(json)?.let { data ->
                        val gravityRes = GravityBeanList().also {
                            it.listData = listOf(data)
                            it.position = 0
                        }
                        GravityPreviewActivity.start(context, gravityRes, PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<MagicBean>(json)?.let { data ->
                        MagicPreviewActicity.startActivity(context, data, from = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            // The landing branch follows the same pattern as gravity: a LandingBeanList with one
            // entry at position 0.
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<LandingBean>(json)?.let { data ->
                        val landingRes = LandingBeanList().also {
                            it.listData = listOf(data)
                            it.position = 0
                        }
                        LandingPreviewActivity.launch(context, landingRes, from = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<PetBean>(json)?.let { data ->
                        PetDetailAct.start(context, data, PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            // No request is made. The transparent screen opens with only the page tag.
            CipherStrings.decodeText("") -> {
                TransparentActivity.launch(context, PageTag.VIDEO_COMMUNITY)
            }
            // configId goes straight to ThemeDetailAct, with no request made here.
            CipherStrings.decodeText("") -> {
                ThemeDetailAct.launch(context, bean.configId, from = PageTag.VIDEO_COMMUNITY)
            }
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<WidgetInfoBean>(json)?.let { data ->
                        val widgetCode = data.widgetCode
                        val widgetCategory = data.widgetCategory
                        // TextUtils.isEmpty returns true for null as well as for "", so once both
                        // checks pass, the !! on the next line cannot throw. If either field is
                        // missing, no navigation happens.
                        if(!TextUtils.isEmpty(widgetCode) && !TextUtils.isEmpty(widgetCategory)){
                            WidgetRouter.navigateToDetail(context, widgetCode!!, widgetCategory!!)
                        }
                    }
                }
            }
            // This branch matches the first wallpaper branch but adds targetScene SET_CHARGE_ANIM,
            // which DetailPresenter receives as the scene to open.
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<WallPaperBean>(json)?.let { data ->
                        DetailPresenter.start(
                            context,
                            DetailListSource(listOf(data), 0),
                            pageTag = PageTag.VIDEO_COMMUNITY,
                            type = 0,
                            targetScene = DetailPresenter.TargetScene.SET_CHARGE_ANIM
                        )
                    }
                }
            }
            // The parsed wallpaper goes to DecorateDetailActivity as a single bean, not wrapped in
            // a list source.
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<WallPaperBean>(json)?.let { data ->
                        DecorateDetailActivity.start(context, data, pageTag = PageTag.VIDEO_COMMUNITY)
                    }
                }
            }
            CipherStrings.decodeText("") -> {
                requestConfigDetail(bean.configId, bean.sourceType) { json ->
                    parseFirstItem<WallPaperBean>(json)?.let { data ->
                        val tag = PageTag.VIDEO_COMMUNITY
                        // ext is set to 1 on the VIDEO_COMMUNITY tag before DetailPresenter.start,
                        // and the call is paired with targetScene SET_TEXT_LOCK.
                        tag.ext = 1
                        DetailPresenter.start(
                            context,
                            DetailListSource(listOf(data), 0),
                            pageTag = tag,
                            type = 0,
                            targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
                        )
                    }
                }
            }
            // Only this branch requests by bean.id instead of configId. It keeps every parsed
            // wallpaper rather than just the first, and no try/catch wraps this parse, unlike
            // parseFirstItem.
            CipherStrings.decodeText("") -> {
                requestDetailById(bean.id, bean.sourceType) { json ->
                    val dataStr = json.optString(CipherStrings.decodeText(""))
                    val dataList: ArrayList<WallPaperBean> =
                        GsonUtils.fromJson(dataStr, GsonUtils.getListType(WallPaperBean::class.java))
                    MulticlassWallpaperAct.launchWithBeans(context, dataList, PageTag.VIDEO_COMMUNITY)
                }
            }
        }
    }
}
