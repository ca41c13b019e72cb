/*
 * A RelativeLayout that inflates the text-lock unlock layout into itself and consumes taps on its
 * own area. After construction it switches the TextLockerView to unlock mode and logs each click
 * on itself through Tag. Child lookups go through a per-id cache that clearCache empties.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.CipherStrings

/**
 * 文字锁解锁视图
 */
class UnLockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    // 视图缓存，减少findViewById调用
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    init {
        // 自身拦截点击事件
        isClickable = true

        // 初始化视图
        LayoutInflater.from(context).inflate(R.layout.layout_text_un_lock_view, this)

        // 在布局完成后执行初始化
        post {
            // Deferring to post runs initViews from the message queue instead of inside the
            // constructor.
            initViews()
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        onInitialized()

        // 设置锁屏视图配置
        findViewCached<TextLockerView>(R.id.textLockView)!!.setMode(LockViewMode.UNLOCK)

        // 设置通用点击处理器
        setupClickListener()
    }

    private fun onInitialized() {
    }

    /**
     * 设置点击监听器
     */
    private fun setupClickListener() {
        setOnClickListener { view ->
            // 点击时记录日志
            logClick(view)
        }
    }

    /**
     * 记录点击事件
     */
    private fun logClick(view: View) {
        Tag.logAndToast(CipherStrings.decodeText(""))
    }

    /**
     * 缓存视图查找，减少重复查询开销
     */
    fun <T : View?> findViewCached(id: Int): T? {
        // Only non-null results are cached, so a missing id is searched again on every call. A
        // cached view stays until clearCache, even if it leaves the hierarchy.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        // The cast is unchecked, so asking for the wrong T fails only where the caller uses the
        // result.
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * 清除视图缓存
     */
    fun clearCache() {
        viewCache.clear()
    }
}
