/*
 * Shows charge-animation themes in a two-column grid, fetched page by page with a POST request,
 * and sends analytics events when the screen opens, a cover is tapped, scrolling stops and the
 * user leaves. initViews sends the entry event, wires the back arrow and sets up the list, and
 * afterInit starts the first load. mNoMoreData is shared between the paging callback, which sets
 * it, and the scroll listener, which reads it.
 */
package com.dalritro.pipi.wallpaper.charge_theme.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.grid
import com.drake.brv.utils.divider
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.pipi.wallpaper.networkv2.SerializationConverter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.charge_theme.detail.ChargeThemeDetailActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityChargeThemeListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.intDpToPx
import unnamed.loadRoundImage

/** 充电动画主题列表页 */
class ChargeThemeListActivity : BaseVBActivity<ActivityChargeThemeListBinding, ViewModel>() {

    companion object {
        /**
         * Sent as the page size and also used as the more-pages threshold: 20 returned items keeps
         * paging on, 19 or fewer ends it.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChargeThemeListActivity::class.java))
        }
    }

    // 最后一页数据不足一页时为 true
    private var mNoMoreData = false

    override fun initViews(savedInstanceState: Bundle?) {
        // Sends the entry event first; the back arrow goes through onBackClick so leaving is
        // tracked too.
        requestList("", CipherStrings.decodeText("")); binding.ivBack.setOnClickListener(::onBackClick)
        setupList()
    }

    override fun afterInit() {
        // Runs the onRefresh block registered in setupList, so setupList must already have run.
        binding.refreshLayout.refresh()
    }

    private fun setupList() {
        // Two columns with separate 8 dp gaps between rows and between columns.
        binding.recyclerView.grid(2)
            .divider {
                orientation = DividerOrientation.VERTICAL
                setDivider(8.intDpToPx(this@ChargeThemeListActivity))
            }
            .divider {
                orientation = DividerOrientation.HORIZONTAL
                setDivider(8.intDpToPx(this@ChargeThemeListActivity))
            }
            .setup {
                addType<ChargeAnimBean>(R.layout.item_activity_qrcode_wp_list)
                onClick(R.id.iv_cover) {
                    val model = getModel<ChargeAnimBean>()
                    // Logs the tap with the theme's chargeText as content id (a null chargeText
                    // becomes "null" via toString), then opens the detail screen with that model.
                    requestList(CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), model.chargeText.toString())
                    ChargeThemeDetailActivity.start(context, model)
                }
                onBind {
                    val bind = getBinding<ItemActivityQrcodeWpListBinding>()
                    val model = getModel<ChargeAnimBean>()
                    // Loads the cover only when it is non-null, trimmed, with 8 dp corners; a null
                    // title shows as empty text.
                    if (null != model.coverImg) bind.ivCover.loadRoundImage(model.coverImg!!.trim(), 8.intDpToPx(context))
                    bind.tvTitle.text = model.themeTitle ?: ""
                }
            }

        binding.refreshLayout.onRefresh {
            scope {
                // Handles both refresh and load-more: the layout's index picks the page, sent in
                // the JSON body with a fixed 1 and PAGE_SIZE.
                val dataList = Post<List<ChargeAnimBean>>(CipherStrings.decodeText("")) {
                    converter = SerializationConverter()
                    json(mapOf(
                        CipherStrings.decodeText("") to 1,
                        CipherStrings.decodeText("") to binding.refreshLayout.index,
                        CipherStrings.decodeText("") to PAGE_SIZE
                    ))
                }.await()
                // Returns whether more pages exist and stores the opposite in mNoMoreData; 20
                // items gives true and false, 7 items gives false and true.
                addData(dataList) {
                    mNoMoreData = dataList.size < PAGE_SIZE
                    dataList.size >= PAGE_SIZE
                }
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    requestList("", CipherStrings.decodeText(""))
                    // The cast needs the layout manager installed by grid(2) to be a
                    // HoverGridLayoutManager, else it throws ClassCastException.
                    val lastItem = binding.recyclerView.layoutManager as HoverGridLayoutManager

                    val gridLayoutManager = lastItem
                    // True only when the final item is fully visible, for example position 9 of
                    // 10.
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        // This extra event is sent only after the last page has loaded.
                        if (mNoMoreData) requestList(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    }
                }
            }
        })
    }

    /**
     * Fetches nothing: builds a JSON event from fixed fields plus the given ids and content, then
     * passes it to AnalyticsTracker.track2.
     */
    private fun requestList(eventId: String, eventSecondary: String, eventContent: String = "") {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                eventId, eventSecondary, contentId = eventContent))
    }

    private fun onBackClick(view: View) {
        // The back arrow sends this event and onBackPressed then sends its own, so one tap records
        // two events.
        requestList("", CipherStrings.decodeText(""))
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        requestList(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    }
}
