/*
 * Shows the user's shortcut list, and each row pairs an original app (icon, name, clear button)
 * with an editable theme icon and label. A row without a package opens
 * CustomizeQuickAppChooseDlalog when its original icon is tapped. A row with a package lets the
 * user pick a theme icon from storage, after the read/write permission is granted, or rename it in
 * EditAppNameDialog. Each edit is sent to the CustomizeQuickCallback as onQuickBeanUpdated, and
 * the clear button sends onQuickBeanRemoved. setActivity must run before any click, because the
 * handlers dereference activity with !!.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.dalritro.pipi.wallpaper.R
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.CustomizeQuickCallback
import com.lxj.xpopup.XPopup
import unnamed.MediaPicker
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import unnamed.PrefsStore

/**
 * 自定义快捷方式列表对象
 *
 */
class CustomizeQuickIconAdapter(val listener: CustomizeQuickCallback) :
    BaseQuickAdapter<CustomizeQuickBean, BaseViewHolder>(R.layout.item_user_customize_quick_icon_list),
    EditAppNameDialog.AppNameCallback, CustomizeQuickAppChooseDlalog.OnAppSelectedListener {

    /**
     * Stays null until setActivity is called. It is used as the host for dialogs, the permission
     * request and the media picker.
     */
    private var activity: Activity? = null

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /**
     * The position is the one EditAppNameDialog was opened with. The bean is changed in place, and
     * no notify call is made here, so any redraw is left to the listener.
     */
    override fun onAppNameChanged(position: Int, newName: String) {
        val bean = getItem(position)
        bean.themeAppName = newName
        listener.onQuickBeanUpdated(position, bean)
    }

    /**
     * The bean chosen in the dialog is handed on as is. This adapter does not put it into its own
     * data list.
     */
    override fun onAppSelected(position: Int, bean: CustomizeQuickBean) {
        listener.onQuickBeanUpdated(position, bean)
    }

    /** 从相册选择主题快捷方式icon */
    private fun pickThemeIcon(position: Int) {
        // The permission is requested first, and the picker opens only inside onGranted.
        PermissionHelper.requestPermission4RW(activity!!, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
                MediaPicker.selectImages(activity!!, object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>?) {
                        // The bean is read again when the result arrives, using the position
                        // captured at click time.
                        val bean = getItem(position)
                        // The first result's cropped path is decoded with a 16dp size, for example
                        // 48 px on a density-3 screen.
                        bean.themeAppIcon = PrefsStore.decodeBitmap(
                            result!![0].cutPath, ConvertUtils.dp2px(16f)
                        )
                        listener.onQuickBeanUpdated(position, bean)
                    }

                    // Cancelling the picker leaves the bean unchanged.
                    override fun onCancel() {
                    }
                })
            }

            // A denied permission ends the flow with no change and no message.
            override fun onDenied() {
            }
        })
    }

    /**
     * Every view is first reset to its default icon, an empty name and a hidden clear button.
     * ViewHolders are reused, so without this reset a row could show a previous bean's icon, name
     * or clear button.
     */
    private fun bindIconViews(helper: BaseViewHolder, bean: CustomizeQuickBean) {
        helper.itemView.findViewById<ImageView>(R.id.themeAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        helper.itemView.findViewById<ImageView>(R.id.originalAppIcon)
            .setImageResource(R.mipmap.customize_quick_original_app_icon)
        helper.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.GONE
        helper.itemView.findViewById<TextView>(R.id.themeAppName).text = null
        helper.itemView.findViewById<TextView>(R.id.originalAppName).text = null
        if (bean.themeAppIcon != null) {
            helper.itemView.findViewById<ImageView>(R.id.themeAppIcon).setImageBitmap(bean.themeAppIcon)
        }
        if (!TextUtils.isEmpty(bean.themeAppName)) {
            // SpanUtils.create() writes the underlined name into the TextView itself.
            SpanUtils.with(helper.itemView.findViewById<TextView>(R.id.themeAppName)).append(bean.themeAppName!!).setUnderline()
                .create()
        }
        if (bean.appIcon != null) {
            helper.itemView.findViewById<ImageView>(R.id.originalAppIcon).setImageDrawable(bean.appIcon)
        }
        if (!TextUtils.isEmpty(bean.appName)) {
            helper.itemView.findViewById<TextView>(R.id.originalAppName).text = bean.appName
        }
        // The clear button appears only when an original app has been chosen.
        if (!TextUtils.isEmpty(bean.appPackName)) {
            helper.itemView.findViewById<ImageView>(R.id.originalAppClear).visibility = View.VISIBLE
        }
    }

    private fun bindClickListeners(helper: BaseViewHolder, bean: CustomizeQuickBean) {
        // The app chooser is attached only to rows that have no original app yet.
        if (TextUtils.isEmpty(bean.appPackName)) {
            helper.itemView.findViewById<ImageView>(R.id.originalAppIcon).setOnClickListener {
                // Collects the packages already used by other rows and passes them to the dialog.
                // For example, rows with packages a and b plus one empty row give [a, b].
                val packName: ArrayList<String> = ArrayList()
                for (q in data) {
                    if (!TextUtils.isEmpty(q.appPackName)) {
                        packName.add(q.appPackName!!)
                    }
                }
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
                XPopup.Builder(activity)
                    .dismissOnBackPressed(false)
                    .hasShadowBg(true)
                    .dismissOnTouchOutside(false)
                    .asCustom(CustomizeQuickAppChooseDlalog(activity!!, helper.layoutPosition, packName, this))
                    .show()
            }
        }
        helper.itemView.findViewById<ImageView>(R.id.themeAppIcon).setOnClickListener {
            // Theme icon and name edits need an original app. Without one, a toast is shown and
            // nothing opens.
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                return@setOnClickListener
            }
            pickThemeIcon(helper.layoutPosition)
        }
        helper.itemView.findViewById<TextView>(R.id.themeAppName).setOnClickListener {
            if (TextUtils.isEmpty(bean.appPackName)) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
                return@setOnClickListener
            }
            XPopup.Builder(activity).dismissOnBackPressed(false)
                .asCustom(EditAppNameDialog(activity!!, helper.layoutPosition, bean.themeAppName, this)).show()
        }
        // Removal is left to the listener, which receives the row's current layout position.
        helper.itemView.findViewById<ImageView>(R.id.originalAppClear).setOnClickListener {
            listener.onQuickBeanRemoved(helper.layoutPosition)
        }
    }

    /**
     * Views are reset and filled before the listeners are attached, and both steps use the same
     * bean.
     */
    override fun convert(helper: BaseViewHolder, bean: CustomizeQuickBean) {
        bindIconViews(helper, bean)
        bindClickListeners(helper, bean)
    }
}
