/*
 * Draws a status panel into an off-screen view and shows it as a home-screen app widget in one of
 * three layout sizes, picked by the widget code (44, 42, or 22 as the fallback). bindWidget
 * inflates and styles the plain view tree, fills it with device status, then refreshWidget draws
 * it into a bitmap inside a RemoteViews layout and pushes that to AppWidgetManager. bindWidget
 * must run first, because it sets the context and rootView that every updater reads; until then
 * the updaters do nothing. Later status events, delivered through EventBus, redraw only the
 * changed sections of the stored view and then render the whole bitmap again.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundColorLoader
import unnamed.BaseWidgetProvider
import unnamed.ChatShareHelper
import unnamed.ColorTextBinder
import unnamed.CipherStrings
import unnamed.DeviceStatusChange
import unnamed.StorageSettings
import unnamed.WidgetConfigEntity
import unnamed.WidgetRequest

/**
 * Keeps the inflated view between bindWidget and later status events, so partial updates can reuse
 * it instead of inflating again.
 */
class XPanelAstronautAdapter(
    widgetId: Int, entity: WidgetConfigEntity
) : BaseWidgetProvider(widgetId, entity) {
    /**
     * Default config built from the entity code at construction. It is used when the stored config
     * fails to parse, and it supplies the colors for the fallback lambdas.
     */
    private val config = XPanelConfig.fromCode(entity.code)
    /**
     * Null until bindWidget runs; every updater and refreshWidget check it before touching views.
     */
    private var rootView: View? = null
    /**
     * Assigned in bindWidget before rootView, so a non-null rootView means this is already
     * initialized.
     */
    private lateinit var context: Context

    override fun bindWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        rw: WidgetRequest,
        entity: WidgetConfigEntity
    ) {
        // The layer1 layout is never attached to a window; it is only drawn to a bitmap later. Any
        // unrecognised code gets the 22 layout.
        val rootView = when (entity.code) {
            WidgetType.XPanel_Astronaut_44.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            }

            else -> {
                View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
            }
        }
        // The widget's saved settings take priority, and a null parse result falls back to the
        // defaults.
        val xPanelAstronautAdapterConfig = widgetInfo.parseConfig(XPanelConfig::class.java) ?: config
        this.context = context
        val allTextViews = arrayListOf<TextView>()
        // Collects text views at any depth, so nested labels are recolored too.
        collectTextViews(rootView, allTextViews)
        allTextViews.forEach v@{
            // Applies the saved text color and passes a lambda that sets the default config's
            // color instead.
            ColorTextBinder.applyColor(it, xPanelAstronautAdapterConfig.textColor) {
                it.setTextColor(config.textColor.color)
            }
        }
        val imgBgView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.imgBg)
        BackgroundColorLoader.loadBackgroundColor(
            context, imgBgView, xPanelAstronautAdapterConfig.backgroundColor
        ) {
            imgBgView.setBackgroundColor(Color.parseColor(config.backgroundColor.color))
        }
        // Stored after styling but before updateAllViews, which skips everything while rootView is
        // null.
        this.rootView = rootView
        updateAllViews()
        refreshWidget()
    }

    private fun refreshWidget() {
        // Returns early if a status event arrives before bindWidget, which also avoids reading the
        // uninitialized context.
        val rootView = rootView ?: return
        val xPanelAstronautAdapterConfig = widgetInfo.parseConfig(XPanelConfig::class.java) ?: config
        // The inflated layout is rendered to a bitmap and shown as the widget background
        val remoteViews = when (widgetInfo.code) {
            // Bitmap size comes from dimension resources for each variant and must fit the layer2
            // layout that displays it.
            WidgetType.XPanel_Astronaut_44.code -> {
                createRemoteViews(
                    context, R.layout.view_xpanel_astronaut_44_1_layer2
                )
                    .apply {
                        // The dp resources are converted to pixels, so the bitmap resolution
                        // follows screen density.
                        val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                        val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                        // The bitmap is drawn from rootView at width × height and placed into the
                        // bg image of the layer2 layout.
                        setImageViewBitmap(
                            com.sybenor.glbz.R.id.bg,
                            ChatShareHelper.createViewBitmap(
                                rootView, width, height
                            )
                        )
                        setTextColor(R.id.tvDate2, xPanelAstronautAdapterConfig.textColor.color)
                    }
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                createRemoteViews(
                    context, R.layout.view_xpanel_astronaut_42_1_layer2
                ).apply {
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val height = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    setImageViewBitmap(
                        com.sybenor.glbz.R.id.bg, ChatShareHelper.createViewBitmap(
                            rootView, width, height
                        )
                    )
                }
            }

            else -> {
                createRemoteViews(
                    context, R.layout.view_xpanel_astronaut_22_1_layer2
                ).apply {
                    // The 22 variant draws a square bitmap with the same size on both sides.
                    val width = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    setImageViewBitmap(
                        com.sybenor.glbz.R.id.bg, ChatShareHelper.createViewBitmap(
                            rootView, width, width
                        )
                    )
                }
            }
        }
        // These text views belong to the RemoteViews layer, not the bitmap, so they need the saved
        // color set separately.
        remoteViews.setTextColor(
            com.sybenor.glbz.R.id.tvTime, xPanelAstronautAdapterConfig.textColor.color
        )
        remoteViews.setTextColor(
            R.id.tvWeek, xPanelAstronautAdapterConfig.textColor.color
        )
        remoteViews.setTextColor(
            com.sybenor.glbz.R.id.tvDate, xPanelAstronautAdapterConfig.textColor.color
        )
        remoteViews.setTextColor(
            R.id.tvDate2, xPanelAstronautAdapterConfig.textColor.color
        )
        remoteViews.setTextColor(
            R.id.tvAP, xPanelAstronautAdapterConfig.textColor.color
        )
        // FLAG_IMMUTABLE is required when targeting Android 12 or later; FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing PendingIntent.
        val pending1 = PendingIntent.getActivity(
            context, 100, ChatShareHelper.createTaskIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.clickCellular, pending1)

        val pending2 = PendingIntent.getActivity(
            context, 100, ChatShareHelper.createNewTaskIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        remoteViews.setOnClickPendingIntent(R.id.clickWifi, pending2)

        // A tap anywhere else on the root opens the intent built by createPendingIntent for this
        // widget id.
        val pendingIntent = createPendingIntent(context, widgetId)
        remoteViews.setOnClickPendingIntent(com.sybenor.glbz.R.id.rootView, pendingIntent)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Replaces the widget's whole view set, so every color and click target has to be set
        // again on each refresh.
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    // Collects every TextView under the view into the list; returns the number of leaf views
    private fun collectTextViews(view: View?, list: ArrayList<TextView>): Int {
        if (view == null) return 0
        // A lone non-group view counts as one leaf and is added only if it is a TextView.
        if (view !is ViewGroup) {
            if (view is TextView) list.add(view)
            return 1
        }
        // Example: a group holding a TextView, an ImageView and a nested group with one TextView
        // returns 3 and adds 2 views to the list.
        var count = 0
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                count += collectTextViews(view.getChildAt(i), list)
            } else {
                if (child is TextView) {
                    list.add(child)
                }
                count++
            }
        }
        return count
    }

    private fun updateBrightness(wi: StorageSettings) {
        rootView?.let {
            // The lookups may return null, so a layout variant without these views is skipped
            // instead of crashing.
            val ivBrightness: ImageView? = it.findViewById<ImageView?>(R.id.ivBrightness)
            val tvBrightness: TextView? = it.findViewById<TextView?>(R.id.tvBrightness)
            // A pageSize above zero picks the astronaut_4 icon; zero or below picks astronaut_8.
            if (wi.pageSize > 0) {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
                tvBrightness?.text = CipherStrings.decodeText("")
            } else {
                ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
                tvBrightness?.text = CipherStrings.decodeText("")
            }
        }
    }

    private fun updateBattery(wi: StorageSettings) {
        rootView?.let { rootView ->
            val pbBattery = rootView.findViewById<ProgressBar>(com.sybenor.glbz.R.id.pbBattery)
            // pageIndex drives both the bar progress and the percent text; for example, 76 gives
            // progress 76 and "76%".
            pbBattery?.progress = wi.pageIndex
            val tvBattery = rootView.findViewById<TextView?>(com.sybenor.glbz.R.id.tvBattery)
            tvBattery?.text = "${wi.pageIndex}%"

            val pbStorage = rootView.findViewById<CircularProgressBar>(R.id.pbStorage)
            // The available share of total as a float percentage; for example, available 32 and
            // total 128 give 32 × 100 / 128 = 25.0.
            pbStorage?.progress = wi.totalStorage.available * 100.0f / wi.totalStorage.total

            val tvLastStorage = rootView.findViewById<TextView?>(R.id.tvLastStorage)
            // The formatted available size is appended after the decoded label.
            tvLastStorage?.text = CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(wi.totalStorage.available)

            val tvTotalStorage = rootView.findViewById<TextView?>(R.id.tvTotalStorage)
            tvTotalStorage?.text = CipherStrings.decodeText("") + ChatShareHelper.formatFileSize(wi.totalStorage.total)
        }
    }

    private fun updateBluetooth(wi: StorageSettings) {
        rootView?.let {
            val ivBluetooth: ImageView? = it.findViewById<ImageView?>(R.id.ivBluetooth)
            val tvBluetooth: TextView? = it.findViewById<TextView?>(R.id.tvBluetooth)
            // isVisible selects between the astronaut_2 and astronaut_6 icons and their labels.
            if (wi.isVisible) {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
                tvBluetooth?.text = CipherStrings.decodeText("")
            } else {
                ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
                tvBluetooth?.text = CipherStrings.decodeText("")
            }
        }
    }

    private fun updateAllViews() {
        // A single status snapshot feeds every updater, so all sections show the same reading.
        val wi = NewAppWidgetManager.getDeviceStatusFlow()
        updateWifi(wi)
        updateCellular(wi)
        updateBattery(wi)
        updateBrightness(wi)
        updateBluetooth(wi)

        // The updaters above already do nothing on null; this guard protects the system and device
        // text below.
        val rootView = rootView ?: return
        // Only the 42 and 44 variants show the ROM version and device model; the 22 layout is left
        // as is.
        if (widgetInfo.code == WidgetType.XPanel_Astronaut_42.code || widgetInfo.code == WidgetType.XPanel_Astronaut_44.code) {
            val tvSystemType: TextView? = rootView.findViewById<TextView?>(R.id.tvSystemType)
            tvSystemType?.text = ChatShareHelper.getRomVersion()
            val tvDeviceType: TextView? = rootView.findViewById<TextView?>(R.id.tvDeviceType)
            tvDeviceType?.text = DeviceUtils.getModel()
        }
    }

    private fun updateCellular(wi: StorageSettings) {
        rootView?.let {
            val ivCellular: ImageView? = it.findViewById<ImageView?>(R.id.ivCellular)
            val tvCellular: TextView? = it.findViewById<TextView?>(R.id.tvCellular)
            // isLoaded selects between the astronaut_1 and astronaut_5 icons and their labels.
            if (wi.isLoaded) {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
                tvCellular?.text = CipherStrings.decodeText("")
            } else {
                ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
                tvCellular?.text = CipherStrings.decodeText("")
            }
        }
    }

    private fun updateWifi(wi: StorageSettings) {
        rootView?.let {
            val ivWifi: ImageView? = it.findViewById<ImageView?>(R.id.ivWifi)
            val tvWifi: TextView? = it.findViewById<TextView?>(R.id.tvWifi)
            // isEnabled selects between the astronaut_3 and astronaut_7 icons and their labels.
            if (wi.isEnabled) {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
                tvWifi?.text = CipherStrings.decodeText("")
            } else {
                ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
                tvWifi?.text = CipherStrings.decodeText("")
            }
        }
    }

    /**
     * MAIN delivery runs this on the UI thread, which the view changes below need. EventBus only
     * calls it while this object is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ks: DeviceStatusChange) {
        Tag.logAndToast(
            CipherStrings.decodeText("") + ks.changes.joinToString(CipherStrings.decodeText("")),
            CipherStrings.decodeText("")
        )
        // One fresh snapshot is shared by every change listed in this event.
        val wi = NewAppWidgetManager.getDeviceStatusFlow()
        // Each change name runs the first branch whose decoded label matches it; names matching
        // none are ignored, and repeated names update again.
        ks.changes.forEach { change: String ->
            when (change) {
                CipherStrings.decodeText("") -> updateWifi(wi)
                CipherStrings.decodeText("") -> updateBattery(wi)
                CipherStrings.decodeText("") -> updateBluetooth(wi)
                CipherStrings.decodeText("") -> updateBrightness(wi)
                CipherStrings.decodeText("") -> updateCellular(wi)
            }
        }
        // Renders the widget again after the partial updates, even if no change name matched.
        refreshWidget()
    }
}
