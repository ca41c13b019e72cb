package com.dalritro.pipi.wallpaper.theme

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.PayAction
import com.lxj.xpopup.XPopup

/**
 * 设置主题弹框
 */
class ThemeSetDialog(
    mContext: AppCompatActivity,
    var themeBean: ThemeBean,
    var customCallBack: Callback3<Int>
) : BaseBottomPopupView(mContext), PayAction {
    var mContext = mContext

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_theme_set
    }

    override fun initData() {

    }

    override fun postData() {
    }

    override fun initView() {

    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { v: View? ->
            //点击关闭
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = themeBean.id.toString()
                )
            )
            dismiss()
        }
        //设置壁纸
        findViewById<TextView?>(R.id.tvSetWallpaper).setOnClickListener { v: View? ->
            var jsonObject = AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = themeBean.id.toString()
            )

            AnalyticsTracker.track2(CipherStrings.decodeText(""), jsonObject)


            customCallBack.call(100)
        }
        //设置图标
        findViewById<TextView>(R.id.tvSetIcon).setOnClickListener { v: View? ->
            var jsonObject = AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = themeBean.id.toString()
            )

            AnalyticsTracker.track2(CipherStrings.decodeText(""), jsonObject)


            XPopup.Builder(mContext).isDestroyOnDismiss(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean)).show()
        }

        //设置组件
        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener { v: View? ->
            var jsonObject = AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                contentId = themeBean.id.toString()
            )

            AnalyticsTracker.track2(CipherStrings.decodeText(""), jsonObject)


            XPopup.Builder(mContext).isDestroyOnDismiss(true)
                .asCustom(ThemeSetIconAndWidgetDialog(mContext, themeBean, 1)).show()
        }
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        postData()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                actionType = CipherStrings.decodeText(""), contentId = themeBean.id.toString())
        )
    }

    /**
     * 设置壁纸按钮置灰
     */
    fun disableSetWallpaperButton(isSuccess: Boolean) {
        if (isSuccess) {
            var tvSetWallpaper: TextView? = findViewById<TextView?>(R.id.tvSetWallpaper)
            tvSetWallpaper?.let {
                it.setClickable(false)
                it.setText(CipherStrings.decodeText(""))
                it.setBackgroundResource(R.drawable.bg_f4f5f6_c35)
                it.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            }
        }
    }

    /**
     * 关闭弹框
     */
    override fun onDismiss() {
        super.onDismiss()
        customCallBack.call(0)
    }

}
