/*
 * Drives an editable quick-start grid widget. It loads a saved grid config, or the default for the
 * widget code, merges the saved apps with the default apps, and shows a leading slice of them in a
 * RecyclerView grid whose column count comes from the config. Each edit callback (corner, alpha,
 * background, column count, picked image, replaced app) writes into the shared config object and
 * into the adapter. getConfigJson serializes whatever the adapter holds at that moment. Until
 * updateView has created the adapter, the adapter-based calls do nothing and getConfigJson saves
 * an empty app list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetProviderScene
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.IconColumnNumBean
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.AnalyticsTracker
import unnamed.AppSelectListener
import unnamed.BackgroundColorLoader
import unnamed.BaseEditProvider
import unnamed.ChatShareHelper
import unnamed.CipherStrings
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfigEntity

class QuickStartGridProvider(br: WidgetConfigEntity) : BaseEditProvider(br) {

    private var config: QuickStartGridConfig

    /**
     * If parsing returns null, the defaults for widgetConfig.code are used instead, so config is
     * never null after construction.
     */
    init {
        config = widgetConfig.parseConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.forCode(widgetConfig.code)
    }

    private var listener: AppSelectListener? = null
    private var adapter: QuickStartGridListAdapter? = null
    /**
     * This initializer runs after the init block, following declaration order. buildAppList parses
     * widgetConfig on its own and does not read the config field. The list is built once and later
     * edits never rebuild it.
     */
    private var appList = buildAppList()

    private fun getSelectedApp(): QuickStartAppBean? {
        val list = adapter?.data
        // A missing adapter maps to -1, so both a missing adapter and a negative selection make
        // this return null.
        val position = adapter?.getSelectedPosition() ?: -1
        if (position < 0) {
            return null
        }
        return list?.get(position)
    }

    /**
     * Returns only the apps visible in the grid (first getVisibleCount() items).
     */
    private fun getVisibleApps(): ArrayList<QuickStartAppBean> {
        val count = getVisibleCount()
        // Copies the leading slice so the adapter does not share a view into appList. For example,
        // a 22 widget with 3 columns takes the first 9 apps.
        return ArrayList(appList.subList(0, count))
    }

    /**
     * Merge: saved order first, then any default apps not already saved.
     * If user had reduced to e.g. 4 apps, those 4 stay at front; new ones append.
     */
    private fun buildAppList(): ArrayList<QuickStartAppBean> {
        val config = widgetConfig.parseConfig(QuickStartGridConfig::class.java)
        val saved = config?.appList
        val result = ArrayList<QuickStartAppBean>()
        val defaultApps = QuickStartGridConfig.forCode(
            widgetConfig.code
        ).appList

        // Duplicates are detected by appPackName. For example, saved [A, B] and defaults [B, C, D]
        // give [A, B, C, D], and B keeps its saved data.
        val savedPkgNames = HashSet<String>()
        saved?.forEach { result.add(it.toBean()); savedPkgNames.add(it.appPackName) }
        defaultApps.forEach { app ->
            if (!savedPkgNames.contains(app.appPackName)) {
                result.add(app.toBean())
            }
        }
        return result
    }

    override fun updateView(context: Context) {
        initAdapter(context)
        applyBackgroundColor(config.backgroundColor)
        applyAlpha(config.alpha)
    }

    override fun getLayoutRes(code: String) = when (code) {
        WidgetType.Quick_Start_Grid_22.code -> R.layout.view_widget_quick_start_grid_22_layer1
        WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
        WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
        else -> R.layout.view_widget_quick_start_grid_22_layer1
    }

    override fun setListener(pq: AppSelectListener) {
        this.listener = pq
    }

    private fun initAdapter(context: Context) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rcvList)
        // The same column count also goes to setSizePx below, so the cell size tracks the grid.
        recyclerView.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)
        adapter = QuickStartGridListAdapter(context, widgetConfig).apply {
            // Selection is turned on only in the widget detail scene; in any other scene this call
            // is skipped.
            if (getScene() == WidgetProviderScene.WIDGET_DETAIL) {
                setSelectionEnabled(true)
            }
            setSizePx(config.iconColumnNum.curNum)
            setCornerRadiusUnit(config.iconCorner.corner)
        }
        recyclerView.adapter = adapter
        adapter?.setNewInstance(getVisibleApps())

        // Each click records the position and then redraws every row, so the previously selected
        // cell is redrawn too. Only after that does it pass the app to the listener.
        adapter?.setOnItemClickListener { baseAdapter, _, position ->
            val clickedApp = baseAdapter.data[position] as QuickStartAppBean
            adapter?.setSelectedPosition(position)
            adapter?.notifyDataSetChanged()
            listener?.onAppSelected(clickedApp)
        }
    }

    // Number of grid slots shown for the widget size and the chosen column count.
    private fun getVisibleCount(): Int {
        // For example, a 42 widget set to 6 columns shows 18 slots. Any widget code or column
        // count not listed here falls back to 4 slots.
        val curNum = config.iconColumnNum.curNum
        return when (widgetConfig.code) {
            WidgetType.Quick_Start_Grid_22.code -> when (curNum) {
                3 -> 9
                4 -> 16
                else -> 4
            }
            WidgetType.Quick_Start_Grid_42.code -> when (curNum) {
                5 -> 10
                6 -> 18
                else -> 4
            }
            WidgetType.Quick_Start_Grid_44.code -> if (curNum == 5) 25 else 4
            else -> 4
        }
    }

    override fun getAppBeans(): ArrayList<QuickStartAppBean> {
        return QuickStartWidgetHelper.getAllAppList()
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The 44 variant offers the same editors except IconColumnNum, because its slot count
        // changes only when curNum is 5.
        return if (widgetConfig.code == WidgetType.Quick_Start_Grid_44.code) {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.let { it.fileUrl } ?: ""),
                EditConfig.Alpha(config.alpha),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        } else {
            listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.PhotoSelect(getSelectedApp()?.let { it.fileUrl } ?: ""),
                EditConfig.Alpha(config.alpha),
                EditConfig.IconColumnNum(config.iconColumnNum),
                config.iconCorner,
                EditConfig.AppSelect(getSelectedApp())
            )
        }
    }

    override fun getConfigJson(): String {
        val appList = ArrayList<QuickStartApp4DbBean>()
        // Only the apps currently in the adapter, meaning the visible slice with its edits,
        // replace config.appList. On the next load, buildAppList appends any default apps that are
        // missing from the saved list.
        adapter?.data?.forEach { appList.add(it.toDbBean()) }
        config.appList = appList
        return GsonUtils.toJson(config)
    }

    fun getListener(): AppSelectListener? {
        return listener
    }

    override fun bindListener(pq: AppSelectListener) {
        this.listener = pq
    }

    override fun setIconCorner(corner: EditConfig.IconCorner) {
        config.iconCorner = corner
        adapter?.setCornerRadiusUnit(corner.corner)
        adapter?.notifyDataSetChanged()
    }

    override fun updateSelectedFileUrl(path: String) {
        try {
            // If there is no adapter, this returns without changes. An invalid selected position,
            // such as -1, makes get throw, and the catch below absorbs that.
            val position = adapter?.getSelectedPosition() ?: return
            adapter?.data?.get(position)?.fileUrl = path
            adapter?.notifyItemChanged(position)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun applyAppBean(bean: QuickStartAppBean) {
        adapter?.let { a ->
            try {
                val position = a.getSelectedPosition()
                // This overwrites the selected cell in place. When nothing is selected, the index
                // error is caught and the grid stays unchanged.
                a.data[position] = bean
                a.notifyItemChanged(position)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun applyAlpha(alpha: Int) {
        // The alpha is stored in config so that getConfigJson and getEditConfigs report it.
        super.applyAlpha(alpha)
        config.alpha = alpha
        rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.imgBg)?.let { imgBgView ->
            ImageAlphaHelper.setImageAlpha(imgBgView, alpha)
        }
    }

    /**
     * Switching the column count rebuilds the layout manager and cell size. It then refills the
     * grid from the current adapter items, keeping their order and edits, followed by appList
     * items whose package is not already shown, and cuts the result to the new visible count. For
     * example, 4 shown apps on a 22 widget switched to 3 columns become those 4 plus the next 5
     * unused apps from appList.
     */
    override fun setIconColumnNum(bean: IconColumnNumBean) {
        config.iconColumnNum = bean
        rootView.findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(rootView.context, bean.curNum)
        adapter?.setSizePx(bean.curNum)
        val visibleCount = getVisibleCount()
        val savedApps = adapter?.data
        val mergedApps = ArrayList<QuickStartAppBean>()
        val existingPkgNames = HashSet<String>()
        savedApps?.forEach { mergedApps.add(it); existingPkgNames.add(it.appPackName) }
        appList.forEach { app ->
            if (!existingPkgNames.contains(app.appPackName)) mergedApps.add(app)
        }
        adapter?.setNewInstance(ArrayList(mergedApps.subList(0, visibleCount)))
        adapter?.notifyDataSetChanged()
    }

    override fun applyBackgroundColor(config: BackgroundColorChoose) {
        // this.config is written explicitly because the parameter named config shadows the field.
        this.config.backgroundColor = config
        val imgBgView = rootView.findViewById<ImageView>(com.sybenor.glbz.R.id.imgBg)
        val context = rootView.context
        // The lambda paints the background white; BackgroundColorLoader decides when to invoke it.
        BackgroundColorLoader.loadBackgroundColor(context, imgBgView, config) {
            imgBgView.setBackgroundColor(Color.WHITE)
        }
    }

    // Saves the icons of the grid's apps and reports the saved widget.
    fun saveWidget() {
        // An icon is saved for each app currently in the grid. The report below lists all
        // installed apps, the apps in the grid, and the grid apps that have a non-empty fileUrl,
        // along with the corner and column settings.
        adapter?.data?.forEach {
            ChatShareHelper.saveAppIcon(rootView.context, it)
        }
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
            widgetMode = CipherStrings.decodeText(""),
            homePage = CipherStrings.decodeText(""),
            action = CipherStrings.decodeText(""),
            widget_names = QuickStartWidgetHelper.getAllAppList().joinToString(CipherStrings.decodeText("")) { it.appName },
            enter_app = adapter?.data?.joinToString(CipherStrings.decodeText("")) { it.appName } ?: "",
            set_app = adapter?.data?.filter { it.fileUrl.isNotEmpty() }?.joinToString(CipherStrings.decodeText("")) { it.appName }
                ?: "",
            iconCorner = config.iconCorner.corner.toString(),
            curNum = config.iconColumnNum.curNum.toString(),
            widgetId = widgetConfig.code
        ))
    }

}
