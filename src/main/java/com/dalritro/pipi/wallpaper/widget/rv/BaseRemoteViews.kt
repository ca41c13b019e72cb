/*
 * Supplies the shared base for home-screen widget views: a subclass provides the layout, content,
 * click bindings and cell size, and this class keeps the one RemoteViews built lazily from that
 * layout. fullRefresh or refreshWidget fill the views through the subclass hooks and then hand
 * them to AppWidgetManager through pushUpdate. Images load asynchronously through Glide, and each
 * accepted image triggers another push.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.RemoteViews
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.bumptech.glide.request.target.CustomTarget
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition

/**
 * 基础远程视图类
 * 封装小部件远程视图的基本功能，提供统一的远程视图管理接口
 * 支持点击事件处理、图片加载显示、更新频率控制和页面跳转功能
 * 所有具体的远程视图实现类都需要继承此类
 *
 * @property context 应用程序上下文，用于远程视图操作
 * @property widget 小部件数据对象，包含个性化配置内容
 */
abstract class BaseRemoteViews(var context: Context, var widget: WidgetBean) {
    /**
     * Durations in seconds; they are mutable vars, so assigning one changes it for every subclass.
     */
    companion object {
        /**
         * 时间单位，以秒计：秒、分钟、小时、天
         */
        var second = 1
        var minute = 60
        var hour = 60 * 60
        var day: Int = 60 * 60 * 24
    }

    open fun shouldSkipUpdate(): Boolean {
        return false
    }

    /**
     * 创建远程视图对象
     * 加载小部件的XML布局文件，创建远程视图对象
     * 子类必须实现此方法，根据具体需求加载相应的布局文件
     *
     * @return 远程视图对象，包含小部件的界面结构
     */
    abstract fun createRemoteViews(): RemoteViews
    abstract fun getRefreshMinutes(): Int
    abstract fun updateContent()
    abstract fun bindClickListeners()
    abstract fun getHeightCells(): Int
    abstract fun getWidthCells():Int

    /**
     * Renders an off-screen view into an ARGB_8888 bitmap of exactly width by height; measure and
     * layout must run before draw, or the view keeps zero size and draws nothing.
     */
    fun captureView(view: View, width: Int, height: Int): Bitmap {
        // 测量视图大小
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        // 布局视图
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // 创建 Bitmap
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // 将视图绘制到 Bitmap 上
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Compares the bitmap's allocated bytes with a full-screen ARGB budget divided by i. On a 1080
     * by 2400 screen the budget is 1080*2400*4*1.5 = 15,552,000 bytes, so with i = 3 a bitmap must
     * stay under 5,184,000 bytes.
     */
    private fun isBitmapWithinLimit(bitmap: Bitmap,i:Int): Boolean {
        // 按每像素4字节估算一整屏的内存，再乘以系数1.5
        val count = ScreenUtils.getScreenWidth() * ScreenUtils.getScreenHeight() * 4 * 1.5
        val bitmapByteNumber = bitmap.allocationByteCount
        val formatText =
            CipherStrings.decodeText("") + count + CipherStrings.decodeText("") + bitmapByteNumber + CipherStrings.decodeText("") + count / i + CipherStrings.decodeText("") + (bitmapByteNumber < count/i)
        Tag.logAndToast(formatText)
        return bitmapByteNumber < count/i
    }

    // 刷新小部件显示
    fun refreshWidget() {
        updateContent()
        pushUpdate()
    }

    // 通用的图片加载方法
    fun loadImageInto(url: String?, resId: Int,i:Int = 1) {
        try {
            url?.let {
                Glide.with(MainApplication.getCurrentApp())
                    .asBitmap()
                    .load(it)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            if (!isBitmapWithinLimit(bitmap,i)) return
                            // The bitmap arrives after this method has returned, so the views must
                            // be pushed again here for the image to appear.
                            remoteViews.setImageViewBitmap(resId, bitmap)
                            pushUpdate()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }
        } catch (e: Exception) {
        }
    }

    // 通用的设置文本颜色方法
    fun setTextColorFromString(viewId: Int, colorString: String?) {
        try {
            // Null or empty strings leave the color unchanged, and so does a string that
            // Color.parseColor rejects, because its exception is caught.
            if (!TextUtils.isEmpty(colorString)) {
                remoteViews.setTextColor(viewId, Color.parseColor(colorString))
            }
        } catch (e: Exception) {

        }
    }

    // 绑定点击、刷新内容并推送更新
    fun fullRefresh() {
        // Click bindings come first because a subclass may start image loads there; the content is
        // then filled and everything is pushed together.
        bindClickListeners()
        updateContent()
        pushUpdate()
    }

    /**
     * 加载图片到指定视图
     * 异步加载图片，加载完成后更新远程视图
     * 地址为空、加载失败、图片过大或出现异常时调用 onFail
     *
     * @param res 图片地址
     * @param resId 目标ImageView的资源ID，用于设置图片内容
     */
    fun loadImageIntoWithCallback(res: String?, resId: Int,i:Int = 1,onFail: () -> Unit) {
        // onFail covers a null address, a Glide failure, a bitmap over the budget and any
        // exception thrown while starting the load. Apart from the null and synchronous cases, it
        // runs later from Glide's callback.
        try {
            res?.let {
                Glide.with(MainApplication.getCurrentApp())
                    .asBitmap()
                    .load(res)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            super.onLoadFailed(errorDrawable)
                            onFail.invoke()
                        }

                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap?>?
                        ) {
                            if (!isBitmapWithinLimit(bitmap,i)) onFail.invoke()
                            else{
                                remoteViews.setImageViewBitmap(resId, bitmap)
                                pushUpdate()
                            }
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            } ?: kotlin.run {
                onFail.invoke()
            }
        } catch (e: Exception) {
            onFail.invoke()
        }
    }

    // 封装重复的 PendingIntent 创建逻辑
    fun createPendingIntent( type: Int, position: Int): PendingIntent {
        // The request code is appWidgetId + 1000. Intent matching ignores extras, so with
        // FLAG_UPDATE_CURRENT a later call for the same widget replaces the earlier extras rather
        // than creating a new PendingIntent.
        val launchIntent = Intent(context, MyWidgetAct::class.java)
        launchIntent.putExtra(CipherStrings.decodeText(""), widget.appWidgetId)
        launchIntent.putExtra(CipherStrings.decodeText(""), type)
        launchIntent.putExtra(CipherStrings.decodeText(""), position)
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        return PendingIntent.getActivity(
            context, widget.appWidgetId + 1000,
            launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    // 更新小部件
    fun pushUpdate() {
        // Sends the whole current RemoteViews for this widget id, so each call carries every
        // change made to the shared views so far.
        Tag.logAndToast(CipherStrings.decodeText("") + widget.appWidgetId)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widget.appWidgetId, remoteViews)
    }

    /**
     * 获取远程视图对象
     * 懒加载方式创建远程视图对象，确保只创建一次
     * 如果远程视图对象尚未创建，则调用createRemoteViews()方法创建
     *
     * @return 远程视图对象，包含小部件的界面结构
     */
    val remoteViews: RemoteViews by lazy { createRemoteViews() }
}
