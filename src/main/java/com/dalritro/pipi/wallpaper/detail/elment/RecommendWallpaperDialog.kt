/*
 * A bottom popup that lists wallpapers in a two-column grid, loaded page by page from a remote
 * request. onCreate sets up the grid, binds listeners and requests the first page. Each load-more
 * trigger calls the same request again. showWallpapers replaces the list on page 1 and appends on
 * later pages, and pageNo only advances when a full page arrives. An item's add button sends one
 * wallpaper through EventBus when MulticlassWallpaperAct.wouldBeans(1) allows it, then shows a
 * toast after one second and calls AppManager.exitApp.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import unnamed.AbCallback
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.AnalyticsTracker
import com.bumptech.glide.Glide
import unnamed.PageActionSender
import unnamed.CipherStrings
import unnamed.WallpaperListEvent

class RecommendWallpaperDialog(var mContext: Context) : BaseBottomPopupView(mContext) {
    /**
     * Created lazily on first use, and both initRecyclerView and bindListeners share this one
     * instance.
     */
    val adapter by lazy { Adapter() }
    /**
     * One-based page counter that is sent with every request and advanced only by showWallpapers.
     */
    var pageNo = 1
    var pageSize = 100

    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        bindListeners()
        requestRecommendList()
    }

    override fun onShow() {
        super.onShow()
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                pageEvent = CipherStrings.decodeText(""),
                sourceType = CipherStrings.decodeText(""),
                targetType = CipherStrings.decodeText(""),
            )
        )
    }

    override fun getImplLayoutId() = R.layout.dialog_remommend_wallpaper

    private fun bindListeners() {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    pageEvent = CipherStrings.decodeText(""),
                    sourceType = CipherStrings.decodeText(""),
                    contentType = CipherStrings.decodeText(""),
                    targetType = CipherStrings.decodeText(""),
                )
            )

            dismiss()
        }

        // Load-more reuses requestRecommendList, so it fetches whatever page pageNo points to at
        // that moment.
        adapter.loadMoreModule.setOnLoadMoreListener { requestRecommendList() }
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    private fun requestRecommendList() {
            val rules = CipherStrings.decodeText("")
            // Sends pageNo, pageSize and a fixed 0 under decoded keys.
            val params = JSONObject().apply {
                put(CipherStrings.decodeText(""), pageNo)
                put(CipherStrings.decodeText(""), pageSize)
                put(CipherStrings.decodeText(""), 0)
            }

            PageActionSender().sendNamedLL(params, rules, object : AbCallback.JsonCallback {
                override fun onSuccess(response: JSONObject?) {
                    // A null response is ignored, and onError does nothing, so in both cases the
                    // list and the load-more state are left as they were.
                    response?.let {
                        // The list comes as a JSON string inside one field of the response and is
                        // parsed with Gson into WallPaperBean objects.
                        val json = response.optString(CipherStrings.decodeText(""))
                        val beans = GsonUtils.fromJson<ArrayList<WallPaperBean>>(
                            json,
                            GsonUtils.getListType(WallPaperBean::class.java)
                        )
                        showWallpapers(beans)
                    }
                }

                override fun onError(response: JSONObject?) {}
        })
    }

    /**
     * Example: a first page of 100 items calls setList, completes load-more and sets pageNo to 2.
     * A next page of 40 items is appended, ends load-more and leaves pageNo at 2.
     */
    private fun showWallpapers(beans: ArrayList<WallPaperBean>) {
        if (pageNo == 1) {
            adapter.setList(beans)
            // An empty first page shows an inflated empty view with decoded text instead of a
            // blank grid.
            if (beans.size == 0) {
                val emptyView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    CipherStrings.decodeText("")
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(beans)
        }

        // Only a full page (at least pageSize items) suggests more data may exist, so only then is
        // load-more kept open.
        if (beans.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNo += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * The adapter implements LoadMoreModule, which provides the loadMoreModule used by the dialog.
     */
    class Adapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_recommend_mutil_wallpaper_list),
        LoadMoreModule  {

        /**
         * The click listener is set again on every bind, so a recycled holder always acts on the
         * bean it currently shows.
         */
        override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
            Glide.with(context)
                .load(bean.reSizeImg)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))

            holder.itemView.findViewById<TextView>(R.id.tvAdd).setOnClickListener {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        pageEvent = CipherStrings.decodeText(""),
                        sourceType = CipherStrings.decodeText(""),
                        contentType = CipherStrings.decodeText(""),
                        targetType = CipherStrings.decodeText(""),
                        contentId = bean.id.toString()
                    )
                )

                // If the check fails, the analytics event has already been sent but no wallpaper
                // is posted.
                if (!MulticlassWallpaperAct.wouldBeans(1)) {
                    return@setOnClickListener
                }

                AppManager.trackEvent(CipherStrings.decodeText(""), 1)

                // The event expects a list, so the single tapped wallpaper is wrapped in one.
                val event = arrayListOf(bean)

                EventBus.getDefault().post(WallpaperListEvent(event))
                // Runs on the main looper one second after the post, then shows a toast and calls
                // AppManager.exitApp.
                Handler(Looper.getMainLooper()).postDelayed({ showToastAndExit() }, 1000L)
            }
        }

        private fun showToastAndExit() {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            AppManager.exitApp()
        }
    }
}
