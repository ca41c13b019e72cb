/*
 * Shows one category's widgets in a six-column grid with pull-to-refresh, logs clicks and item
 * exposures, and opens the matching detail screen for a tapped item. A load starts from a
 * pull-to-refresh or from lazyLoad in the super widget modes. loadPage clears exposure state and
 * asks the presenter for the list. onCategoriesLoaded then picks this category's widgets, hands
 * them to submitWidgets, and schedules an exposure pass. The span lookup, the click handler and
 * the exposure listener all read the same adapter data. categoryCode, sourcePage, selectedIndex
 * and the two mode flags should be set before the first load, because routing and loading read
 * them.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.adapter.WidgetCategoryListAdapter
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.WidgetCategoryView
import unnamed.WidgetDataManager

/**
 * 本类表示一个分类的排件列表界面
 */
class WidgetCategoryFragment : BaseFragment(), WidgetCategoryView {

    /** 分类编码 */
    var categoryCode: String = ""

    /** 页面来源 */
    var sourcePage: String = ""

    /**
     * 选中的索引，默认-1
     */
    var selectedIndex: Int = -1

    /**
     * 超级排件模式，点击Item时携带选中的索引跳转超级排件详情
     */
    var superWidgetMode: Boolean = false

    /**
     * 超级排件模式，点击Item时只携带排件编码跳转超级排件详情
     */
    var superWidgetAltMode: Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_widget_category

