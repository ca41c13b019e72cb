/*
 * Shows community videos as a vertical, page-by-page full-screen list that starts at the item the
 * caller picked. launch stores the data in a companion field and then starts the activity, and
 * initData reads that field, so launch must run first. initView gives the list to the adapter,
 * shows a cover image, and after 300 ms hides the cover and starts playback. onStart, onStop and
 * onDestroy start, pause and release the adapter's player. Each time scrolling settles,
 * reportPlayback sends analytics events and plays the item that is now fully visible.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import kotlinx.android.synthetic.main.activity_layout_video_community.*
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class VideoCommunityDetailAct : BaseActivity() {

    /**
     * Carries the starting index and the video list from launch to the activity.
     */
    @Keep
    data class DataBean(var pos: Int = 0, var list: ArrayList<VideoCommunityBean>)

    // 当前点中的视频索引下标
    var currentPosition = 0

    // 视频列表
    var videoList: ArrayList<VideoCommunityBean> = ArrayList()

    var adapter = VideoCommunityDetailListAdapter(this)

    companion object {
        // Passes the data across the startActivity call in memory instead of through Intent
        // extras, so the list is not serialized; initData reads it, and this file never clears it.
        var pendingData: DataBean? = null

        fun launch(context: Context, data: DataBean) {
            pendingData = data
            context.startActivity(Intent(context, VideoCommunityDetailAct::class.java))
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        adapter.releasePlayer()
    }

    override fun onStart() {
        super.onStart()
        adapter.startPlayback()
    }

    override fun onStop() {
        super.onStop()
        adapter.pausePlayback()
    }

    override fun preInit() {
        super.preInit()
    }

    override fun initData() {
        super.initData()
        // Without pending data, the activity starts at index 0 with an empty list.
        currentPosition = pendingData?.pos ?: 0
        videoList = pendingData?.list ?: ArrayList()
    }

    override fun initView() {
        super.initView()
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rcvList.layoutManager = linearLayoutManager
        rcvList.adapter = adapter
        // PagerSnapHelper makes every fling stop on exactly one item, so each video fills the
        // page.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rcvList)
        adapter.setList(videoList)
        // getOrNull skips the cover when the index is outside the list, for example index 5 in a
        // 3-item list.
        videoList.getOrNull(currentPosition)?.let {
            //  加载封面
            Glide.with(this).load(it.thumbUrl).into(imgPreView)
        }
        // 滚动到当前位置
        rcvList?.scrollToPosition(currentPosition)

        // 延迟隐藏封面
        rcvList?.postDelayed({
            // The delay gives scrollToPosition time to lay out the target row before the cover is
            // removed and playback starts.
            imgPreView.visibility = View.GONE
            adapter.playCurrentVideo()
        }, 300)
    }

    override fun getLayoutId() = R.layout.activity_layout_video_community

    override fun bindListeners() {
        super.bindListeners()

        imgClose.setOnClickListener {
            // The close event is sent only when the adapter has a current item, but finish runs
            // either way.
            adapter.getCurrentBean()?.let { bean ->
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        _id = bean.videoId ?: "",
                        sourceType = adapter.joinSourceTypes(bean),
                        resource_id = adapter.joinConfigIds(bean),
                    )
                )
            }
            finish()
        }

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting only on IDLE gives one report per settled page instead of one per
                // scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportPlayback()
                }
            }
        })
    }

    /**
     * The events read the adapter's current and selected items as they are before playCurrentVideo
     * runs at the end.
     */
    private fun reportPlayback() {
        adapter.getCurrentBean()?.let {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    actionType = CipherStrings.decodeText(""),
                    _id = it.videoId ?: "",
                    sourceType = adapter.joinSourceTypes(it),
                    resource_id = adapter.joinConfigIds(it),
                )
            )
        }


        adapter.selectedBean?.let {
            val totalTime = it.startTime
            val currentTime = System.currentTimeMillis()
            Tag.logShort("${CipherStrings.decodeText("")}${it.videoId}${CipherStrings.decodeText("")}${TimeUtils.millis2String(currentTime)}${CipherStrings.decodeText("")}${TimeUtils.millis2String(totalTime)}")
            // The duration is sent only when startTime is set and lies in the past. For example, a
            // startTime of 10000 ms and a current time of 25500 ms give 15 seconds, because
            // integer division drops the remainder.
            if (totalTime != 0L && currentTime > totalTime) {
                val spendSec = (currentTime - totalTime) / 1000
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        _id = it.videoId ?: "",
                        _duration = spendSec.toString(),
                        sourceType = adapter.joinSourceTypes(it),
                        resource_id = adapter.joinConfigIds(it),
                    )
                )
            }
        }

        (rcvList.layoutManager as LinearLayoutManager).run {
            val position = findFirstCompletelyVisibleItemPosition()
            // A value of -1 means no row is fully visible, so currentPosition and playback stay
            // unchanged.
            if (position == -1) {
                return
            }
            currentPosition = position
            Tag.logShort("${CipherStrings.decodeText("")}$position")
            adapter.playCurrentVideo()
        }
    }
}
