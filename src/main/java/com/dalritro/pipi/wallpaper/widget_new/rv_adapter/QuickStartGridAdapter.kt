/*
 * Renders a quick-start app-grid home screen widget. It builds an ordinary view hierarchy
 * off-screen, fills its RecyclerView grid from the parsed config, and takes a rounded bitmap
 * snapshot of it. That bitmap is pushed through RemoteViews to AppWidgetManager, together with
 * per-slot launch intents. bindWidget is the entry point and must run first, because it sets the
 * lateinit context that every private helper reads. The grid size (22, 42 or 44) comes from the
 * widget code, and the column count comes from the config's iconColumnNum.curNum.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

class QuickStartGridAdapter(
    widgetId: Int, widget: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, widget) {

    private var widgetView: View? = null
    /**
     * Set only in bindWidget; calling setupRecyclerView, updateWidget, bindAppClickIntents or
     * createRemoteViews before that throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * Parsed once here and again on every bindWidget, so a value passed to setConfig is replaced
     * at the next bind.
     */
    private var config: QuickStartGridConfig? = widget.parseConfig(
        QuickStartGridConfig::class.java
    )
    private var xPanelConfig = XPanelConfig.fromCode(widget.code)

    override fun bindWidget(context: Context, appWidgetManager: AppWidgetManager, request: WidgetRequest, widget: WidgetConfigEntity) {
        this.context = context
        this.config = widgetInfo.parseConfig(QuickStartGridConfig::class.java)
        // Any code other than the 22 and 42 grids falls through to the 44 layout; inflation has no
        // parent because the view is only drawn to a bitmap, never attached.
        widgetView = when {
            widget.code == WidgetType.Quick_Start_Grid_22.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }
            widget.code == WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }
            else -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }

        // With no backgroundColor the layout's own background is kept; the fallback lambda paints
        // the image white.
        config?.backgroundColor?.let { color ->
            val imgBgView = (widgetView as View).findViewById<ImageView>(com.sybenor.glbz.R.id.imgBg)
            BackgroundColorLoader.loadBackgroundColor(
                context = context,
                target = imgBgView,
                choose = color,
                fallback = {
                    imgBgView.setBackgroundColor(Color.WHITE)
                }
            )
        }

        // The grid must be filled before updateWidget snapshots the view, or the bitmap would show
        // an empty grid.
        setupRecyclerView()
        updateWidget()
    }

    private fun setupRecyclerView() {
        // A null config leaves the grid empty, but updateWidget still pushes the background
        // snapshot.
        val config = config ?: return
        val appBeans = ArrayList<QuickStartAppBean>()
        config.appList.forEach { appData ->
            appBeans.add(appData.toBean())
        }
        val rcvList = widgetView?.findViewById<RecyclerView>(com.sybenor.glbz.R.id.rcvList) ?: return
        rcvList.let {
            Tag.logAndToast(CipherStrings.decodeText("") + config)
            val curNum = config.iconColumnNum.curNum
            val iconCorner = config.iconCorner.corner
            // curNum is the span count, so curNum 4 lays out four icons per row.
            it.layoutManager = GridLayoutManager(context, curNum)
            val adapter = QuickStartGridListAdapter(context, widgetInfo)
            it.adapter = adapter
            adapter.setSizePx(curNum)
            adapter.setCornerRadiusUnit(iconCorner)
            adapter.setList(appBeans)
        }
    }

    /**
     * 更新 Widget
     */
    private fun updateWidget() {
        val view = widgetView ?: return
        val layout = createRemoteViews()
        // The launcher never sees the RecyclerView itself, only this bitmap set into the bg image
        // of the RemoteViews.
        val (width, height) = ChatShareHelper.getWidgetDimensions(context, widgetInfo)
        val bitmap = ChatShareHelper.createRoundedBitmap(view, width, height)
        layout.setImageViewBitmap(com.sybenor.glbz.R.id.bg, bitmap)

        // Click handlers are attached after the image so each app slot and the root get their own
        // pending intent on the same RemoteViews.
        bindAppClickIntents(layout, config?.appList)
        val pendingIntent = createPendingIntent(context, widgetId)
        layout.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, pendingIntent)

        // 更新桌面组件
        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(widgetId, layout)
    }

    /**
     * Position i is the clickable overlay for app i, so tvIndex1 covers the first app; an appList
     * longer than these 25 ids throws at indexViewIds[i].
     */
    private var indexViewIds = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
        R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
        R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
        R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
    )

    private fun bindAppClickIntents(
        remoteViews: RemoteViews, appDataList: List<QuickStartApp4DbBean>?
    ) {
        appDataList ?: return
        for (i in appDataList.indices) {
            val app = appDataList[i]
            val shortcutIntent = ChatShareHelper.createShortcutIntent(app.appPackName)
            // An app without a launch intent gets no click handler, but later apps still use their
            // own index, so slots never shift.
            if (shortcutIntent != null) {
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    widgetId,
                    shortcutIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val viewId = indexViewIds[i]
                remoteViews.setOnClickPendingIntent(viewId, pendingIntent)
            }
        }
    }

    private fun createRemoteViews(): RemoteViews {
        val type = widgetInfo.code
        val curNum = config?.iconColumnNum?.curNum
        // The 44 grid always uses the five-column layout whatever curNum says. The 42 grid uses 4
        // or 5 columns, else 6, so a null curNum gives six. Every other code uses the 22 grid with
        // 2 or 3 columns, else 4.
        val remoteViews = if (type == WidgetType.Quick_Start_Grid_44.code) {
            createRemoteViews(context, R.layout.view_widget_quick_start_grid_44_layer2_column5)
        } else if (type == WidgetType.Quick_Start_Grid_42.code) {
            val layoutId = when (curNum) {
                4 -> R.layout.view_widget_quick_start_grid_42_layer2_column4
                5 -> R.layout.view_widget_quick_start_grid_42_layer2_column5
                else -> R.layout.view_widget_quick_start_grid_42_layer2_column6
            }
            createRemoteViews(context, layoutId)
        } else {
            createRemoteViews(
                context, when (curNum) {
                    2 -> R.layout.view_widget_quick_start_grid_22_layer2_column2
                    3 -> R.layout.view_widget_quick_start_grid_22_layer2_column3
                    else -> R.layout.view_widget_quick_start_grid_22_layer2_column4
                }
            )
        }
        return remoteViews
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusChange) {
    }

    fun getConfig(): QuickStartGridConfig? {
        return config
    }

    /**
     * Replaces the config read by the helpers; it takes effect on the next updateWidget only if
     * bindWidget does not re-parse it first.
     */
    fun setConfig(config: QuickStartGridConfig?) {
        this.config = config
    }
}
