/*
 * Drives the edit screen for a quick-start bar widget. It reads a QuickStartBarConfig from the
 * stored widget config, binds up to four QuickStartAppBar views from it, and lets the user pick
 * one bar, which the app, photo, background, alpha and text-color callbacks then change. The
 * current pick lives in selectedId; each assignment re-marks every registered bar and reports the
 * selected bean to editListener. Edits change the bars' beans and the one lazily parsed config,
 * and getConfigJson writes the bars back into that config. updateView has to run first, since only
 * it fills bars, which saving and getConfigJson read.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.Log
import android.util.Size
import android.widget.ImageView
import android.widget.TextClock
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import java.io.File
import java.io.FileOutputStream
import kotlin.properties.Delegates
import unnamed.AnalyticsTracker
import unnamed.AppIconStorage
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.CipherStrings
import unnamed.ColorTextBinder
import unnamed.EditListener
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

/**
 * Hands the stored config entity to BaseEditProvider; widgetConfig and rootView used below are
 * inherited from it.
 */
class QuickStartBarEditProvider(br: WidgetConfigEntity) :
    BaseEditProvider(br) {

    /**
     * Set through setListener; while null, selections are not reported.
     */
    var editListener: EditListener? = null
    /**
     * Filled by updateView in the order bar1 to bar4; that order sets the slot order getConfigJson
     * saves.
     */
    private val bars = mutableListOf<QuickStartAppBar>()
    /**
     * observable runs on every assignment, even of the same id. The initial appBar1 value marks no
     * bar as selected until selectBar is called, but getSelectedBean already reads appBar1.
     */
    private var selectedId by Delegates.observable(R.id.appBar1) { _, _, new ->
        bars.forEach { it.isSelected = it.id == new }
        // 通知选中当前应用
        getSelectedBean()?.let { editListener?.onAppSelected(it) }
    }

    // 懒加载配置：解析不到时按 code 创建默认配置
    private val _config : QuickStartBarConfig by lazy {
        // The first access, normally applyBackgroundColor in updateView, fixes this instance;
        // every later edit changes this same object.
        widgetConfig.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.fromCode(widgetConfig.code)
    }

    /**
     * Built from the widget code alone, never from stored settings, so its background color is a
     * fixed default for the fallback lambda in applyBackgroundColor.
     */
    private val configSnapshot = QuickStartBarConfig.fromCode(widgetConfig.code)

    // 当前选中 Bar 对应的应用
    private fun getSelectedBean(): QuickStartAppBean? {
        // Null when the layout has no view with the selected id, or when that bar has no bean
        // bound.
        val bar = rootView.findViewById<QuickStartAppBar>(selectedId) ?: return null
        return bar.quickStartAppBean
    }

    override fun updateView(context: Context) {
        // Also the first read of _config, so parsing happens here.
        applyBackgroundColor(_config.backgroundColor)

        val bar1 = rootView.findViewById<QuickStartAppBar>(R.id.appBar1)
        val bar2 = rootView.findViewById<QuickStartAppBar>(R.id.appBar2)
        val bar3 = rootView.findViewById<QuickStartAppBar>(R.id.appBar3)
        val bar4 = rootView.findViewById<QuickStartAppBar>(R.id.appBar4)

        // Matches are by package name; an app missing from this list gets 0 for all three resource
        // ids.
        val widgetList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        _config.barItems.forEachIndexed { index, appBean ->
            val bean4Db = widgetList.find { it.appPackName == appBean.appPackName }
            // The saved icon is decoded only when the file at getPath exists; otherwise the bean
            // carries a null bitmap.
            val actualBean = QuickStartAppBean(
                appBean.appPackName,
                appBean.appName,
                if (FileUtils.isFileExists(appBean.getPath())) BitmapFactory.decodeFile(appBean.getPath()) else null,
                appBean.fileUrl,
                bean4Db?.resId ?: 0,
                bean4Db?.horizontalResId ?: 0, bean4Db?.verticalResId ?: 0
            )

            // Items beyond index 3 are ignored, and with fewer than four items the remaining bars
            // keep their layout content.
            when (index) {
                0 -> bar1?.bind(actualBean)
                1 -> bar2?.bind(actualBean)
                2 -> bar3?.bind(actualBean)
                3 -> bar4?.bind(actualBean)
            }
        }

        bar1?.let { bars.add(it) }
        bar2?.let { bars.add(it) }
        bar3?.let { bars.add(it) }
        bar4?.let { bars.add(it) }

        bar1?.setOnClickListener { selectBar(it.id) }
        bar2?.setOnClickListener { selectBar(it.id) }
        bar3?.setOnClickListener { selectBar(it.id) }
        bar4?.setOnClickListener { selectBar(it.id) }

        // In other scenes no bar is marked selected until the user taps one.
        if (getScene() == WidgetProviderScene.WIDGET_DETAIL) {
            // 详情页默认选中第一个 Bar
            selectBar(R.id.appBar1)
        }
    }

    override fun getAppBeans(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getDefaultBarAppList()
    }

    /**
     * Codes 12 and 21 offer app and photo only, 42 adds background color and alpha, and every
     * other code also adds text color.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val selectedBean = getSelectedBean()
        if (widgetConfig.code == WidgetType.Quick_Start_Bar_12.code || widgetConfig.code == WidgetType.Quick_Start_Bar_21.code) {
            return listOf(
                EditConfig.AppSelect(selectedBean),
                EditConfig.PhotoSelect(),
            )
        } else if (widgetConfig.code == WidgetType.Quick_Start_Bar_42.code){
            return listOf(
                EditConfig.AppSelect(selectedBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(_config.backgroundColor),
                EditConfig.Alpha(_config.alpha),
            )
        } else {
            return listOf(
                EditConfig.AppSelect(selectedBean),
                EditConfig.PhotoSelect(),
                EditConfig.BackgroundColor(_config.backgroundColor),
                EditConfig.Alpha(_config.alpha),
                EditConfig.TextColor(_config.textColor)
            )
        }
    }

    /**
     * Changes the bound bean in place and rebinds it; does nothing when the bar has no bean.
     */
    override fun updateSelectedFileUrl(fileUrl: String) {
        val bar = rootView.findViewById<QuickStartAppBar>(selectedId) ?: return
        bar.quickStartAppBean?.let {
            bar.bind(it.apply { this.fileUrl = fileUrl })
        }
    }

    /**
     * The incoming bean itself is changed: resource ids are copied when its package is in the
     * default list. The bar's previous fileUrl is carried over, so switching apps keeps a chosen
     * photo; with no previous bean the fileUrl becomes "".
     */
    override fun applyAppBean(bean: QuickStartAppBean) {
        super.applyAppBean(bean)
        val bar = rootView.findViewById<QuickStartAppBar>(selectedId) ?: return

        val widgetList = QuickStartWidgetHelper.getDefaultBarWidgetList()
        val bean4Db = widgetList.find { it.appPackName == bean.appPackName }
        val preAppBean = bar.quickStartAppBean

        if (bean4Db != null) {
            bean.resId = bean4Db.resId
            bean.horizontalResId = bean4Db.horizontalResId
            bean.verticalResId = bean4Db.verticalResId
        }
        bean.fileUrl = preAppBean?.fileUrl ?: ""

        bar.bind(bean)
    }

    private fun selectBar(barId: Int) {
        // 通过 Delegates.observable 触发选中状态更新与回调
        selectedId = barId
    }

    /**
     * Icons are written first, then three name lists are joined for analytics: the default apps,
     * every bar (null names for bars without a bean), and only the bars whose fileUrl is set.
     */
    fun saveIconOnSaveMyWidget() {
        // 保存各 Bar 的图标
        bars.forEach { bar ->
            val appBean = bar.quickStartAppBean ?: return@forEach
            saveBarIcon(appBean)
        }

        // 初始化数据来源：默认应用列表
        val action_name = QuickStartWidgetHelper.getDefaultBarAppList().joinToString(CipherStrings.decodeText("")) { it.appName }

        // 处理后数据来源：4个Bar
        val barsNames = bars.map { it.quickStartAppBean?.appName }.joinToString(CipherStrings.decodeText(""))

        // 自定义数据来源：有路径的Bar
        val customNames = bars.filter {
            val bean = it.quickStartAppBean
            bean != null && !bean.fileUrl.isNullOrEmpty()
        }.map { it.quickStartAppBean?.appName }.joinToString(CipherStrings.decodeText(""))

        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action_name,
                barsNames,
                customNames,
                widgetCode = widgetConfig.code
            )
        )
    }

    /**
     * Beans without a bitmap are skipped. Any old file at the path is deleted first, so the PNG at
     * quality 100 fully replaces it.
     */
    private fun saveBarIcon(it: QuickStartAppBean) {
        val bitmap = it.bitmap ?: return
        val iconPath = AppIconStorage.getIconFilePath(
            this.rootView.context,
            it.appPackName.replace(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
        )
        if (FileUtils.isFileExists(iconPath)) {
            FileUtils.delete(iconPath)
        }
        // If the file cannot be created, the icon is not written and only the path is logged.
        if (FileUtils.createOrExistsFile(iconPath)) {
            val fos = FileOutputStream(File(iconPath))
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
        } else {
            Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + iconPath)
        }
    }

    override fun getConfigJson(): String {
        // Bars without a bean are dropped, so later bars move up a slot. Only package, name and
        // fileUrl are stored; the bitmap and resource ids are rebuilt in updateView.
        val barConfigs = bars.mapNotNull<QuickStartAppBar, QuickStartApp4DbBean> {
            val app = it.quickStartAppBean ?: return@mapNotNull null
            QuickStartApp4DbBean(app.appPackName, app.appName, fileUrl = app.fileUrl)
        }.toMutableList()
        _config.barItems = barConfigs

        return GsonUtils.toJson(_config)
    }

    override fun getPreviewSize(): Size {
        val bar = rootView.findViewById<QuickStartAppBar>(selectedId)
        // direction 0 gives a 3 by 4 size; any other value gives 4 by 3.
        return if (bar.direction == 0) {
            Size(3, 4)
        } else {
            Size(4, 3)
        }
    }

    /**
     * Any code not listed, including unknown ones, gets the 22 layout.
     */
    override fun getLayoutRes(code: String): Int {
        return when (code) {
            WidgetType.Quick_Start_Bar_12.code -> R.layout.view_widget_quick_start_bar_12_1_preview
            WidgetType.Quick_Start_Bar_21.code -> R.layout.view_widget_quick_start_bar_21_1_preview
            WidgetType.Quick_Start_Bar_42.code -> R.layout.view_widget_quick_start_bar_42_1
            WidgetType.Quick_Start_Bar_44.code -> R.layout.layout_widget_quick_start_bar_44_1_preview
            else -> R.layout.layout_widget_quick_start_bar_22_1_preview
        }
    }

    override fun applyTextColor(bean: ColorBean) {
        // Stored for every code, but codes 42, 12 and 21 return before any clock is recolored.
        // Each clock found gets the chosen color, and the lambda passed with it sets a fixed
        // parsed color.
        _config.textColor = bean
        if (widgetConfig.code == WidgetType.Quick_Start_Bar_42.code || widgetConfig.code == WidgetType.Quick_Start_Bar_12.code || widgetConfig.code == WidgetType.Quick_Start_Bar_21.code) return
        rootView.findViewById<TextClock>(R.id.textClock1)?.let {
            ColorTextBinder.applyColor(it, bean) { it.setTextColor(Color.parseColor(CipherStrings.decodeText(""))) }
        }
        rootView.findViewById<TextClock>(R.id.textClock2)?.let {
            ColorTextBinder.applyColor(it, bean) { it.setTextColor(Color.parseColor(CipherStrings.decodeText(""))) }
        }
        rootView.findViewById<TextClock>(R.id.textClock3)?.let {
            ColorTextBinder.applyColor(it, bean) { it.setTextColor(Color.parseColor(CipherStrings.decodeText(""))) }
        }
        rootView.findViewById<TextClock>(R.id.textClock4)?.let {
            ColorTextBinder.applyColor(it, bean) { it.setTextColor(Color.parseColor(CipherStrings.decodeText(""))) }
        }
    }
    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        // Saved into the config so getConfigJson keeps it.
        _config.alpha = alpha
        rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg)?.let { iv ->
            ImageAlphaHelper.applyAlpha(iv, alpha)
        }
    }

    override fun setListener(listener: EditListener) {
        this.editListener = listener
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        // With no background view, this returns before storing the choice, so the config keeps its
        // previous color.
        val imgBgView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.ivBg) ?: run {
            return
        }
        _config.backgroundColor = choose
        rootView.context.let { ctx ->
            BackgroundColorLoader.loadBackgroundColor(ctx, imgBgView, choose) {
                imgBgView.setBackgroundColor(Color.parseColor(configSnapshot.backgroundColor.color))
            }
        }
    }
}
