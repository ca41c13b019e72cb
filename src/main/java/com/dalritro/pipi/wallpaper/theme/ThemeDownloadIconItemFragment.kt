/*
 * Shows a theme's apps in a four-column grid, lets the user pick some or all of them, and saves
 * the picked icons with ThemeDownloadHelper once PermissionHelper.requestPermission4RW reports a
 * grant. themeBean must be set before loadData, which hands its apps to the adapter. Selection is
 * held in each AppInfoBean's select flag: toggleSelectAll writes it, and getSelectedApps reads it
 * when save is tapped. allSelected only remembers which way the header toggle last went.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper
import kotlinx.android.synthetic.main.fragment_theme_download_icon_item.*
import unnamed.AnalyticsTracker
import unnamed.Callback3
import unnamed.CipherStrings

class ThemeDownloadIconItemFragment : BaseFragment() {

    /**
     * If this is null when loadData runs, no apps are listed, so tapping save only shows the
     * empty-selection toast.
     */
    var themeBean : ThemeBean? = null

    val adapter: DownLoadIconListAdapter by lazy {
        DownLoadIconListAdapter()
    }
    /**
     * Reflects only the last toggleSelectAll result and is never recomputed from the items' select
     * flags.
     */
    private var allSelected = false

    override fun onStart() {
        super.onStart()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_download_icon_item
    }

    override fun loadData() {
        super.loadData()
        // Nothing is shown when themeBean or its apps list is null.
        themeBean?.apps?.let {
            adapter.setNewData(it)
        }
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

    }

    override fun bindListeners() {
        super.bindListeners()
        tvSave.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = themeBean?.id?.toString() ?: ""
                )
            )
            // The tracking call above runs on every tap, even when nothing is selected and
            // downloadSelected only shows a toast.
            downloadSelected()
        }
        gpAllSelect.setGroupClickListener {
            toggleSelectAll()
        }
    }

    private fun downloadSelected() {
        val selectedApps = getSelectedApps()
        // With no selection, no permission is requested and a toast is shown instead.
        if (selectedApps.size > 0) {
            PermissionHelper.requestPermission4RW(
                requireActivity(),
                object : PermissionHelper.PermissionCallback {
                    override fun onGranted() {
                        // A download needs both the theme and a live context; if the fragment has
                        // detached by the time the grant arrives, context is null and nothing
                        // starts.
                        themeBean?.let { bean ->
                            context?.let {
                                // selectedApps is the list taken before the permission prompt, so
                                // selection changes made while the prompt is open are not
                                // included.
                                ThemeDownloadHelper(
                                    ThemeDownloadHelper.create(it, selectedApps, bean),
                                    Callback3<Int> {
                                        // report the finished download, then tell the user
                                        AnalyticsTracker.track(
                                            CipherStrings.decodeText(""),
                                            AnalyticsTracker.buildParams(
                                                CipherStrings.decodeText(""),
                                                CipherStrings.decodeText(""),
                                                CipherStrings.decodeText(""),
                                                CipherStrings.decodeText(""),
                                                contentId = themeBean?.id?.toString() ?: ""
                                            )
                                        )
                                        ToastUtils.showShort(CipherStrings.decodeText(""))
                                    }
                                ).startDownload()
                            }
                        }
                    }

                    // A denial ends the flow with no message and no retry.
                    override fun onDenied() {
                    }

                })

        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 获取选中的应用列表
     */
    private fun getSelectedApps(): ArrayList<AppInfoBean> {
        // Keeps adapter order and holds the same bean objects the adapter shows, not copies.
        return ArrayList<AppInfoBean>().apply {
            adapter.data.forEach {
                if (it.select) {
                    add(it)
                }
            }
        }
    }

    /**
     * 切换全选/反选
     */
    private fun toggleSelectAll() {
        // On an empty list, both the icon and allSelected stay unchanged.
        if (adapter.data.size <= 0) {
            return
        }
        // For example, the first tap, with allSelected false, marks every item selected and shows
        // the "yes" icon, and the next tap clears them all.
        if (allSelected) {
            allSelected = false
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            //反选/全不选
        } else {
            allSelected = true
            tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)

            //全选
        }
        // 更新列表中的选中状态
        adapter.data.forEach {
            it.select = allSelected
        }
        // A full refresh is used because every item's flag may have changed.
        adapter.notifyDataSetChanged()
    }


}
