/*
 * Fills a 4 by 2 widget with the current date, time and weekday, plus three images taken from the
 * widget's customBean. Any image that is missing or fails to load falls back to a bundled mipmap.
 * Tapping imgSet opens MyLauncherActivity with customBean passed as JSON.
 */
package com.dalritro.pipi.wallpaper.widget.rv

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AppConfig3
import unnamed.CalendarHelper
import unnamed.CipherStrings

/**
 * 动态壁纸远程视图类
 * 实现动态壁纸小部件的远程视图，显示日期、时间、星期和三张图片
 * 点击壁纸区域时打开MyLauncherActivity
 *
 * @param context 应用程序上下文，用于远程视图操作
 * @param widget 小部件数据对象，包含图片信息
 */
class DynamicWallpaperRemoteViews(context: Context, widget: WidgetBean) :
    BaseRemoteViews(context = context, widget = widget) {
    override fun getWidthCells(): Int {
        return 4
    }

    override fun getHeightCells(): Int {
        return 2
    }
    /**
     * Fallback for img1, used when the bean is null, the list has no first entry, or the load
     * fails or exceeds the size budget.
     */
    private fun setImage1() {
        remoteViews.setImageViewResource(R.id.img1, R.mipmap.img_widget_dynamic_wallpaper_1)
    }

    private fun setImage2() {
        remoteViews.setImageViewResource(R.id.img2, R.mipmap.img_widget_dynamic_wallpaper_2)
    }

    private fun setImage3() {
        remoteViews.setImageViewResource(R.id.img3, R.mipmap.img_widget_dynamic_wallpaper_3)
    }

    /**
     * 更新日期、时间和星期的显示
     */
    override fun updateContent() {
        // refresh runs before the fields are read so they all describe the same moment. Values are
        // joined without zero padding, so hour 9 and minute 5 show as 9:5.
        val instance = CalendarHelper
        instance.refresh()
        remoteViews.setTextViewText(
            R.id.ymd,
            instance.year.toString() + "/" + instance.month.toString() + "/" + instance.day.toString()
        )
        remoteViews.setTextViewText(R.id.hms, instance.hour.toString() + ":" + instance.minute.toString())
        remoteViews.setTextViewText(R.id.week, instance.week)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_dynamic_wallpaper)
    }

    /**
     * 获取刷新间隔
     *
     * @return 时间单位 second 的值
     */
    override fun getRefreshMinutes(): Int {
        // Returns 1, the value of second.
        return BaseRemoteViews.second
    }

    /**
     * 绑定点击事件监听器
     * 步骤如下：
     * 1. 打印当前小部件的ID和customBean
     * 2. 按customBean中的图片列表加载三张图片，缺图或加载失败时使用默认图片
     * 3. customBean为空时三张都使用默认图片
     * 4. 创建Intent，带上customBean的JSON字符串，目标为MyLauncherActivity
     * 5. 将PendingIntent设置到壁纸区域
     * 6. 推送远程视图更新
     */
    override fun bindClickListeners() {
        Tag.logAndToast(CipherStrings.decodeText("") + widget.appWidgetId + CipherStrings.decodeText("") + widget.customBean)
        val bean = widget.customBean
        bean?.let {
            // Each slot loads only if the list reaches its index; with two entries, img1 and img2
            // load and img3 shows its default. Passing 3 limits each bitmap to a third of the
            // full-screen budget.
            if (it.imageArrList.size > 0) {
                loadImageIntoWithCallback(it.imageArrList[0], R.id.img1,3) {
                    setImage1()
                }
            } else {
                setImage1()
            }

            if (it.imageArrList.size > 1) {
                loadImageIntoWithCallback(it.imageArrList[1], R.id.img2,3) {
                    setImage2()
                }
            } else {
                setImage2()
            }
            if (it.imageArrList.size > 2) {
                loadImageIntoWithCallback(it.imageArrList[2], R.id.img3,3) {
                    setImage3()
                }
            } else {
                setImage3()
            }
        }
        // A null bean skips the let block entirely, so all three slots get their defaults here.
        if (bean == null) {
            setImage1()
            setImage2()
            setImage3()
        }

        val views: RemoteViews = remoteViews
        val intent = Intent()
        intent.putExtra(CipherStrings.decodeText(""), true)
        intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Gson writes a null customBean as the text null.
            val json: String = GsonUtils.toJson(widget.customBean)
            putExtra(CipherStrings.decodeText(""), json)
            setClass(AppConfig3.getAppContext(), MyLauncherActivity::class.java)
        }
        // 请求码按小部件ID区分
        views.setOnClickPendingIntent(
            com.sybenor.glbz.R.id.imgSet,
            PendingIntent.getActivity(
                AppConfig3.getAppContext(),
                widget.appWidgetId + 1000,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // Pushes the text and any default images at once; each image that loads later triggers its
        // own push from the base class.
        pushUpdate()
    }
}
