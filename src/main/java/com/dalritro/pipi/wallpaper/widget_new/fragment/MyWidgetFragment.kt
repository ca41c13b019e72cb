/*
 * Shows a vertical list of widget configurations for one category and reacts to taps according to
 * a mode string: in SELECT_MODE a tap binds the item to the pending widgetId and leaves for the
 * launcher, while in MANAGE_MODE items can be opened, pinned or deleted. WidgetDataManager loads
 * the list and calls back into showWidgets, which toggles the empty view and feeds
 * MyWidgetAdapter. EventBus events trigger reloads and cancel the pin timeout. sourceId, widgetId
 * and mode are read when the adapter, listeners and first load are set up, so they must be
 * assigned before initView, bindListeners and loadData run.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.MyWidgetAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.layout_fragment_my_widget.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.ChatShareHelper
import unnamed.Category
import com.lxj.xpopup.XPopup
import unnamed.PinStatusEvent
import unnamed.RomCourseLauncher
import unnamed.WidgetConfigEntity
import unnamed.WidgetDataManager
import unnamed.WidgetListView
import unnamed.WidgetSizeHelper

/**
 *  展示小部件列表:选择模式下可直接添加到桌面,管理模式下可删除、安装、查看详情
 */
class MyWidgetFragment : BaseFragment(), WidgetListView {
    /**
     * Created on first use; creation also registers this fragment as the data callback, so results
     * arrive through showWidgets.
     */
    private val presenter by lazy { WidgetDataManager().apply { registerDataCallback(this@MyWidgetFragment) } }

    var sourceId: String = CipherStrings.decodeText("")//小部件分类标识,用于请求列表和埋点

    /**
     * Defaults to 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so select-mode taps do
     * nothing until a real id is assigned.
     */
    var widgetId: Int = 0
    private var mode = CipherStrings.decodeText("")

