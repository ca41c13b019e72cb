/*
 * Shows a bottom popup listing installed apps to choose one, grouped by the uppercase first pinyin
 * letter of each app name. onCreate starts a background thread that builds and sorts appList, sets
 * the volatile appsLoaded flag, then asks filterApps to run on the UI thread. filterApps shows
 * either the whole list or the entries whose names contain the search text. Typing reruns the
 * filter, touching a letter on the side index scrolls to the first shown entry with that letter,
 * and tapping an entry not already chosen closes the popup and passes it to the listener with
 * layoutPosition. Views are looked up through a per-id cache, and each user action also sends an
 * analytics event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.github.stuxuhai.jpinyin.PinyinHelper
import unnamed.StringUtils2

/**
 * layoutPosition is not used for lookup here and is only handed back through the listener.
 * beenSelectedApp holds package names; entries whose package is in it are flagged and refuse
 * selection.
 */
class CustomizeQuickAppChooseDlalog(
    val activity: Activity,
    val layoutPosition: Int,
    val beenSelectedApp: ArrayList<String>,
    val listener: OnAppSelectedListener
) : BaseBottomPopupView(activity) {

    private val adapter = CustomizeQuickAppChooseAdapter()
    private val filteredList = arrayListOf<CustomizeQuickBean>()
    private val appList = arrayListOf<CustomizeQuickBean>()
    /**
     * Written by the loader thread and read on the UI thread in filterApps, so the UI side sees
     * the flag once loading has finished.
     */
    @Volatile
    private var appsLoaded = false

    override fun onCreate() {
        super.onCreate()

        // The loader thread starts before the listeners and RecyclerView are set up. It changes
        // the adapter only through filterApps, which posts to the UI thread and does nothing until
        // appsLoaded is true.
        reportDialogShowSec()
// 开始加载应用集合
        startLoadingApps()
        // 设置监听
        setListeners()
        // 初始化 RecyclerView
        initRecyclerView()
    }

    private fun startLoadingApps() {
        // Runs off the UI thread because it queries every installed app and converts each name to
        // pinyin.
        Thread {
            // 获取所有应用信息
            val listInstalled = ShortcutsManager.queryInstalledApps(activity)
            for (appItem in listInstalled) {
                // 图标
                val icon = appItem.icon

                // 名字
                val label = appItem.label

                // 包名
                val packageName = appItem.packageName

                val appInfoBean = CustomizeQuickBean()
                appInfoBean.appIcon = icon
                appInfoBean.appName = label
                appInfoBean.appPackName = packageName

                // 默认保存应用名称
                appInfoBean.themeAppName = label
                // Matching is by package name, so two apps with the same label are told apart.
                if (beenSelectedApp.contains(packageName)) {
                    // 如果已经被选中则做个标记
                    appInfoBean.beenSelected = true
                }

                // Only the first character is converted. For example, a label starting with "相"
                // gives pinyin "xiang", so the letter is "X"; a label starting with "c" gives "C".
                val firstCharStr = label.substring(0, 1)
                val pinyins =
                    PinyinHelper.convertToPinyinString(firstCharStr, "", PinyinFormat.WITHOUT_TONE)
                val first_pinYinUpper = pinyins.substring(0, 1).uppercase(Locale.getDefault())
                // Letters accepted by matchesPattern are not kept. The entry gets a fixed decoded
                // value instead, so they share one group.
                if (matchesPattern(first_pinYinUpper)) {
                    appInfoBean.pingYin = CipherStrings.decodeText("")
                } else {
                    appInfoBean.pingYin = first_pinYinUpper
                }
                appList.add(appInfoBean)
            }
            // Sorting and marking must finish before appsLoaded is set. The final filterApps call
            // then applies any search text typed while loading was still running.
            markFirstPingYin()
            appsLoaded = true
            filterApps()
        }.start()
    }

    private fun markFirstPingYin() {
        // 按照 pingYin 排序
        Collections.sort(appList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return compareValues(o1.pingYin, o2.pingYin)
            }
        })
        // 根据 pingYin 相等这边为每个拼音开头元素旋即 firstPingYin
        if (appList.size > 2) {
            // Flags the first entry of each run of equal letters. For pingYin A, A, B, C, entries
            // 0, 2 and 3 get firstPingYin.
            for (i in 0..<appList.size - 1) {
                if (i == 0) {
                    appList[i].firstPingYin = true
                }
                if (appList[i].pingYin != appList[i + 1].pingYin) {
                    appList[i + 1].firstPingYin = true
                }
            }
        } else if (appList.size == 1) {
            appList[0].firstPingYin = true
        }
    }

    private fun refreshListOnUiThread() {
        // 回到主线程更新 Adapter 展示
        activity.runOnUiThread {
            adapter.setNewInstance(appList)
            adapter.notifyDataSetChanged()
        }
    }

    private fun filterApps() {
        activity.runOnUiThread {
            // The text is read before the guards. Calls made during loading return early, and the
            // loader's own later call covers them.
            val text = (findView(R.id.chooseAppEditText) as EditText).text
            if (!appsLoaded) return@runOnUiThread
            if (appList.size <= 0) return@runOnUiThread
            // With no search text, the adapter is given the full sorted appList.
            if (TextUtils.isEmpty(text)) {
                // 如果搜索内容为空的处理
                refreshListOnUiThread()
                return@runOnUiThread
            } else {
                filteredList.clear()
                // 搜索过滤的结果集
                appList.forEach {
                    it.appName!!.let { name ->
                        if (name.contains(text, false)) {
                            filteredList.add(it)
                        }
                    }
                }
                // Every text change that leaves a non-empty query sends one search event, marked
                // by whether any entry matched.
                if (filteredList.size > 0) {
                    reportSearchApp(text.toString(), true)
                } else {
                    reportSearchApp(text.toString(), false)
                }
                // 更新列表
                adapter.setNewInstance(filteredList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun initRecyclerView() {
        (findView(R.id.chooseAppRecyclerView) as RecyclerView).layoutManager =
            LinearLayoutManager(activity, OrientationHelper.VERTICAL, false)
        (findView(R.id.chooseAppRecyclerView) as RecyclerView).adapter = adapter
    }

    /**
     * The pattern is compiled again on every call, once per installed app during loading.
     */
    private fun matchesPattern(str: String): Boolean {
        val pattern = Pattern.compile(CipherStrings.decodeText(""))
        return pattern.matcher(str).matches()
    }

    private fun setListeners() {
        (findView(R.id.chooseAppClose) as ImageView).setOnClickListener {
            reportCloseClick()
            dismiss()
        }
        (findView(R.id.chooseAppEditText) as EditText).setOnClickListener { reportSearchClick() }
        (findView(R.id.chooseAppEditText) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Reruns the filter on each edit, including deletions that empty the box and bring
            // back the full list.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filterApps()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // RecyclerView Adapter 列表点击
        adapter.setOnItemClickListener { adapter, view, position ->
            val customizeQuickBean =
                adapter.data[position] as CustomizeQuickBean
            // Already-chosen apps only show a toast, and the popup stays open.
            if (customizeQuickBean.beenSelected) {
                ToastUtils.showShort(CipherStrings.decodeText(""))
            } else {
                reportResultApp(customizeQuickBean.appName)
                // The popup is dismissed before the listener receives the chosen entry and the
                // layoutPosition given at construction.
                dismiss()
                listener.onAppSelected(layoutPosition, customizeQuickBean)
            }
        }

        // 触摸 A-Z 滑动之后去滚动到指定的首字母开头的那一项
        (findView(R.id.chooseAppFastIndexView) as FastIndexView).setListener(object :
            FastIndexView.IFastIndexView {
            override fun onSlide(selected: String) {
                // Searches adapter.data, so while a search is active only filtered entries can be
                // reached. The list is sorted, so the first entry StringUtils2.equalsText accepts
                // is the start of that letter's group.
                for ((i, item) in adapter.data.withIndex()) {
                    val needMoveCharPinYin = item.pingYin
                    if (StringUtils2.equalsText(needMoveCharPinYin, selected)) {
                        val manager = (findView(R.id.chooseAppRecyclerView) as RecyclerView).layoutManager
                        val linearSmoothScroller:LinearSmoothScroller =
                            object : LinearSmoothScroller(context) {

                                override fun getVerticalSnapPreference(): Int {
                                    // Scrolls until the target entry sits at the top of the list,
                                    // not merely into view.
                                    return SNAP_TO_START
                                }
                            }
                        linearSmoothScroller.targetPosition = i
                        manager!!.startSmoothScroll(linearSmoothScroller)
                        break
                    }
                }
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }

    // 统计弹窗已显示次数
    private fun reportDialogShowSec() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText("")
            )
        )
    }

    // 搜索结果
    private fun reportSearchApp(searchContent: String, searchResultType: Boolean) {
        // Picks one of two decoded result paths depending on whether the search found anything,
        // and sends the raw search text with it.
        val resultPath = if (searchResultType) {
            CipherStrings.decodeText("")
        } else {
            CipherStrings.decodeText("")
        }
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                resultPath,
                searchContent
            )
        )
    }

    // 统计选中的APP
    private fun reportResultApp(appName: String?) {
        // A null appName reaches the event as the string "null" through toString.
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                appName.toString()
            )
        )
    }

    // 统计关闭按钮
    private fun reportCloseClick() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }

    // 统计点击搜索框
    private fun reportSearchClick() {
        AnalyticsTracker.track(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildParams(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                CipherStrings.decodeText("")
            )
        )
    }

    /**
     * Only views that are found are cached, so a missing id is looked up again on each call.
     */
    override fun findView(realRealActivityGroupId: Int): View? {
        var view = viewCache[realRealActivityGroupId]
        if (view == null) {
            view = findViewById(realRealActivityGroupId)
            if (view != null) {
                viewCache[realRealActivityGroupId] = view
            }
        }
        return view
    }

    /**
     * Filled lazily by findView. The map is keyed by view id.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * After clearing, the next findView for each id calls findViewById again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Called after the popup is dismissed, with the layoutPosition given at construction and the
     * chosen entry.
     */
    interface OnAppSelectedListener {
        fun onAppSelected(layoutPosition: Int, customizeQuickBean: CustomizeQuickBean)
    }
}
