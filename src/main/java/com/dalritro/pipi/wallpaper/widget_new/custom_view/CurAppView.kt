/*
 * Shows one app's name and icon and lets the user pick another app from a popup. bindApp only
 * paints a given QuickStartAppBean. A tap opens AppSelect4QuickStartDialog, and a pick repaints
 * the row and reports a new bean through OnAppSelectedListener. curApp is read only during init.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import com.lxj.xpopup.XPopup

class CurAppView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var localAppList: ArrayList<QuickStartAppBean>? = null

    var curApp: QuickStartAppBean? = null

    var listener: OnAppSelectedListener? = null

    interface OnAppSelectedListener {
        fun onAppSelected(appBean: QuickStartAppBean)
    }

    init {
        // attachToRoot is true, so the layout's children become children of this view, and every
        // later findViewById relies on that.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this, true)
        // This runs while curApp is still null because property initializers finish before init,
        // so the label shows the decoded fallback text until a bind or a pick.
        refreshAppName()
        // 设置点击监听
        setupClickListener()
        afterInflate()
    }

    private fun refreshAppName() {
        val name = curApp?.appName ?: CipherStrings.decodeText("")
        findViewById<TextView>(R.id.tvName).text = name
    }

    private fun afterInflate() {

    }

    private fun setupClickListener() {
        setOnClickListener {
            // Taps do nothing unless the context is itself an Activity.
            val activity = context as? Activity ?: return@setOnClickListener
            showAppSelectDialog(activity)
        }
    }

    private fun showAppSelectDialog(activity: Activity) {
        // Back press, outside touch and drag are all disabled, so none of them close the popup.
        val builder = XPopup.Builder(activity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)

        val dialogView = AppSelect4QuickStartDialog(activity).apply {
            localAppList?.let { curAppList = it }
            // Inside apply the bare listener refers to the dialog's listener, so the view's own
            // listener has to be reached through this@CurAppView.
            listener = (object : AppSelect4QuickStartDialog.AppChooseListener {
                override fun onItemClick(position: Int, bean: CustomizeQuickBean) {
                    val tvName = this@CurAppView.findViewById<TextView>(R.id.tvName)
                    // The name changes on every pick, but the icon and the callback below happen
                    // only when the pick carries a drawable.
                    tvName.text = bean.appName ?: ""
                    val drawable = bean.appIcon
                    if (drawable != null){
                        val ivIcon = this@CurAppView.findViewById<android.widget.ImageView>(R.id.ivIcon)
                        ivIcon.setImageDrawable(drawable)
                        // A null package or name becomes an empty string, and the drawable is
                        // converted to a Bitmap for the bean.
                        val quickStartAppBean = QuickStartAppBean(
                            bean.appPackName ?: "",
                            bean.appName ?: "",
                            com.blankj.utilcode.util.ConvertUtils.drawable2Bitmap(drawable)
                        )

                        this@CurAppView.listener?.onAppSelected(quickStartAppBean)
                    }
                }
            })
        }

        builder.asCustom(dialogView)
            .show()
    }

    // 仅更新 UI 展示，不回调 listener
    fun bindApp(appBean: QuickStartAppBean) {
        // Unlike a dialog pick, this never calls listener and never changes curApp.
        findViewById<TextView>(R.id.tvName).text = appBean.appName
        // The icon is chosen in order: the bitmap, then a non-zero resId, then
        // ChatShareHelper.loadAppIcon; if that also returns null, the previous icon stays.
        val bm = appBean.bitmap
        if (bm != null) {
            findViewById<ImageView>(R.id.ivIcon).setImageBitmap(bm)
        } else {
            if (appBean.resId != 0) {
                findViewById<ImageView>(R.id.ivIcon).setImageResource(appBean.resId)
            } else {
                val bitmap = ChatShareHelper.loadAppIcon(context, appBean)
                if (bitmap != null) {
                    findViewById<ImageView>(R.id.ivIcon).setImageBitmap(bitmap)
                }
            }
        }
    }
}
