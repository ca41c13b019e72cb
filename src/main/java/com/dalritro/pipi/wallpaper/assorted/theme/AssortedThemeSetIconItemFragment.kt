/*
 * Shows a theme's apps in a four-column grid where the user picks which ones get the theme's
 * icons. loadData sorts the apps by install state off the main thread, then on the main thread
 * fills the adapter and calls toggleAllSelect, which preselects every installable app. The install
 * button copies the checked items and loads each icon URL with Glide. Once every load has finished
 * or failed, it hands the copies that got an icon to ShortcutsManager. The adapter's data, with
 * its select and enable2Set flags, is the state shared by the grid rows and these methods.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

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
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.RequestShortcutPermissionDialog
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import kotlinx.android.synthetic.main.fragment_theme_set_icon_item.*
import unnamed.AnalyticsTracker
import com.bumptech.glide.request.target.CustomTarget
import unnamed.Callback3
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.transition.Transition
import com.lxj.xpopup.XPopup

class AssortedThemeSetIconItemFragment : BaseFragment() {
    /**
     * Source of the app list and of the content id sent with each tracked click; when null, the
     * grid stays empty and the id is sent as an empty string.
     */
    var theme: ThemeBean? = null

    /**
     * Holds the all-select toggle; it starts false, so the first toggleAllSelect after loading
     * turns every installable app on.
     */
    private var allSelected = false

    val adapter by lazy {
        IconListAdapter()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_theme_set_icon_item

    override fun loadData() {
        super.loadData()
        runAsync {
            // Runs off the main thread because it queries installed packages; it also sets each
            // bean's enable2Set, which the adapter and toggleAllSelect read.
            val allApps: MutableList<AppInfoBean> = sortByInstalled(theme?.apps)
            runOnMain {
                adapter.setNewData(allApps)
                // Must come after setNewData, since toggleAllSelect works on the adapter's data;
                // with an empty list it does nothing and leaves allSelected unchanged.
                toggleAllSelect()
            }
        }
    }

    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireContext(), 4)
        rcvList.adapter = adapter

        val guideString = CipherStrings.decodeText("")
        SpanUtils.with(tvGuide).append(guideString).setUnderline().create()
    }

    override fun bindListeners() {
        super.bindListeners()

        tvInstallIcon.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.createEventParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )
            applyIcons()
        }
        gpAllSelect.setGroupClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.createEventParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )
            toggleAllSelect()
        }
        tvGuide.setOnClickListener {
            AnalyticsTracker.track(
                CipherStrings.decodeText(""),
                AnalyticsTracker.createEventParams(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    contentId = (theme?.id ?: "").toString()
                )
            )
            XPopup.Builder(requireContext()).asCustom(RequestShortcutPermissionDialog(requireContext()))
                .show()//这里展示说明弹窗
        }
    }

    /**
     * 按是否安装进行排序
     */
    private fun sortByInstalled(inputApps: MutableList<AppInfoBean>?): MutableList<AppInfoBean> {
        val installedApps = mutableListOf<AppInfoBean>()
        val notInstallApps = mutableListOf<AppInfoBean>()
        val androidInstalledApps = mutableListOf<String>()

        //当前安装的应用
        ShortcutsManager.queryInstalledApps(requireContext()).forEach {
            androidInstalledApps.add(it.packageName)
        }

        //需要判定哪些应用安装了
        inputApps?.forEach {
            // A package-name match marks the bean installable, and each group keeps the input
            // order, e.g. [A(missing), B(installed), C(installed)] becomes [B, C, A]; null input
            // yields an empty list.
            if (androidInstalledApps.contains(it.packageName)) {
                it.enable2Set = true
                installedApps.add(it)
            } else {
                it.enable2Set = false
                notInstallApps.add(it)
            }
        }

        val allApps = mutableListOf<AppInfoBean>()
        allApps.addAll(installedApps)
        allApps.addAll(notInstallApps)
        return allApps
    }

    /**
     * 收集所有勾选的数据
     */
    private fun collectSelected(): List<AppInfoBean> {
        val selectList = mutableListOf<AppInfoBean>()
        adapter.data.forEach {
            if (it.select) {
                // The JSON round trip builds detached copies, so the icons that loadIcons assigns
                // go on the copies and not on the adapter's beans.
                selectList.add(GsonUtils.fromJson(GsonUtils.toJson(it), AppInfoBean::class.java))
            }
        }
        return selectList
    }

    /**
     * 加载所有图标，全部加载完成后回调
     */
    private fun loadIcons(selectList: List<AppInfoBean>, callback: Callback3<Int>) {
        //加载所有图标
        var finish = 0
        // finish counts loads that ended either way, and the callback fires once finish reaches
        // total; with three beans and one failed load it still fires after the third result.
        // onLoadCleared is not counted. An empty list needs the size check that applyIcons does
        // before calling.
        val total = selectList.size
        selectList.forEach { bean ->
            Glide.with(requireContext())
                .asDrawable()
                .load(bean.url)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        finish++
                        bean.icon = resource
                        if (finish >= total) {
                            // The argument is a fixed value that the callback in applyIcons does
                            // not read.
                            callback.call(200)
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        finish++
                        if (finish >= total) {
                            callback.call(200)
                        }
                    }

                })
        }
    }

    /**
     * 应用所有图标
     */
    private fun applyIcons() {
        val selectList = collectSelected()
        if (selectList.size > 0) {
            //加载完所有图标后再设置
            loadIcons(selectList, object : Callback3<Int> {
                override fun call(arg: Int) {
                    // Beans whose load failed keep a null icon and are dropped here, so only
                    // loaded icons reach ShortcutsManager.
                    ShortcutsManager.setPendingBeans(selectList.filter { it.icon != null })
                }
            })
        } else {
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    /**
     * 全选切换
     */
    private fun toggleAllSelect() {
        // The labelled do-while(false) works as a block with an early exit: an empty list leaves
        // the flag and the check image unchanged.
        data@ do {
            if (adapter.data.size <= 0) break@data

            if (allSelected) {
                allSelected = false
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_no)
            } else {
                allSelected = true
                tvAllSelectImage.setBackgroundResource(R.mipmap.ic_decorate_choose_yes)
            }

            adapter.data.forEach {
                // Non-installable apps are forced off, so select-all only checks installable ones;
                // notifyDataSetChanged then redraws every row's check image.
                when (it.enable2Set) {
                    true -> {
                        it.select = allSelected
                    }
                    false -> {
                        it.select = false//不可安装图表一定不被选中
                    }
                }
            }
            adapter.notifyDataSetChanged()
        } while (false)
    }

    override fun onInvisible() {
        super.onInvisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
