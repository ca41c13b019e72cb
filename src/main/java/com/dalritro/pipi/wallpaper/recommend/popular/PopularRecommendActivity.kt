/*
 * Shows one popular recommended wallpaper in a horizontal, page-snapping list and lets the user
 * set it as a video wallpaper. initData registers this activity as the presenter's popular view
 * and attaches the adapter, and loadData asks the presenter to fetch. Results come back through
 * the PopularRecommendListener callbacks, which dismiss the progress bar shown in initView and
 * either put one wallpaper in the adapter or show an empty view. onSetWallpaper takes the
 * adapter's first item and applies it at once when its local file exists; otherwise it downloads
 * the file first and applies it from the download callback.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import kotlinx.android.synthetic.main.activity_popular_recommend.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DownloadListener2
import unnamed.PopularRecommendListener

class PopularRecommendActivity : BaseActivity(), PopularRecommendListener {
    /**
     * Holds this activity as its popular view once initData calls assignPopularView.
     */
    private var presenter = HomePresenter()

    /**
     * Holds at most one item, because onPopularRecommend keeps only the first wallpaper and
     * onSetWallpaper reads index 0.
     */
    private val recommendAdapter = PopularRecommendAdapter()

    companion object {
        var refreshInterval = 2 * 60 * 1000L
        var downloading = false
        var wallpaperDone = false
    }

    override fun onPopularRecommend(popularRecommendBean: PopularRecommendBean) {
        AppManager.dismissProgressBar(this)
        // Only the first wallpaper is kept, so a list of five gives adapter data of size one; a
        // null or empty list shows the empty view instead.
        return if (popularRecommendBean.wallpaperList != null && popularRecommendBean.wallpaperList!!.size > 0) {
            val data = ArrayList<WallPaperBean>()
            data.add(popularRecommendBean.wallpaperList!![0])
            recommendAdapter.setNewData(data)
        } else {
            val emptyTV = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyTV.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
            recommendAdapter.setEmptyView(emptyTV)
        }
    }


    private val emptyText: String
        get() = CipherStrings.decodeText("")

    /**
     * Any errorCode ends in the same empty view as an empty response.
     */
    override fun onLoadFailed(errorCode: Int) {
        AppManager.dismissProgressBar(this)
        val emptyTV = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)

        emptyTV.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyText
        recommendAdapter.setEmptyView(emptyTV)
    }

    override fun initView() {
        super.initView()
        popularRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The progress bar stays up until onPopularRecommend or onLoadFailed dismisses it.
        AppManager.showProgressBar(context = this)
        // With the horizontal layout, the snap helper makes each fling settle on a single item, so
        // the list pages one wallpaper at a time.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(popularRecyclerView)
        // Sends a tracking event before the activity closes.
        popularRecommendClose.setOnClickListener {
            //统计
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""))
            )
            finish()
        }
        popularRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Logs each scroll state change with the state number appended.
                Tag.logWithTag(CipherStrings.decodeText("") + newState)
            }

        })
    }

    override fun initData() {
        //统计
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        actionType = CipherStrings.decodeText("")))
        SPUtils.getInstance().put(CipherStrings.decodeText(""), false)
        presenter.assignPopularView(this)
        // The adapter is attached only after the presenter is given its view.
        popularRecyclerView.adapter = recommendAdapter
    }

    override fun loadData() {
        presenter.loadPopularRecommend()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_popular_recommend
    }

    override fun onDestroy() {
        super.onDestroy()
        // The adapter owns the playback player, so it is released here along with the activity.
        recommendAdapter.releasePlayer()
    }

    fun onSetWallpaper(v: View) {
        // With no data, the user only gets a toast and nothing is applied.
        if (recommendAdapter.data.size > 0) {
            //统计
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText(""),
                            CipherStrings.decodeText("")))
            val bean = recommendAdapter.data[0]
            // A missing local file means the wallpaper must be downloaded first, and applying then
            // happens in the download callback, so this method returns here.
            if (!File(WallPaperModuleHelper.getWallpaperLocalPath(this.application, bean)).exists()) {
                detailProgress.visibility = View.VISIBLE
                downloadWallpaper(bean)
                return
            }
            // The file already exists locally, so the wallpaper is applied directly.
            WallPaperModuleHelper.setVideoWallpaper(bean, this, 1)
        } else {
            Toast.makeText(applicationContext, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun downloadWallpaper(bean: WallPaperBean) {
        DownloadHelper.startDownload(applicationContext, bean, object : DownloadListener2<WallPaperBean> {
            override fun onSuccess(downloadBean: WallPaperBean) {
                detailProgress.visibility = View.GONE
                // Checks again that the downloaded path is a regular file, and applies nothing if
                // it is not.
                if (!File(WallPaperModuleHelper.getWallpaperLocalPath(application, downloadBean)).isFile) {
                    return
                }
                WallPaperModuleHelper.setVideoWallpaper(downloadBean, this@PopularRecommendActivity, 1)
            }

            override fun onFailure() {
                // Posts the view and toast updates to the main thread.
                runOnUiThread {
                    detailProgress.visibility = View.GONE
                    Toast.makeText(applicationContext, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
            }

            override fun onProgress(progress: Int, max: Int) {

            }
        })
    }
}
