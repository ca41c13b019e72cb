/*
 * Shows one category's wallpapers as a paged grid inside a home tab, loading pages through
 * HomePresenter and receiving results through the HomeTabView callbacks onWallPaperListLoaded and
 * onLoadFailed. initData reads the category and tab position from the arguments set by
 * withCategory and withTabPosition, then builds the adapter and presenter; initView and
 * bindAdapterListeners use both, so initData must run first. Pull-to-refresh sets the page back to
 * 1, load-more asks for the next page, and the page number moves on only when a full page arrives.
 * Clicking an item opens either the detail screen or a tag list, and EventBus wallpaper events
 * update like and collect counts in place. An optional header opens a media picker whose selection
 * starts the make-wallpaper screens.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.pipi.wallpaper.base.DeviceInformation
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.yao.guang.pack.view.RoundImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import kotlinx.android.synthetic.main.layout_fragment_home_tab_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.Callback3
import unnamed.ChannelInfo
import unnamed.CipherStrings
import unnamed.DecorateDataListener
import unnamed.DetailListSource
import unnamed.HomeTabView
import unnamed.MediaPicker
import unnamed.RecyclerViewHelper
import unnamed.WallPaperEvent

class NatureHomeItemFragment : BaseFragment(), HomeTabView {

    //Tab位置
    var tabPosition = 0

    /**
     * Category whose wallpapers are listed. It is restored from the arguments in initData, and
     * while it is null loadCategoryWallPapers requests nothing.
     */
    var category: CategoryBean? = null

    /**
     * Initial backing list handed to the adapter in initData. After that, setNewInstance swaps the
     * adapter onto a new list.
     */
    private var wallPapers: ArrayList<WallPaperBean> = arrayListOf()
    /**
     * Created in initData, so initView and the listener bindings that use it depend on initData
     * having run first.
     */
    lateinit var adapter: BaseQuickAdapter<WallPaperBean, BaseViewHolder>

    /**
     * Gets this fragment as its HomeTabView, so load results come back through
     * onWallPaperListLoaded and onLoadFailed.
     */
    lateinit var presenter: HomePresenter

    /**
     * Page to request next. It starts at 1, resetAndLoad sets it back to 1, and it increases only
     * after a full page loads. Page 1 results replace the list and later pages append to it.
     */
    var currentPage = 1
    /**
     * Used as the request size, the full-page threshold and the preload count. A page of 26 or
     * more items keeps load-more open, and fewer than 26 ends it.
     */
    var pageSize = 26
    override fun getLayoutId(): Int =
        R.layout.layout_fragment_home_tab_nature

    /**
     * Pairs with the register call in onCreate, so the bus stops delivering WallPaperEvent to a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Wraps each loaded page with insertAds before it reaches the adapter. It is reset before page
     * 1 is placed, so a refreshed list starts from a fresh helper state.
     */
    var listDataHelper = ListDataHelper()

    /**
     * Registering here lets onMessageEvent receive events for the fragment's whole lifetime, until
     * onDestroy unregisters it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        // A category argument takes precedence. The current field is kept only when there is no
        // such argument.
        category = arguments?.getSerializable("category") as CategoryBean? ?: category
        // getInt yields 0 when the key is absent, so the field value is kept only when there are
        // no arguments at all.
        tabPosition = arguments?.getInt("tabPosition") ?: tabPosition
        adapter = NatureWallPaperListC2Adapter(requireActivity(), wallPapers)
        adapter.loadMoreModule.loadMoreView = DecorateDataListener(requireContext())
        // With preLoadNumber equal to pageSize, load-more fires once scrolling comes within
        // pageSize items of the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)

        //找到rootView对象 获取全局变量
        rootView?.post {
            // The height is read in a posted runnable because the view has none until layout.
            // Until then it stays 0, so any downward scroll shows the top button.
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun loadData() {
        super.loadData()
        loadCategoryWallPapers()
    }

    /**
     * Height of the root view in pixels, used as the unit of the back-to-top scroll threshold.
     */
    var rootHeight = 0

    /**
     * Net vertical scroll since creation or since the last tap on the top button; it grows when
     * scrolling down.
     */
    var scrollDistance = 0
    var scrollOffset = 0

    override fun initView() {
        super.initView()
        //刷新样式 下拉显示出ClassicsHeader
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        //设置LayoutManager
        listHomeTab.layoutManager = GridLayoutManager(context, resolveTabType())
        listHomeTab.adapter = adapter

        // Runs after the adapter is attached, because the header is added to that adapter.
        addHeaderView()
    }

    override fun bindListeners() {
        super.bindListeners()
        //刷新监听 回调方法 刷新页数
        srlHomeTab.setOnRefreshListener { resetAndLoad() }
        RecyclerViewHelper.setup(listHomeTab)
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // dy accumulates, so this tracks the total offset. For example, with
                    // rootHeight 800 the button appears past 1600 pixels and hides again at 1600
                    // or less.
                    scrollDistance += dy
                    scrollOffset+=dy
                    if(scrollDistance>rootHeight*2){
                        imgHomeListTop?.visibility = View.VISIBLE
                    }else{
                        imgHomeListTop?.visibility = View.GONE
                    }
                }

            })
        imgHomeListTop.setOnClickListener {
            // Reset before jumping, so the threshold count restarts from the top.
            scrollDistance = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        //列表点击回调
        adapter.setOnItemClickListener { adapter, view, i ->
            handleItemClick(adapter, view, i)
        }
        //上拉加载回调方法
        adapter.loadMoreModule.setOnLoadMoreListener { loadCategoryWallPapers() }
    }

    override fun onDayRecommendLoaded(info: HomeDayRecommendInfo) {
    }

    override fun onWallPaperListLoaded(list: ArrayList<WallPaperBean>) {
        // On page 1 the refresh stops and the list is replaced; other pages are appended. Both
        // paths pass through insertAds first.
        if (currentPage == 1) {
            finishRefresh7()
            listDataHelper.reset()
            adapter.setNewInstance(listDataHelper.insertAds(list) { dataList, index -> listDataHelper.markAd(dataList, index) })
            // An empty first page shows the empty view. Any exception while inflating it is
            // swallowed, so the list still works.
            if(list.size==0){
                try {
                    val loadingView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    loadingView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = CipherStrings.decodeText("")
                    adapter.setEmptyView(loadingView)
                } catch (_: Exception) {
                }
            }
        } else {
            adapter.addData(listDataHelper.insertAds(list) { dataList, index ->
                listDataHelper.markAd(
                    dataList,
                    index
                )
            })
        }
        // The check uses the raw list size, before insertAds adds anything. For example, 26 items
        // complete load-more and advance the page, while 20 items call loadMoreEnd and no later
        // page is requested.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            currentPage++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * A failure only stops the refresh animation and the load-more spinner. currentPage is
     * unchanged, so the next attempt repeats the same page.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh7()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
    }

    private fun addHeaderView() {
        // The header is added only when both the app channel and the category name equal fixed
        // decoded values; in any other case no header is added.
        if (AppConfig3.appChannel() != CipherStrings.decodeText("")) {
            return
        }
        if (category?.name != CipherStrings.decodeText("")) {
            return
        }
        val mHeader = LayoutInflater.from(requireContext()).inflate(R.layout.nature_header_home_list, null)
        // Tapping the header image starts the permission request, then the picker.
        mHeader.findViewById<RoundImageView>(R.id.imgHeader).setOnClickListener {
            requestPermissionAndMake()
        }
        adapter.addHeaderView(mHeader)
    }

    private fun requestPermissionAndMake() {
        val requireActivity = requireActivity()
        // The picker opens only in onGranted. When permission is denied, nothing happens.
        PermissionHelper.requestPermission4RW(requireActivity, object : PermissionHelper.PermissionCallback {
            override fun onGranted() {

                // Both picker calls share this callback, which passes on the result's type code,
                // target class and media list.
                val callback = object : Callback3<MediaPicker.SelectionResult> {
                    override fun call(result: MediaPicker.SelectionResult) {
                        startMakeActivityForMedia(result.typeCode, result.clazz, result.mediaList)
                    }
                }
                // Tab 0 picks and crops an image with MakeVideoActivity as the target, and tab 1
                // picks an image with MakePictureActivity as the target. Other tab positions start
                // no picker.
                if (tabPosition == 0) {
                    MediaPicker.pickImageAndCrop(
                        CipherStrings.decodeText(""),
                        requireActivity(),
                        MakeVideoActivity::class.java,
                        callback
                    )
                } else if (tabPosition == 1) {
                    MediaPicker.pickImageForResult(
                        CipherStrings.decodeText(""),
                        requireActivity(),
                        MakePictureActivity::class.java,
                        callback
                    )
                }
            }

            override fun onDenied() {
            }
        })
    }

    //Jump to the corresponding make wallpaper page based on the parameters passed in
    private fun startMakeActivityForMedia(type: Int, c: Class<*>, mediaList: ArrayList<LocalMedia>) {
        // One activity is started for each selected media item, each with its own
        // MakeWallpaperParameters. Type codes other than video or image start nothing.
        val mContext = activity
        // The video and image branches fill the parameters the same way and differ only in which
        // type code selects them.
        if (type == SelectMimeType.ofVideo()) {
            for (media in mediaList) {
                val makeWallpaperParameters = MakeWallpaperParameters()

                makeWallpaperParameters.id = media.id.toString()
                makeWallpaperParameters.path = media.path
                makeWallpaperParameters.name = buildFileName(media.id, media.mimeType)
                makeWallpaperParameters.size = media.size
                makeWallpaperParameters.mimeType = media.mimeType
                val intent = Intent(mContext, c)
                intent.putExtra(CipherStrings.decodeText(""), makeWallpaperParameters)
                startActivity(intent)
            }
        } else if (type == SelectMimeType.ofImage()) {
            for (media in mediaList) {
                val makeWallpaperParameters = MakeWallpaperParameters()

                makeWallpaperParameters.id = media.id.toString()
                makeWallpaperParameters.path = media.path
                makeWallpaperParameters.name = buildFileName(media.id, media.mimeType)
                makeWallpaperParameters.size = media.size
                makeWallpaperParameters.mimeType = media.mimeType
                val intent = Intent(mContext, c)
                intent.putExtra(CipherStrings.decodeText(""), makeWallpaperParameters)
                startActivity(intent)
            }
        }
    }

    private fun buildFileName(id: Long, mimeType: String): String {
        // Returns null for a MIME type it does not know, and StringBuffer then appends the text
        // null as the extension.
        val fileType = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
        // The name is the media id, an underscore and the device id, then two decoded parts with
        // the current time and the extension between them. The timestamp gives repeated picks of
        // the same media different names.
        val fileName = StringBuffer()
            .append(id).append("_")
            .append(DeviceInformation.getDeviceId())
            .append(CipherStrings.decodeText("")).append(System.currentTimeMillis())
            .append(CipherStrings.decodeText("")).append(fileType)
            .toString()
        return fileName
    }

    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // A second click on the same view within 1000 ms is ignored.
        if (!DebouncingUtils.isValid(view, 1000L)) {
            return
        }
        // The adapter data is read as WallPaperBean, the element type the adapter was built with.
        val items = adapter.data as ArrayList<WallPaperBean>
        val wallPaperBean = items[i]
        val type = wallPaperBean.type
        // Types 0, 1 and 2 open the detail screen and type 6 opens a tag list; any other type does
        // nothing on click.
        if (type == 0 || type == 1 || type == 2) {
            // The detail screen gets a list filtered to those three types, with the clicked index
            // remapped into it.
            val detailListSource = buildWallPaperPosition(items, i)

            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(if (tabPosition != 0) "" else ""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    category?.name ?: ""
                )
            )

            DetailPresenter.start(
                requireContext(),
                detailListSource,
                pageTag = PageTag.MAIN,
                category = category,
            )
            WallPaperModuleHelper.reportSetWallpaper(4, wallPaperBean.id)
        } else if (type == 6) {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    wallPaperBean.tagName.toString(),
                    tabName = when (tabPosition) {
                        0 -> CipherStrings.decodeText("")
                        1 -> CipherStrings.decodeText("")
                        else -> ""
                    }
                )
            )

            // The tag screen receives the item's id and tagName as extras.
            val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
            intent.putExtra(CipherStrings.decodeText(""), wallPaperBean.id)
            intent.putExtra(CipherStrings.decodeText(""), wallPaperBean.tagName)
            startActivity(intent)
        }
    }

    //根据 List 查询 position
    private fun buildWallPaperPosition(list: ArrayList<WallPaperBean>, position: Int): DetailListSource {
        // Other item types are dropped from the detail list, so the clicked index must be
        // translated. For example, items [x, A, B] with x of type 6 and B clicked at index 2 give
        // newList [A, B] and newPosition 1.
        val item = list[position]
        val newList = ArrayList<WallPaperBean>()
        for (wallPaperBean in list) {
            if (wallPaperBean.type == 0 || wallPaperBean.type == 1 || wallPaperBean.type == 2) {
                newList.add(wallPaperBean)
            }
        }
        var newPosition = 0
        var j = 0
        // The scan does not stop at a match, so if an id repeats, the last match wins. No match
        // leaves the position at 0.
        while (j < newList.size) {
            if (newList[j].id == item.id) {
                newPosition = j
            }
            j++
        }
        return DetailListSource(newList, newPosition)
    }

    private fun loadCategoryWallPapers() {
        // Does nothing when category is null. Otherwise it passes the category id, the page, the
        // page size, the tab and the name to the presenter.
        category?.let {
            presenter.loadHomeItems(it.id, currentPage, pageSize, tabPosition, category?.name)
        }
    }

    private fun resetAndLoad() {
        // Only the page is reset here. The list itself is replaced when page 1 arrives in
        // onWallPaperListLoaded.
        currentPage = 1
        loadCategoryWallPapers()
    }

    fun withCategory(category: CategoryBean?): NatureHomeItemFragment {
        // Stored in the arguments as well as the field, so initData can restore it after the
        // fragment is recreated. Returns this for chaining.
        this.category = category
        arguments = (arguments ?: Bundle()).apply { putSerializable("category", category) }
        return this
    }

    fun withTabPosition(tabPosition: Int): NatureHomeItemFragment {
        // Same pattern as withCategory, applied to the tab position.
        this.tabPosition = tabPosition
        arguments = (arguments ?: Bundle()).apply { putInt("tabPosition", tabPosition) }
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread so adapter items can be changed here. Only the first item with
     * a matching id is updated, then the loop stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallPaperEvent) {
        val items = adapter.data as ArrayList<WallPaperBean>
        for (i in items.indices) {
            val item = items[i]
            if (item.id != event.wallpaperId) {
                continue
            }
            if (event.isCollect()) {
                // Each event adjusts the count by exactly one and sets the matching status flag.
                item.collectNum = item.collectNum + 1
                item.collectStatus = true
            } else if (event.isLike()) {
                item.likeNum = item.likeNum + 1
                item.likeStatus = true
            } else if (event.isCancelCollect()) {
                item.collectNum = item.collectNum - 1
                item.collectStatus = false
            } else if (event.isCancelLike()) {
                item.likeNum = item.likeNum - 1
                item.likeStatus = false
            }
            Tag.logAndToast(CipherStrings.decodeText("") + item)
            break
        }
    }

    // 部分渠道列表为两列，其余渠道为三列
    private fun resolveTabType(): Int {
        // Any channel in the decoded set gives 2 columns and every other channel gives 3.
        val channelName = ChannelInfo.channelName()
        return when (channelName) {
            CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
            CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
            CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
            CipherStrings.decodeText(""), CipherStrings.decodeText(""),
            -> {
                2
            }
            else -> {
                3
            }
        }
    }

    /**
     * True only for the first tab of a category whose defaultShow is true. A null category gives
     * false.
     */
    private fun isDefaultCategoryFirstTab(): Boolean = category?.defaultShow == true && (tabPosition == 0)

    private fun finishRefresh7() {
        // Any exception from finishRefresh is swallowed, so the callers can call this without
        // their own checks.
        try {
            srlHomeTab.finishRefresh()
        } catch (exp: Exception) {
        }
    }

}
