/*
 * Shows a theme's wallpapers and widget covers in a vertical list and downloads them on request.
 * The ThemeBean passed in through setBean is the shared state. loadData turns its entries into
 * KSystemWallpaperBean items for ThemeDownloadWidgetAdapter, and the save button reads the same
 * bean again to start a download. Tapping save logs an analytics event, then asks for read/write
 * permission. Once permission is granted, ThemeDownloadHelper builds tasks from the bean and runs
 * them, and its callback logs a second event and shows a toast.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.KSystemWallpaperBean

/**
 * 功能描述: 主题下载桌面小组件Item
 */
class ThemeDownloadWidgetItemFragment : BaseFragment() {

    // 数据
    private var bean: ThemeBean? = null

    // Adapter
    private val adapter = ThemeDownloadWidgetAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_widget_item
    }

    /**
     * Puts all wallpaper URLs first, then each widget's coverUrl, skipping null covers. A null
     * bean or list adds nothing, so 3 wallpapers and 2 widgets, one without a cover, give 4 items.
     */
    override fun loadData() {
        // 加载壁纸
        val widgetCoverList = mutableListOf<KSystemWallpaperBean>()

        // 添加壁纸
        bean?.wps?.let {
            for (entity in it) {
                widgetCoverList.add(KSystemWallpaperBean(entity.wpUrl))
            }
        }

        // 添加微件
        bean?.widgets?.let {
            for (entity in it) {
                val coverUrl = entity.coverUrl
                if (coverUrl != null) {
                    widgetCoverList.add(KSystemWallpaperBean(coverUrl))
                }
            }
        }

        adapter.setList(widgetCoverList)
    }

    override fun initView() {
        // The RecyclerView uses the adapter field, so loadData's setList fills it.
        requireView().findViewById<RecyclerView>(R.id.widgetDownloadRecyclerView).let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }
    }

    override fun bindListeners() {
        requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
            // Sends the theme id, or an empty string when bean or id is null.
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    pageType = CipherStrings.decodeText(""),
                    clickType = CipherStrings.decodeText(""),
                    clickResult = CipherStrings.decodeText(""),
                    pageClassName = CipherStrings.decodeText(""),
                    themeId = (bean?.id ?: "").toString()
                )
            )
            startDownload()
        }
    }

    private fun startDownload() {
        // This total counts every widget, including those that loadData skipped for having no
        // cover. Only a positive total triggers the permission request.
        val size = bean?.wps?.size ?: 0
        val size2 = bean?.widgets?.size ?: 0
        if (size + size2 > 0) {
            PermissionHelper.requestPermission4RW(requireActivity(), object : PermissionHelper.PermissionCallback {
                override fun onGranted() {
                    // bean and context are read again after the permission grant, and if either is
                    // null nothing is downloaded.
                    bean?.let { themeBean ->
                        context?.let {
                            val list = ThemeDownloadHelper.createTasks(it, themeBean)
                            ThemeDownloadHelper(list, object : Callback3<Int> {
                                // The Int passed in is not used here.
                                override fun call(o: Int) {
                                    AnalyticsTracker.track2(
                                        CipherStrings.decodeText(""),
                                        AnalyticsTracker.buildJson(
                                            pageType = CipherStrings.decodeText(""),
                                            clickType = CipherStrings.decodeText(""),
                                            clickResult = CipherStrings.decodeText(""),
                                            pageClassName = CipherStrings.decodeText(""),
                                            themeId = (bean?.id ?: "").toString()
                                        )
                                    )
                                    ToastUtils.showShort(CipherStrings.decodeText(""))
                                }
                            }).startDownload()
                        }
                    }
                }

                // A denial shows nothing.
                override fun onDenied() {}
            })
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 对外方法
    fun setBean(bean: ThemeBean?) {
        // Only stores the value; the list changes only when loadData runs again.
        this.bean = bean
    }

    fun getBean(): ThemeBean? {
        return bean
    }

    override fun onStart() {
        super.onStart()
    }
}