    /**
     * Captures sourceId when first accessed, which happens in initView; later changes to sourceId
     * do not reach the adapter.
     */
    private val adapter by lazy {
        MyWidgetAdapter(sourceId)
    }
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Posted with a 5000 ms delay after a pin request; a PinStatusEvent removes it first,
     * otherwise it may show the accessibility course screen, depending on the current mode.
     */
    private val pinOverTimeRunnable by lazy {
        Runnable {
            if (mode == CipherStrings.decodeText("")) {//安装请求超时后的兜底处理
                RomCourseLauncher.showAccessible(requireContext())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the pending timeout so it cannot fire and call requireContext after the view is
        // gone.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    override fun initData() {
        // Paired with the unregister in onDestroy; both event handlers below depend on this
        // registration.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        refreshWidgets()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 收到安装结果后取消超时处理
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PinStatusEvent) {
        // Any PinStatusEvent cancels the timeout, whatever its content.
        mainHandler.removeCallbacks(pinOverTimeRunnable)
    }

    /**
     * 与当前类型匹配时刷新列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Category) {
        // Events for other categories are ignored, so only the list whose sourceId matches
        // reloads.
        if (WidgetSizeHelper.matchesType(event,sourceId))
            refreshWidgets()
    }


    override fun getLayoutId(): Int = R.layout.layout_fragment_my_widget

    override fun initView() {
        super.initView()
        rvWidget.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvWidget.adapter = adapter
    }

    override fun bindListeners() {
        // Only these child ids route to the child click listener below; taps elsewhere on the row
        // go to the item click listener.
        adapter.addChildClickViewIds(R.id.tvInstallation, R.id.ivDelete, R.id.tvWatchMore)//部分项点击
        adapter.setOnItemClickListener { quickAdapter, _, position ->//整体项点击
            val list = quickAdapter.data
            // Both conditions are needed: with widgetId still 0 (INVALID_APPWIDGET_ID) a tap in
            // SELECT_MODE falls through and does nothing.
            val isSelectMode = mode == SELECT_MODE && widgetId != AppWidgetManager.INVALID_APPWIDGET_ID//选择widget组件
            val isManageMode = mode == MANAGE_MODE//已安装widget组件

            when {
                isSelectMode -> {
                    // Bounds and type checks let a stale position or a non-entity row end the
                    // click quietly.
                    if (position >= list.size) return@setOnItemClickListener
                    val item = list[position] as? WidgetConfigEntity ?: return@setOnItemClickListener
                    val params = AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        type = WidgetSizeHelper.mapTypeName(sourceId), code = item.code)
                    AnalyticsTracker.track2(CipherStrings.decodeText(""), params)
                    // The item is saved against the widgetId the host passed in; it is not added
                    // through a pin request.
                    NewAppWidgetManager.saveWidget(requireContext(), item,widgetId)//不是pin的直接添加
                    launchHomeAndFinish()//回到桌面并关闭当前界面
                }

                isManageMode -> {
                    if (position >= list.size) return@setOnItemClickListener
                    val item = list[position] as? WidgetConfigEntity ?: return@setOnItemClickListener
                    val params = AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), CipherStrings.decodeText(""), code = item.code)
                    AnalyticsTracker.track2(CipherStrings.decodeText(""), params)
                    // Opens the detail screen for this item; no list change happens here.
                    WidgetDetailAct.startPin(requireContext(), item)
                }
            }
        }

        adapter.setOnItemChildClickListener { quickAdapter, view, pos ->
            val list = quickAdapter.data
            // Rows that are not WidgetConfigEntity end the handler before any branch runs; each
            // branch below also checks the mode, so a child click in the other mode does nothing.
            val widget = list[pos] as? WidgetConfigEntity ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivDelete -> { //删除小部件,需用户确认
                    if (mode == MANAGE_MODE){
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            name = widget.name, code = widget.code))
                        XPopup.Builder(requireContext())
                            .asCustom(CustomDialog(requireActivity(),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                CipherStrings.decodeText(""),
                                object : Callback3<Int> {
                                    override fun call(result: Int) {
                                        // A callback result of 0 tracks and reloads records for
                                        // the widget; any other value is only tracked.
                                        if (result == 0) {
                                            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""),
                                                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                                name = widget.name, code = widget.code))
                                            presenter.loadRecordsForWidget(widget, sourceId)//删除该小部件
                                        } else{
                                            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""),
                                                CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                                                name = widget.name, code = widget.code))
                                        }
                                    }
                                }))
                            .show()
                    }
                }
                R.id.tvInstallation -> {
                    if (mode == MANAGE_MODE) {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            name = widget.name, code = widget.code))
                        // Without pin support the user is sent straight to the course screen; with
                        // support the request is sent and the 5 s timeout starts.
                        if (ChatShareHelper.isPinWidgetSupported()){
                            NewAppWidgetManager.requestPinWidget(requireContext(), widget)
                            mainHandler.postDelayed(pinOverTimeRunnable, 5000)
                        }else{
                            RomCourseLauncher.showAccessible(requireContext())
                        }

                    }
                }
                R.id.tvWatchMore -> {
                    if (mode == SELECT_MODE) {
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))

                        // When the main tab is enabled, MainActivity is brought forward with
                        // CLEAR_TOP; otherwise MyLauncherActivity is started with CLEAR_TASK.
                        if (MainActivity.isMainTabEnabled()) {
                            val intent = Intent(requireContext(), MainActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            }
                            startActivity(intent)
                        } else {
                            val intent = Intent(requireContext(), MyLauncherActivity::class.java).apply {
                                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            }
                            startActivity(intent)
                        }
                    }
                }
            }
        }

        tvGoToAdd.setOnClickListener {
            // Tracking happens only in MANAGE_MODE, but the back navigation below runs in both
            // modes.
            if (mode == MANAGE_MODE) {
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    type = WidgetSizeHelper.mapTypeName(sourceId)))
            }
            requireActivity().onBackPressed()
        }
        // Checked once while listeners are bound, so exposure tracking is attached only if
        // enterEditMode was called before bindListeners.
        if (mode == SELECT_MODE) {
            rvWidget.addOnScrollListener(object : ItemExposureOnScrollListener<Int>() {
                // The exposure limit follows the current data size, so it grows with the list.
                override fun getExposureLimit(): Int = adapter.data.size
                override fun resolveItem(position: Int): Pair<Boolean, Int?> {
                    if (position < 0 || position >= adapter.data.size) return false to null
                    val item = adapter.data[position]
                    // Rows carrying this excluded code return no id, so they are never reported as
                    // exposed.
                    if (item.code == CipherStrings.decodeText("")) return false to null  // 不上报
                    return true to item.id  //记录曝光
                }
                override fun onItemExposed(position: Int, itemId: Int) {
                    // Bounds are checked again because the data may have been replaced between
                    // resolving the item and reporting it.
                    if (position >= 0 && position < adapter.data.size) {
                        val item = adapter.data[position]
                        val params = AnalyticsTracker.widgetInfo(CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                            type = WidgetSizeHelper.mapTypeName(sourceId), code = item.code)
                        AnalyticsTracker.track2(CipherStrings.decodeText(""), params)
                    }
                }
            })
        }
    }

    /**
     * No-op implementation of the WidgetListView callback.
     */
    override fun onPositionChanged(position: Int) {}

    private fun launchHomeAndFinish() {
        val intent = Intent(CipherStrings.decodeText(""))
        // Assigning flags replaces any earlier flags, so NEW_TASK is the only flag set on this
        // intent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(CipherStrings.decodeText(""))
        startActivity(intent)
        // Finishing the host activity stops the user from returning to this list after the item is
        // bound.
        requireActivity().finish()
    }

    /**
     * adapter数据加载(小部件列表数据)
     * */
    override fun showWidgets(list: ArrayList<WidgetConfigEntity>) {
        // In SELECT_MODE an extra entry is appended after the loaded items, so the empty view
        // never shows in that mode; three loaded items display as four rows.
        if (mode == SELECT_MODE) list.add(WidgetConfigEntity(name = CipherStrings.decodeText(""), code = CipherStrings.decodeText("")))

        // In MANAGE_MODE an empty result hides the list and shows llEmpty; any item reverses this.
        if (list.isEmpty()) {
            llEmpty.visibility = View.VISIBLE
            rvWidget.visibility = View.GONE
        } else {
            llEmpty.visibility = View.GONE
            rvWidget.visibility = View.VISIBLE
        }
        // Replaces the adapter data, so positions from earlier clicks or exposure checks refer to
        // the new list.
        adapter.setNewData(list)
    }

    /**
     * 按当前模式加载小部件列表
     * */
    override fun refreshWidgets() {
        // The mode picks the lookup: SELECT_MODE loads by code, any other mode loads by name, both
        // keyed by sourceId.
        if (mode == SELECT_MODE) presenter.loadWidgetsByCode(sourceId)
        else presenter.loadWidgetsByName(sourceId)
    }

    /**
     * Changes the mode and the adapter state but does not reload, so the list loaded before this
     * call keeps its earlier query.
     */
    fun enterEditMode() {
        mode = SELECT_MODE
        adapter.setEditMode(true)
    }

    companion object {
        @JvmField
        val SELECT_MODE: String = CipherStrings.decodeText("")//界面的两种模式
        @JvmField
        val MANAGE_MODE: String = CipherStrings.decodeText("")
    }
}
