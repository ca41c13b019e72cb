package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import unnamed.CipherStrings
import unnamed.PageBackEvent
import unnamed.PageCloseEvent
import unnamed.RecyclerViewHelper
import unnamed.VipCloseListener

/**
 * 带会员购买页面的基界面
 */
abstract class BaseVipActivity : BaseActivity(), VipCloseListener {

    companion object {

        private var eventHelper: EventHelper? = null

        fun setEventHelper(eventHelper: EventHelper?) {
            BaseVipActivity.eventHelper = eventHelper
        }

        fun getEventHelper(): EventHelper? = eventHelper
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
        eventHelper = null
    }

    override fun closeActivity(type: Int) {
        RecyclerViewHelper.clearAll()
        WallPaperModuleHelper.popupRef?.get()?.dismiss()

        if (eventHelper?.fromPage == CipherStrings.decodeText("")) {
            EventBus.getDefault().post(PageCloseEvent())
        }
        finish()
    }

}
