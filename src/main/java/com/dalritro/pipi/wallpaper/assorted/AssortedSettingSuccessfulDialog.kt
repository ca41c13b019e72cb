/*
 * Shows a centered popup from a fixed layout, fills its second text line with three colored spans
 * and hides the third. Creation wires the confirm and close buttons and records an exposure event
 * once. Each click records an analytics event carrying object_id, then dismisses the popup. Views
 * are looked up through a per-instance cache that is emptied on destroy.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

/**
 * 设置成功弹窗
 */
class AssortedSettingSuccessfulDialog(
    var activity: Activity,
    var object_id: String,
) : BaseCenterPopupView(activity) {

    /**
     * Maps a view id to the view found for it, so repeated lookups of the same id skip
     * findViewById.
     */
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onCreate() {
        // Both setup steps read views through findViewCached, so the layout must already be
        // inflated here.
        setupTextViews()
        bindClickListeners()
    }

    override fun onDestroy() {
        // Lookups made after this search the view tree again and refill the cache.
        viewCache.clear()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_layout_setting_callback_for_decorate

    override fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        // Only non-null results are stored: the first call for tv2 searches and caches it, and
        // later calls return the cached view, while an id that is not found is searched again
        // every time.
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * 设置文本视图
     */
    private fun setupTextViews() {
        (findViewCached(R.id.tv2) as TextView).post {
            // Built inside post, so the spans are applied on a later pass of the view's message
            // queue; each setForegroundColor colors the text appended just before it.
            SpanUtils.with(findViewCached(R.id.tv2) as TextView)
                .append(CipherStrings.decodeText(""))
                .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                .append(CipherStrings.decodeText(""))
                .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                .append(CipherStrings.decodeText(""))
                .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                .create()
        }
        (findViewCached(R.id.tv3) as TextView).visibility = GONE
    }

    /**
     * 绑定点击监听器并上报曝光
     */
    private fun bindClickListeners() {
        (findViewCached(R.id.tvSure) as TextView).setOnClickListener { onSureClick() }
        (findViewCached(R.id.imgSettingClose) as ImageView).setOnClickListener { onCloseClick() }

        // Sent at creation rather than on a click, and without object_name, unlike trackEvent.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                page_id = CipherStrings.decodeText(""),
                page_name = CipherStrings.decodeText(""),
                object_type = CipherStrings.decodeText(""),
                object_id = object_id
            )
        )
    }

    /**
     * 追踪事件
     */
    private fun trackEvent(objectName: String) {
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                page_id = CipherStrings.decodeText(""),
                page_name = CipherStrings.decodeText(""),
                object_name = objectName,
                object_type = CipherStrings.decodeText(""),
                object_id = object_id
            )
        )
    }

    /**
     * 处理确定点击
     */
    private fun onSureClick() {
        trackEvent(CipherStrings.decodeText(""))
        // The event is recorded before the popup is dismissed.
        dismiss()
    }

    /**
     * 处理关闭点击
     */
    private fun onCloseClick() {
        trackEvent(CipherStrings.decodeText(""))
        dismiss()
    }
}
