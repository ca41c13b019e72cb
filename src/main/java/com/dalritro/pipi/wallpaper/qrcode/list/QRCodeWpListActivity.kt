/*
 * Shows QR-code wallpapers in a two-column grid loaded page by page from a POST request, and
 * reports analytics events along the way. initViews sends an entry event, wires the back button
 * and builds the list; afterInit then starts the first refresh, whose callback requests the
 * current page and appends it. Each page load sets lastPageReached, which the scroll listener
 * reads to send an extra event when the user reaches the bottom after the final page.
 */
package com.dalritro.pipi.wallpaper.qrcode.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.annotaion.DividerOrientation
import com.drake.brv.layoutmanager.HoverGridLayoutManager
import com.drake.brv.utils.divider
import com.drake.brv.utils.grid
import com.drake.brv.utils.setup
import com.drake.net.Post
import com.drake.net.utils.scope
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseVBActivity
import com.dalritro.pipi.wallpaper.databinding.ActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.databinding.ItemActivityQrcodeWpListBinding
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpDetailActivity
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.ImageLoader2
import unnamed.intDpToPx

/**
 * description :二维码壁纸列表
 */
class QRCodeWpListActivity : BaseVBActivity<ActivityQrcodeWpListBinding, ViewModel>() {

    companion object {
        //Page包含的数据大小
        private const val PAGE_SIZE = 20

        /**
         * Needs no extras; the list loads all its data itself.
         */
        fun start(context: Context) {
            val starter = Intent(context, QRCodeWpListActivity::class.java)
            context.startActivity(starter)
        }
    }

    //是否为最后一页
    private var lastPageReached = false

    override fun afterInit() {
        // Runs after initList has registered onRefresh, so this first refresh reaches the
        // page-loading callback.
        binding.refreshLayout.refresh()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Entry event, sent before the list is built.
        launchRequest("", CipherStrings.decodeText(""))

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

        initList()
    }

    private fun initList() {
        binding.recyclerView.grid(2).divider {
            orientation = DividerOrientation.VERTICAL
            // Both dividers use the same 8dp spacing, so gaps between columns and between rows
            // match.
            setDivider(intDpToPx(8, this@QRCodeWpListActivity))
        }
        //初始化RecyclerView
        .divider {
            orientation = DividerOrientation.HORIZONTAL
            setDivider(intDpToPx(8, this@QRCodeWpListActivity))
        }.setup {
            addType<QRCodeWpBean>(R.layout.item_activity_qrcode_wp_list)

            onClick(R.id.iv_cover) {
                val model = getModel<QRCodeWpBean>()

                //触发完成----
                launchRequest(CipherStrings.decodeText(""), CipherStrings.decodeText(""), model.id.toString())

                QRCodeWpDetailActivity.start(context, model)
            }

            onBind {
                val model = getModel<QRCodeWpBean>()
                val binding = getBinding<ItemActivityQrcodeWpListBinding>()

                //封面
                ImageLoader2.loadRoundImage(
                    binding.ivCover,
                    model.previewImage.trim().toString(),
                    intDpToPx(8, context)
                )
                // The cover is loaded with an 8dp corner radius, matching the divider spacing.
                binding.tvName.text = model.wallpaperName
            }

        }
        binding.refreshLayout.onRefresh {

            scope {
                val data = Post<List<QRCodeWpBean>>(CipherStrings.decodeText("")) {
                    json(
                        mapOf(
                            CipherStrings.decodeText("") to CipherStrings.decodeText(""),
                            CipherStrings.decodeText("") to binding.refreshLayout.index,
                            CipherStrings.decodeText("") to PAGE_SIZE,
                            CipherStrings.decodeText("") to 11,
                        )
                    )
                }.await()
                // The lambda answers whether more pages may follow. A full page of 20 keeps paging
                // on; a short page, e.g. 13 items, or an empty one sets lastPageReached and stops.
                // If the last page holds exactly 20 items, only the following empty load marks the
                // end.
                addData(data) {
                    lastPageReached = data.size < PAGE_SIZE
                    data.size >= PAGE_SIZE
                }
            }
        }


        //滑动监听
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滚动状态
                if (newState == 0) {
                    launchRequest("", CipherStrings.decodeText(""))
                    val layoutManager =
                        binding.recyclerView.layoutManager as HoverGridLayoutManager
                    // Checks that the last item is fully visible. On an empty list both sides are
                    // -1, so that also counts as the bottom.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        //滑动触底,判断是否为最后一页
                        if (lastPageReached) {
                            //已加载到最后一页
                            launchRequest(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                        }
                    }
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Sent after super.onBackPressed starts finishing the activity; the event call still runs.
        launchRequest(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    }

    //事件上报
    private fun launchRequest(action: String, entrance: String, url: String = "") {
        // buildJson and track2 are called with AnalyticsTracker as the receiver.
        AnalyticsTracker.run {
            val jsonArrays =
                buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), action, entrance, null, url)
            track2(CipherStrings.decodeText(""), jsonArrays)
        }
    }
}
