/*
 * Shows a theme's app icons in a four-column grid, puts apps that are installed on the device
 * first, and lets the user pick which ones to turn into shortcut icons. loadData sorts the list
 * off the main thread, then fills the adapter and runs the select-all toggle once. On install, the
 * selected entries are copied and their icons are downloaded with Glide. Entries whose icon
 * arrived are then handed to ShortcutsManager.setPendingBeans. Each button click is logged through
 * AnalyticsTracker with the theme id, or an empty string when no theme is set.
 */
package com.dalritro.pipi.wallpaper.theme

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.expand.runAsync
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.AnalyticsTracker
import com.bumptech.glide.request.target.CustomTarget
import unnamed.Callback3
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup

class ThemeSetIconItemFragment: BaseFragment() {

    /**
     * Source of the app list and of the id sent in tracking. If it is still null when loadData
     * runs, the grid stays empty.
     */
    var themeBean: ThemeBean? = null

    val adapter: IconListAdapter by lazy {
        IconListAdapter()
    }

    /**
     * Starts false and is flipped on every toggleSelectAll call that finds a non-empty list.
     */
    private var allSelected = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_theme_set_icon_item
    }

    override fun loadData() {
        super.loadData()

        // Sorting queries the installed packages, so it runs off the main thread; the adapter is
        // updated back on the main thread.
        runAsync {
            val changeListState = sortInstalledFirst(themeBean?.apps)
            runOnMain {
                try {
                    adapter.setList(changeListState)
                    // Because allSelected starts false, this first toggle selects every installed
                    // entry. For example, with three installed and two uninstalled apps, three
                    // start selected.
                    toggleSelectAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun initView() {
        super.initView()

        rcvList.layoutManager = GridLayoutManager(requireContext(),4)
        rcvList.adapter = adapter

        SpanUtils.with(tvGuide)
            .append(CipherStrings.decodeText(""))
            .setUnderline()
            .create()
    }

    override fun bindListeners() {
        super.bindListeners()

        // Each listener below first logs an event tagged with the theme id and only then does its
        // action.
        tvInstallIcon.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), null,
                    (themeBean?.id ?: "").toString()
                ))

            installIcons()
        }

        gpAllSelect.setGroupClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), null,
                    (themeBean?.id ?: "").toString()
                ))

            toggleSelectAll()
        }

        tvGuide.setOnClickListener {
            AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""), null,
                    (themeBean?.id ?: "").toString()
                ))

            // Opens the shortcut permission dialog as an XPopup custom view.
            XPopup.Builder(requireContext())
                .asCustom(RequestShortcutPermissionDialog(requireContext())).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * With nothing selected only a toast is shown. Otherwise only the selected copies whose icon
     * loaded become pending shortcuts.
     */
    private fun installIcons(){
        val tempAppList = getSelectedApps()
        if (tempAppList.size > 0){
            loadIcons(tempAppList){
                //添加完成了
                ShortcutsManager.setPendingBeans(tempAppList.filter { it.icon != null })
            }
        }else{
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    /**
     * Marks each bean's enable2Set in place and returns installed apps followed by uninstalled
     * ones, keeping the source order within each group. A null source gives an empty list.
     */
    private fun sortInstalledFirst(sourceList: List<AppInfoBean>?): List<AppInfoBean>{
        val installedList = mutableListOf<AppInfoBean>()
        val uninstalledList = mutableListOf<AppInfoBean>()
        val installArray = mutableListOf<String>()

        // Collects package names first so that each bean is checked by a plain name lookup.
        ShortcutsManager.queryInstalledApps(requireContext()).forEach {
            installArray.add(it.packageName)
        }

        sourceList?.forEach {
            if (installArray.contains(it.packageName)){
                it.enable2Set = true
                installedList.add(it)
            } else {
                it.enable2Set = false
                uninstalledList.add(it)
            }
        }

        val tempList = mutableListOf<AppInfoBean>()
        tempList.addAll(installedList)
        tempList.addAll(uninstalledList)

        return tempList
    }

    /**
     * Does nothing on an empty list, so allSelected and the image stay unchanged until data
     * arrives.
     */
    private fun toggleSelectAll() {
        try {
            if (adapter.data.size > 0){
                if (allSelected){
                    allSelected = false
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
                }else{
                    allSelected = true
                    tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
                }

                // Entries that cannot be set are always forced to unselected, even when select-all
                // is on.
                adapter.data.forEach {
                    if (it.enable2Set){
                        it.select = allSelected
                    }else{
                        it.select = false
                    }
                }
                adapter.notifyDataSetChanged()
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * The Gson JSON round trip makes separate objects, so setting icons later in loadIcons does
     * not touch the adapter's items.
     */
    private fun getSelectedApps(): List<AppInfoBean> {
        val tempArray = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select){
                val temp = GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java)
                tempArray.add(temp)
            }
        }
        return tempArray
    }

    /**
     * Fires the callback once the number of finished loads, successful or failed, reaches the list
     * size, passing 200 either way. For example, with three beans and one failure, the third
     * finish triggers the callback and only two beans have an icon.
     */
    private fun loadIcons(sourceList: List<AppInfoBean>, callback: Callback3<Int>){
        var successIndex = 0
        val sourceCount = sourceList.size

        sourceList.forEach { bean ->
            Glide.with(requireContext())
                .asDrawable()
                .load(bean.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        // Successes and failures share this counter, so a failed load still counts
                        // toward completion.
                        ++successIndex
                        bean.icon = resource

                        //下载结束
                        if (successIndex >= sourceCount){
                            callback.call(200)
                        }
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                    // A failed bean keeps a null icon, so the filter in installIcons drops it.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        ++successIndex
                        if (successIndex >= sourceCount){
                            callback.call(200)
                        }
                    }
                })
        }
    }
}
