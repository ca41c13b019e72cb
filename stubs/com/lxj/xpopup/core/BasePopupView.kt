// Stands in for XPopup 2.x (not served by any registry): BasePopupView, a popup that show() puts in a window of
// its own (a full-screen Dialog over the activity) on a shadow background, with the popup's layout
// (getImplLayoutId) inflated into a content box that each kind of popup places. Lifecycle: onCreate once, before
// the first show; beforeShow and onShow on each show; onDismiss on each dismiss; onDestroy when the activity is
// destroyed, or after dismiss when the builder asked for isDestroyOnDismiss. Back and a touch outside the
// content dismiss it unless the builder turned that off; onBackPressed may take the back key first.
package com.lxj.xpopup.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class BasePopupView(context: Context) : FrameLayout(context), LifecycleOwner {

    var popupInfo = PopupInfo()

    /** The box that holds the popup's layout; each kind of popup places it in the window. */
    val popupContentView: FrameLayout = MaxSizeLayout(context).apply { isClickable = true }

    /** The popup's own layout, inflated from getImplLayoutId. */
    lateinit var popupImplView: View
        private set

    private var dialog: Dialog? = null

    /** The popup's own lifecycle: created on the first show, resumed while shown, destroyed with the popup. */
    private val lifecycleRegistry = LifecycleRegistry(this)

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
    private var created = false
    private var destroyed = false

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss()
            destroy()
        }
    }

    init {
        setOnClickListener { if (popupInfo.isDismissOnTouchOutside) dismiss() }
    }

    protected open fun getImplLayoutId(): Int = 0

    protected open fun getMaxWidth(): Int = 0

    protected open fun getMaxHeight(): Int = 0

    protected open fun getPopupWidth(): Int = 0

    protected open fun getPopupHeight(): Int = 0

    /** Where the content box sits in the window. */
    protected abstract fun contentLayoutParams(): LayoutParams

    protected open fun onCreate() {}

    protected open fun beforeShow() {}

    protected open fun onShow() {}

    protected open fun onDismiss() {}

    protected open fun onDestroy() {}

    /** Called on the back key; true when the popup has handled it. */
    protected open fun onBackPressed(): Boolean = false

    fun isShow(): Boolean = dialog?.isShowing == true

    fun isDismiss(): Boolean = !isShow()

    open fun show(): BasePopupView {
        if (isShow() || destroyed) return this
        val activity = findActivity(context) ?: return this
        if (activity.isFinishing) return this
        if (!created) {
            created = true
            if (getImplLayoutId() != 0) {
                popupImplView = LayoutInflater.from(context).inflate(getImplLayoutId(), popupContentView, false)
                popupContentView.addView(popupImplView)
            }
            addView(popupContentView, contentLayoutParams())
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(lifecycleObserver)
            onCreate()
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
        (popupContentView as MaxSizeLayout).setMaxSize(getMaxWidth(), getMaxHeight(), getPopupWidth(), getPopupHeight())
        setBackgroundColor(if (popupInfo.hasShadowBg) popupInfo.shadowBgColor else Color.TRANSPARENT)
        // XPopup animates the shadow and content in and out with the builder's popupAnimation;
        // this stub plays no animation and reads neither popupAnimation nor enableDrag, so the
        // popup appears and vanishes at once.
        beforeShow()
        dialog = Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar).apply {
            setCancelable(false)
            setOnKeyListener { _, keyCode, event ->
                if (keyCode != KeyEvent.KEYCODE_BACK) return@setOnKeyListener false
                if (event.action == KeyEvent.ACTION_UP && !this@BasePopupView.onBackPressed() && popupInfo.isDismissOnBackPressed) {
                    this@BasePopupView.dismiss()
                }
                true
            }
            (this@BasePopupView.parent as? ViewGroup)?.removeView(this@BasePopupView)
            setContentView(
                this@BasePopupView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                setSoftInputMode(
                    if (popupInfo.isMoveUpToKeyboard) WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    else WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                )
            }
            show()
        }
        // In XPopup, onShow and onDismiss come after the show or dismiss animation ends; here they
        // follow straight after the dialog is shown or dismissed.
        onShow()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        return this
    }

    open fun dismiss() {
        val shown = dialog ?: return
        dialog = null
        shown.dismiss()
        (parent as? ViewGroup)?.removeView(this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        onDismiss()
        popupInfo.xPopupCallback?.onDismiss(this)
        if (popupInfo.isDestroyOnDismiss) destroy()
    }

    private fun destroy() {
        if (destroyed) return
        destroyed = true
        (findActivity(context) as? LifecycleOwner)?.lifecycle?.removeObserver(lifecycleObserver)
        if (created) {
            onDestroy()
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }

    private fun findActivity(context: Context): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    /** Holds the popup's layout within a largest and a fixed size (0: none). */
    private class MaxSizeLayout(context: Context) : FrameLayout(context) {
        private var maxWidth = 0
        private var maxHeight = 0
        private var fixedWidth = 0
        private var fixedHeight = 0

        fun setMaxSize(maxWidth: Int, maxHeight: Int, fixedWidth: Int, fixedHeight: Int) {
            this.maxWidth = maxWidth
            this.maxHeight = maxHeight
            this.fixedWidth = fixedWidth
            this.fixedHeight = fixedHeight
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(limit(widthMeasureSpec, maxWidth, fixedWidth), limit(heightMeasureSpec, maxHeight, fixedHeight))
        }

        private fun limit(spec: Int, max: Int, fixed: Int): Int {
            if (fixed > 0) return MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY)
            if (max <= 0) return spec
            val size = MeasureSpec.getSize(spec)
            return when (MeasureSpec.getMode(spec)) {
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                else -> MeasureSpec.makeMeasureSpec(minOf(size, max), MeasureSpec.getMode(spec))
            }
        }
    }
}
