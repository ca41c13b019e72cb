/*
 * A bottom popup that lets the user close it, set a wallpaper, or set a desktop widget, and
 * reports each tap to the caller through clickCallback as an Int code. onCreate runs initData,
 * initView, initListeners and postData in that order, and only initListeners does any work. Only
 * the close action dismisses the popup itself, so the caller decides what happens after codes 100
 * and 200. The caller can call setWallpaperDisabled at any time to grey out the wallpaper button.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_super_widget_set.view.*
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.PayAction

/**
 * 超级桌面小组件设置弹窗
 * 允许用户选择设置壁纸或设置桌面小组件
 */
@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog(
    context: Context,
    private val clickCallback: Callback3<Int>
) : BaseBottomPopupView(context) , PayAction {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_set
    }

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        postData()
    }

    override fun initData() {
    }

    override fun initView() {
    }

    /**
     * 初始化事件监听
     * 点击结果通过回调返回：0 关闭，100 设置壁纸，200 设置小组件
     */
    override fun initListeners() {
        // 关闭按钮
        ivClose.setOnClickListener {
            clickCallback.call(0)
            // The callback fires before dismiss, so the caller receives 0 while the popup is still
            // showing.
            dismiss()
        }

        // 设置壁纸按钮
        tvSetWallpaper.setOnClickListener {
            // The popup stays open, so closing it after a wallpaper action is up to the caller.
            clickCallback.call(100)
        }

        // 设置小组件按钮
        tvSetWidget.setOnClickListener {
            clickCallback.call(200)
        }
    }

    override fun postData() {
    }

    /**
     * 设置壁纸按钮置灰
     */
    fun setWallpaperDisabled() {

        // 设置壁纸按钮置灰
        tvSetWallpaper?.apply {
            // The safe call skips all of this if the view is not bound yet. Turning off clickable
            // stops taps, although the listener is still attached.
            isClickable = false
            text = CipherStrings.decodeText("")
            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(CipherStrings.decodeText("")))
        }

    }

}
