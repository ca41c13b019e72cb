/*
 * Shared base for widget screens. It copies three string extras into widgetType, widgetTitle and
 * widgetCategory during preInit and again on each onNewIntent. Subclasses can supply the fallback
 * type through getDefaultWidgetType. updateAddButton picks the badge shown on an add button from
 * the user's VIP state and the widget's vipStatus. The companion holds the extra keys, and views
 * are looked up through a per-activity cache.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.CipherStrings

abstract class BaseWidgetActivity : BaseActivity() {

    /**
     * VIP users see no badge. For other users: a supported manager with vipStatus 0 gives the play
     * icon, and vipStatus 1 without needsLoginOrVip gives the VIP icon. Every other case hides the
     * badge, for example vipStatus 0 when isSupported is false.
     */
    fun updateAddButton(widgetItem: WidgetInfoBean, addWidgetButton: AddWidgetButton) {
        val appManager = AppManager
        if (appManager.isVipUser()) {
            addWidgetButton.setIconVisible(View.GONE)
        } else {
            // Checked before the vipStatus 1 branch, though the two cannot both match because they
            // test different vipStatus values.
            if (NewAppWidgetManager.isSupported() && widgetItem.vipStatus == 0) {
                addWidgetButton.setIconVisible(View.VISIBLE)
                addWidgetButton.setIcon(R.mipmap.icon_play_widget_detail)
            } else if (widgetItem.vipStatus == 1 && !appManager.needsLoginOrVip()) {
                addWidgetButton.setIconVisible(View.VISIBLE)
                addWidgetButton.setIcon(R.mipmap.icon_vip_widget_detail)
            } else {
                addWidgetButton.setIconVisible(View.GONE)
            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored, so the fields keep the values from the previous parse.
        parseIntent(intent ?: return)
    }


    var widgetType: String = ""

    var widgetTitle: String = ""

    var widgetCategory: String = ""
    override fun preInit() {
        super.preInit()
        // Runs in preInit, so the three fields are filled before later setup steps read them.
        parseIntent(intent)
    }

    fun parseIntent(intent: Intent) {
        // A missing type falls back to the subclass default; title and category fall back to empty
        // strings.
        widgetType = intent.getStringExtra(EXTRA_WIDGET_TYPE) ?: getDefaultWidgetType()
        widgetTitle = intent.getStringExtra(EXTRA_TITLE) ?: ""
        widgetCategory = intent.getStringExtra(EXTRA_WIDGET_CATEGORY) ?: ""
    }

    /**
     * Returns an empty type unless a subclass overrides it.
     */
    open fun getDefaultWidgetType(): String {
        return ""
    }

    companion object {
        @JvmField
        val EXTRA_TITLE = CipherStrings.decodeText("")

        @JvmField
        val EXTRA_WIDGET_TYPE = CipherStrings.decodeText("")

        @JvmField
        val EXTRA_WIDGET_CATEGORY = CipherStrings.decodeText("")


        @JvmField
        val EXTRA_ID = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_KEY_A = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_KEY_B = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_KEY_C = CipherStrings.decodeText("")
        @JvmField
        val EXTRA_KEY_D = CipherStrings.decodeText("")

        @JvmField
        val EXTRA_KEY_E = CipherStrings.decodeText("")

    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findViewCached(viewId: Int): View? {
        // A null lookup is not stored, so a missing view id is searched again on each call.
        return viewCache.computeIfAbsent(viewId) { findViewById(it) }
    }

}
