package com.dalritro.pipi.wallpaper.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

/**
 * 启动页的基类：可全屏，setContentView(getLayoutId()) 后调用 initView → initData。
 */
abstract class BaseOldActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        setContentView(getLayoutId())
        initView()
        initData()
    }

    open fun isFullScreen(): Boolean = true

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}
}