    override fun initView() {
        super.initView()
        // 设置刷新样式
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setRefreshHeader(ClassicsHeader(requireContext()))
        // 设置RecyclerView的样式
        requireView().findViewById<RecyclerView>(R.id.rvWidget).run {
            // Six spans per row let different sizes share a row. Three span-2 items fill a row
            // (2+2+2), two span-3 items fill a row, and a span-4 item leaves room for one span-2
            // item.
            layoutManager = GridLayoutManager(requireContext(), 6).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Positions past the data, and entries that are not WidgetInfoBean, get a
                        // span of 0 instead of throwing.
                        if (position >= this@WidgetCategoryFragment.adapter.data.size) return 0

                        val data = this@WidgetCategoryFragment.adapter.data[position] as? WidgetInfoBean ?: return 0

                        // 桌面岛和AirPods 固定 3 列,不受宽高影响
                        if (data.isDesktopIsland || data.isAirpods) return 3

                        // 如果是2*2的排件，占2列
                        if (data.wide == 2 && data.height == 2) {
                            return 2
                        }

                        // 如果是1*2的排件，占2列
                        if (data.wide == 1 && data.height == 2) {
                            return 2
                        }

                        // 如果是2*1的排件，占2列
                        if (data.wide == 2 && data.height == 1) {
                            return 2
                        }

                        // 如果是4*2的排件，占4列
                        if (data.wide == 4 && data.height == 2) {
                            return 4
                        }

                        // 如果是4*4的排件，占3列
                        if (data.wide == 4 && data.height == 4) {
                            return 3
                        }

                        // 如果是3*6的排件，占3列
                        if (data.wide == 3 && data.height == 6) {
                            return 3
                        }

                        // Any size not matched above, such as 4*1 or an unknown size, takes the
                        // full row of 6 spans.
                        return 6
                    }
                }
            }
            // The adapter is created here the first time it is used, so the span lookup and this
            // assignment read the same instance.
            adapter = this@WidgetCategoryFragment.adapter
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        // 设置下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).setOnRefreshListener {
            // The refresh spinner stays up until onCategoriesLoaded calls finishRefresh.
            loadPage()
        }

        // The lambda's adapter parameter hides the field of the same name, but both refer to the
        // adapter that holds the clicked item.
        adapter.setOnItemClickListener { adapter, _, position ->
            if (position >= adapter.data.size) return@setOnItemClickListener

            val data = adapter.data[position] as? WidgetInfoBean ?: return@setOnItemClickListener
            // Items whose code equals this decoded constant ignore taps. resolveItem applies the
            // same check, so these items are neither opened nor reported as exposed.
            if (data.widgetCode == CipherStrings.decodeText("")) return@setOnItemClickListener

            // Labels come from the VIP status (1 or 2) and from the item label, so there are at
            // most two. Other values add nothing, and an empty list joins to an empty labelValue.
            val labels: MutableList<String> = mutableListOf()

            // 按会员状态添加埋点标签
            when (data.vipStatus) {
                1 -> labels.add(CipherStrings.decodeText(""))
                2 -> labels.add(CipherStrings.decodeText(""))
            }

            // 按排件标签添加埋点标签
            when (data.label) {
                CipherStrings.decodeText("") -> labels.add(CipherStrings.decodeText(""))
                CipherStrings.decodeText("") -> labels.add(CipherStrings.decodeText(""))
            }

            // The click event is sent before the navigation below, using the item's widgetCode, or
            // an empty string if it is null.
            AnalyticsTracker.track2(
                eventName = CipherStrings.decodeText(""),
                properties = AnalyticsTracker.buildJson(
                    page = CipherStrings.decodeText(""),
                    action = CipherStrings.decodeText(""),
                    actionValue = CipherStrings.decodeText(""),
                    target = CipherStrings.decodeText(""),
                    labelValue = labels.joinToString(CipherStrings.decodeText("")),
                    value = data.widgetCode ?: "",
                )
            )

            // The first matching branch wins. A category-code match routes every item in the
            // category regardless of its own flags. An item flagged both as a super widget and as
            // a desktop island opens the super widget detail.
            when {
                // 超级排件跳转超级排件详情
                categoryCode == CipherStrings.decodeText("") || data.isSuperWidget -> {
                    val widgetCode = data.widgetCode ?: ""
                    // superWidgetMode is checked first, so it wins if both mode flags are true.
                    // selectedIndex is passed unchanged, including the default of -1.
                    if (superWidgetMode) {
                        SuperWidgetDetailAct.start(requireContext(), selectedIndex, widgetCode)
                    } else if (superWidgetAltMode) {
                        SuperWidgetDetailAct.startWithCode(requireContext(), widgetCode)
                    } else {
                        SuperWidgetDetailAct.startWithTitle(requireContext(), widgetCode, sourcePage)
                    }
                }

                // 桌面岛单独跳转一个新的界面
                categoryCode == CipherStrings.decodeText("") || data.isDesktopIsland -> {
                    DesktopIslandMainActivity.startWithExtras(requireContext(), sourcePage, data.widgetCode ?: "")
                }

                // AirPods排件
                categoryCode == CipherStrings.decodeText("") || data.isAirpods -> {
                    AirpodsMainAct.startWithExtra(requireContext(), sourcePage, data.widgetCode ?: "")
                }

                else -> WidgetDetailAct.startWithInfo(requireContext(), sourcePage, data)
            }
        }

        // 设置滚动监听
        requireView().findViewById<RecyclerView>(R.id.rvWidget).addOnScrollListener(exposureListener)
    }


    // -----------------------------------------------------数据加载部分-----------------------------------------------------
    /** 数据获取层 */
    private val presenter by lazy { WidgetDataManager().apply { registerListCallback(this@WidgetCategoryFragment) } }

    /** 适配器 */
    private val adapter by lazy { WidgetCategoryListAdapter() }

    /**
     * 加载数据
     */
    private fun loadPage() {
        // Exposure state is cleared first, so items in the reloaded list can be reported again.
        exposureListener.resetExposedItems()
        // The first use creates WidgetDataManager and registers this fragment as its callback, so
        // results come back through onCategoriesLoaded.
        presenter.fetchWidgetList(categoryCode)
    }

    /**
     * 请求完成分类列表
     */
    override fun onCategoriesLoaded(widgetListDto: WidgetListDto) {
        // 结束刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWidget).finishRefresh()
        // The response can hold several categories, and only the one whose code matches this
        // fragment's is used. A missing category or a null list gives an empty list, which clears
        // the grid.
        val list = widgetListDto.widgetInfoList?.find { it.categoryCode == this.categoryCode }?.widgetList ?: emptyList()
        submitWidgets(list)

        // 提交后刷新可见项曝光
        exposureListener.scheduleRefresh(requireView().findViewById<RecyclerView>(R.id.rvWidget))
    }

    /** 曝光统计 */
    private val exposureListener = object : ItemExposureOnScrollListener<String>() {
        // The listener may consider at most as many items as the adapter currently holds.
        override fun getExposureLimit(): Int = adapter.data.size
        override fun resolveItem(position: Int): Pair<Boolean, String?> {
            // Returns whether the position counts for exposure and the id used for it.
            // Out-of-range positions give (false, null), and a null widgetCode becomes an empty
            // id.
            if (position < 0 || position >= adapter.data.size) return false to null
            val item = adapter.data[position]
            val id = item.widgetCode ?: ""
            return (id != CipherStrings.decodeText("")) to id
        }

        override fun onItemExposed(position: Int, item: String) {
            // The position is checked again against the current data, since the list can be
            // replaced between the check and this call.
            if (position < 0 || position >= adapter.data.size) return
            val data = adapter.data[position]
            val labels = mutableListOf<String>()
            // Labels are built the same way as in the click handler, so the click and exposure
            // events carry matching labelValue strings.
            when (data.vipStatus) {
                1 -> labels.add(CipherStrings.decodeText(""))
                2 -> labels.add(CipherStrings.decodeText(""))
            }
            when (data.label) {
                CipherStrings.decodeText("") -> labels.add(CipherStrings.decodeText(""))
                CipherStrings.decodeText("") -> labels.add(CipherStrings.decodeText(""))
            }
            AnalyticsTracker.track2(
                eventName = CipherStrings.decodeText(""),
                properties = AnalyticsTracker.buildJson(
                    page = CipherStrings.decodeText(""),
                    action = CipherStrings.decodeText(""),
                    actionValue = CipherStrings.decodeText(""),
                    target = CipherStrings.decodeText(""),
                    labelValue = labels.joinToString(CipherStrings.decodeText("")),
                    value = data.widgetCode ?: "",
                )
            )
        }
    }

    /**
     * 提交排件
     */
    fun submitWidgets(widgetList: List<WidgetInfoBean>) {
        // For VIP users, items whose code equals the decoded constant are dropped. Other users get
        // the list as given.
        val newList = if (AppManager.isVipUser()) {
            widgetList.filter { it.widgetCode != CipherStrings.decodeText("") }
        } else {
            widgetList
        }
        // toMutableList gives the adapter a fresh list instead of the caller's.
        adapter.setNewData(newList.toMutableList())
    }

    override fun lazyLoad() {
        super.lazyLoad()
        // Only the two super widget modes with this category code load on first display. Otherwise
        // the list fills only through pull-to-refresh or a direct call to submitWidgets.
        if ((superWidgetAltMode || superWidgetMode) && this.categoryCode == CipherStrings.decodeText("")) {
            loadPage()
        }
    }

    /**
     * Page changes need no action here.
     */
    override fun onPageSelected(index: Int) {
    }

    override fun reportPageView() {
        super.reportPageView()
        // Records a page view, with sourcePage as enterFrom.
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            properties = AnalyticsTracker.buildJson(
                page = CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                target = CipherStrings.decodeText(""),
                enterFrom = sourcePage,
            )
        )
        // 再次刷新曝光计算
        if (view == null) return
        // Skips the exposure pass when the view or the list is not available.
        if (requireView().findViewById<RecyclerView>(R.id.rvWidget) == null) return
        // Re-runs the exposure check each time the page view is reported, so items already on
        // screen can be counted.
        exposureListener.scheduleRefresh(requireView().findViewById<RecyclerView>(R.id.rvWidget))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
