package com.dalritro.pipi.wallpaper.charge_theme.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.玩玩畅畅玩想玩
import com.drake.brv.utils.想畅畅畅转
import com.drake.brv.utils.转转玩畅
import com.drake.net.Post
import com.drake.net.utils.想玩转玩转玩想想畅转
import com.pipi.wallpaper.networkv2.SerializationConverter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.charge_theme.ChargeAnimBean
import com.dalritro.pipi.wallpaper.charge_theme.detail.ChargeThemeDetailActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityChargeThemeListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.RequestParams
import unnamed.intDpToPx
import unnamed.loadRoundImage

/** 充电动画主题列表页 */
class ChargeThemeListActivity : BaseVBActivity<ActivityChargeThemeListBinding, ViewModel>() {

    companion object {
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ChargeThemeListActivity::class.java))
        }
    }

    // 最后一页数据不足一页时为 true
    private var mNoMoreData = false

    override fun initViews(savedInstanceState: Bundle?) {
        requestList("", CipherStrings.decodeText("")); binding.ivBack.setOnClickListener(::onBackClick)
        setupList()
    }

    override fun afterInit() {
        binding.refreshLayout.玩转想想想畅畅玩()
    }

    private fun setupList() {
        binding.recyclerView.玩玩畅畅玩想玩(2)
            .想畅畅畅转 {
                想玩转玩转玩想想畅转(DividerOrientation.VERTICAL)
                畅畅玩想想畅玩转(8.intDpToPx(this@ChargeThemeListActivity))
            }
            .想畅畅畅转 {
                想玩转玩转玩想想畅转(DividerOrientation.HORIZONTAL)
                畅畅玩想想畅玩转(8.intDpToPx(this@ChargeThemeListActivity))
            }
            .转转玩畅 { _, _ ->
                addType<ChargeAnimBean>(R.layout.item_activity_qrcode_wp_list)
                畅转畅畅转畅(R.id.iv_cover) {
                    val m = 玩想转玩转畅玩<ChargeAnimBean>()
                    requestList(CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""), m.chargeText.toString())
                    ChargeThemeDetailActivity.start(转畅玩转转转转(), m)
                }
                想畅想转转玩 {
                    val bind = getBinding<ItemActivityQrcodeWpListBinding>()
                    val model = 玩想转玩转畅玩<ChargeAnimBean>()
                    if (null != model.coverImg) bind.ivCover.loadRoundImage(model.coverImg!!.trim(), 8.intDpToPx(转畅玩转转转转()))
                    bind.tvTitle.text = model.themeTitle ?: ""
                }
            }

        binding.refreshLayout.畅畅玩玩 {
            想玩转玩转玩想想畅转 {
                val dataList = Post<List<ChargeAnimBean>>(CipherStrings.decodeText("")) {
                    想想玩想玩转畅想转(SerializationConverter())
                    玩想玩想玩玩玩(RequestParams(
                        CipherStrings.decodeText("") to 1,
                        CipherStrings.decodeText("") to binding.refreshLayout.index,
                        CipherStrings.decodeText("") to PAGE_SIZE
                    ))
                }.转畅玩转转转转()
                玩畅玩转玩想畅想想畅(dataList) {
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
                    val lastItem = binding.recyclerView.layoutManager as HoverGridLayoutManager

                    val gridLayoutManager = lastItem
                    if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == gridLayoutManager.itemCount - 1) {
                        if (mNoMoreData) requestList(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    }
                }
            }
        })
    }

    private fun requestList(eventId: String, eventSecondary: String, eventContent: String = "") {
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                eventId, eventSecondary, contentId = eventContent))
    }

    private fun onBackClick(view: View) {
        requestList("", CipherStrings.decodeText(""))
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        requestList(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    }
}
