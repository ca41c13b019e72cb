/*
 * Gives activities a ViewBinding and a ViewModel, both built by reflection from the subclass's
 * generic type arguments. onCreate runs in a fixed order: portrait lock, content view from
 * binding.root, initViews, status bar styling, then afterInit. Window focus gains are forwarded to
 * AppConfig3. obtainViewModel offers a second ViewModel path that uses a lazily created default
 * provider.
 */
package com.dalritro.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.BarUtils
import java.lang.reflect.ParameterizedType
import unnamed.AppConfig3
import unnamed.CipherStrings

abstract class BaseVBActivity<VB : ViewBinding, VM : ViewModel> : AppCompatActivity() {

    val binding: VB by lazy {
        // This only works when the concrete class directly extends BaseVBActivity with concrete
        // type arguments; otherwise the cast to ParameterizedType fails. Argument 0 is VB.
        val type = this.javaClass.genericSuperclass
        val clazz = (type as ParameterizedType).actualTypeArguments[0]
        // the binding class's static inflate(LayoutInflater) factory
        val method =
            (clazz as Class<*>).getDeclaredMethod(
                CipherStrings.decodeText(""),
                LayoutInflater::class.java
            )
        // The method is static, so the receiver passed to invoke is ignored.
        method.invoke(this, this.layoutInflater) as VB
    }

    val viewModel: VM by lazy {
        val clazz = this.javaClass.genericSuperclass
        // Argument 1 is VM. NewInstanceFactory needs a no-argument constructor, unlike
        // obtainViewModel, which uses ViewModelProvider(this).
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get((clazz as ParameterizedType).actualTypeArguments[1] as Class<VM>)
    }

    private lateinit var viewModelProvider: ViewModelProvider

    abstract fun initViews(savedInstanceState: Bundle?)

    @get:ColorInt
    open val statusBarColor: Int
        get() = Color.TRANSPARENT

    open val isStatusBarLightMode: Boolean
        get() = true

    private fun applyStatusBar() {
        BarUtils.setStatusBarColor(this, statusBarColor)
        BarUtils.setStatusBarLightMode(this, isStatusBarLightMode)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            // The lock is skipped on API 26, and any exception from setting it is swallowed so
            // creation continues.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ignore: Exception) {
        }

        // This is the first access to binding, which triggers the reflective inflate.
        setContentView(binding.root)
        initViews(savedInstanceState)
        applyStatusBar()
        afterInit()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs on every focus gain, not just the first.
        if (hasFocus) AppConfig3.onWindowFocusGained(this)
    }

    open fun afterInit() {}

    open fun <T : ViewModel> obtainViewModel(cls: Class<T>): T {
        // The provider is created on the first call and reused afterwards.
        if (!::viewModelProvider.isInitialized) {
            viewModelProvider = ViewModelProvider(this)
        }
        return viewModelProvider[cls]
    }

    /** the views a page keeps found by id are dropped */
    open fun clearViewCache() {}

    /**
     * A fresh findViewById lookup is made on every call.
     */
    open fun findCachedView(id: Int): View? = findViewById(id)
}
