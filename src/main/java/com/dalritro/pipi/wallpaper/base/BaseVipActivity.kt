/*
 * Serves as the base for VIP purchase pages, keeping static state in its companion: the current
 * EventHelper and a weak reference to the most recently created page. onCreate records the page,
 * and onDestroy clears the helper and clears the reference only if it still points at this page. A
 * back press posts PageBackEvent when the page was opened transparently. closeActivity clears
 * RecyclerViewHelper, dismisses any guide, may post PageCloseEvent, and finishes.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.os.Bundle
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.CipherStrings
import unnamed.PageBackEvent
import unnamed.PageCloseEvent
import unnamed.RecyclerViewHelper
import unnamed.VipCloseListener
import java.lang.ref.WeakReference

/**
 * 带会员购买页面的基界面
 */
abstract class BaseVipActivity : BaseActivity(), VipCloseListener {

    companion object helperHolder {

        private var eventHelper: EventHelper? = null

        /**
         * The reference is weak, so this static field does not keep a destroyed activity in
         * memory.
         */
        private var activityRef: WeakReference<Activity>? = null

        /** 打点信息（setEventHelper 设置） */
        var helper: EventHelper?
            get() = eventHelper
            set(value) { eventHelper = value }

        /** 当前打开的会员页 */
        val activity: Activity? get() = activityRef?.get()

        fun setEventHelper(eventHelper: EventHelper?) {
            BaseVipActivity.eventHelper = eventHelper
        }

        fun getEventHelper(): EventHelper? = eventHelper
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(this)
    }

    override fun onBackPressed() {
        /*透明启动时，点击返回发出通知*/
        if (eventHelper?.fromPage == PageTag.TRANSPARENT.des) {
            EventBus.getDefault().post(PageBackEvent(PageTag.TRANSPARENT.des))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The helper is cleared whenever any VIP page is destroyed.
        eventHelper = null
        // The identity check stops an older page's destroy from wiping the reference to a newer
        // page.
        if (activityRef?.get() === this) activityRef = null
    }

    override fun closeActivity(type: Int) {
        RecyclerViewHelper.clearAll()
        WallPaperModuleHelper.getShowGuideFlag()?.get()?.dismiss()

        if (eventHelper?.fromPage == CipherStrings.decodeText("")) {
            EventBus.getDefault().post(PageCloseEvent())
        }
        finish()
    }

}
