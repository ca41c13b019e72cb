/*
 * Shows a bottom popup that lists installed apps plus built-in quick-start entries, lets the user
 * filter them by typed text or jump to a pinyin initial, and reports the tapped app to the
 * listener before closing. onCreate starts a worker thread that builds allAppList, sorts it by
 * initial and marks where each initial group starts, then sets appsLoaded. postFilter runs on the
 * UI thread, does nothing until appsLoaded is true, and then shows either the full list or a
 * substring-filtered copy. curAppList is read once, by that thread, so it should be set before the
 * popup is created.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.github.stuxuhai.jpinyin.PinyinFormat
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view.FastIndexView
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.CipherStrings
import com.github.stuxuhai.jpinyin.PinyinHelper
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

class AppSelect4QuickStartDialog(var activity: Activity) : BaseBottomPopupView(activity) {
    interface AppChooseListener {
        fun onItemClick(position: Int, bean: CustomizeQuickBean)
    }

    private val adapter: CustomizeQuickAppChooseAdapter = CustomizeQuickAppChooseAdapter()
    /**
     * Built-in entries merged in by addQuickStartApps during loading; null means only installed
     * apps appear.
     */
    var curAppList: ArrayList<QuickStartAppBean>? = null
    var listener: AppChooseListener? = null
    /**
     * Reused buffer for search results, cleared and refilled on each non-empty query and then
     * handed to the adapter.
     */
    private val filteredList = ArrayList<CustomizeQuickBean>()
    private val allAppList = ArrayList<CustomizeQuickBean>()
    /**
     * Written by the loading thread and read on the UI thread in postFilter; volatile makes the
     * flag, set after the list is filled, visible there.
     */
    @Volatile
    private var appsLoaded = false

    /**
     * Both sources go into one map keyed by package name, so a built-in entry with the same
     * package as an installed app replaces it and the two yield one item. Map order is arbitrary,
     * so sorting happens later.
     */
    private fun getAppList(): ArrayList<CustomizeQuickBean> {
        val appMap = getSystemAppMap()
        addQuickStartApps(appMap)

        return ArrayList(appMap.values)
    }

    private fun getSystemAppMap(): HashMap<String, CustomizeQuickBean> {
        val appMap: HashMap<String, CustomizeQuickBean> = HashMap()
        val appList: List<AppInfoBean> = ShortcutsManager.queryInstalledApps(activity)
        for (appInfo in appList) {
            val bean = CustomizeQuickBean()
            bean.appIcon = appInfo.icon
            bean.appName = appInfo.label
            bean.appPackName = appInfo.packageName
            bean.themeAppName = appInfo.label
            bean.pingYin = getPinyinInitial(appInfo.label)
            // Apps with an empty package name are skipped, and a later app with the same package
            // overwrites the earlier one.
            if (!TextUtils.isEmpty(bean.appPackName)) {
                appMap[bean.appPackName!!] = bean
            }
        }
        return appMap
    }

    /**
     * Only the label's first character is used, so the label must be non-empty, because
     * substring(0, 1) throws on an empty string. That character becomes toneless pinyin and its
     * first letter is upper-cased: a character converting to "wei" gives "W".
     */
    private fun getPinyinInitial(s: String): String {
        val name = s.substring(0, 1)
        //获取转为拼音后的首字母
        var pinyin = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE)
        //获取首字母
        pinyin = pinyin.substring(0, 1).uppercase(Locale.getDefault())
        // Initials matching the pattern in isInvalidInitial are replaced by one fixed decoded
        // string, so all such apps share one group.
        if (isInvalidInitial(pinyin)) {
            pinyin = CipherStrings.decodeText("")
        }
        return pinyin
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.chooseAppClose).setOnClickListener { dismiss() }
        findViewById<EditText>(R.id.chooseAppEditText).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

            }

        })
        findViewById<EditText>(R.id.chooseAppEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every keystroke refilters. Before loading ends postFilter returns early, and the
            // loading thread calls it once more when done, so text typed meanwhile still applies.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                postFilter()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        // The position indexes the adapter's current data, which is the filtered list while a
        // query is active, so the bean is read from adapter.data rather than allAppList.
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as CustomizeQuickBean
            listener?.onItemClick(position, bean)
            dismiss()
        }
        // Walks the shown data with i as the index and scrolls to the first item whose initial
        // equals the chosen letter; if none matches, nothing happens.
        findViewById<FastIndexView>(R.id.chooseAppFastIndexView).setListener { letter ->
            var i = 0
            //滚动到首字母与所选字母相同的第一项
            for (bean in adapter.data) {
                if (bean.pingYin.equals(letter)) {
                    // SNAP_TO_START places the target at the top of the list instead of merely
                    // bringing it into view.
                    val linearSmoothScroller = object : LinearSmoothScroller(context) {
                        override fun getVerticalSnapPreference(): Int {
                            return SNAP_TO_START
                        }
                    }
                    linearSmoothScroller.targetPosition = i
                    findViewById<RecyclerView>(R.id.chooseAppRecyclerView).layoutManager?.startSmoothScroll(linearSmoothScroller)
                    return@setListener
                }
                i += 1
            }
        }
    }

    /**
     * Called from postFilter, which already runs on the UI thread, so this nested runOnUiThread
     * runs at once.
     */
    private fun refreshAdapterOnUi() {
        activity.runOnUiThread {
            adapter.setNewInstance(allAppList)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Built-in entries take their icon from a drawable resource id and leave themeAppName unset.
     */
    private fun addQuickStartApps(appMap: HashMap<String, CustomizeQuickBean>) {
        //增加内置应用数据
        if (null != curAppList) {
            for (item in curAppList!!) {
                val bean = CustomizeQuickBean()
                bean.appIcon = ContextCompat.getDrawable(context, item.resId)
                bean.appName = item.appName
                bean.appPackName = item.appPackName
                bean.pingYin = getPinyinInitial(item.appName)
                if (!TextUtils.isEmpty(bean.appPackName)) {
                    appMap[bean.appPackName!!] = bean
                }
            }
        }
    }

    /**
     * A null initial sorts as an empty string, so such items come first. Each item whose initial
     * differs from the previous one gets firstPingYin: initials A, A, B are flagged true, false,
     * true.
     */
    private fun sortAndMarkFirstPinyin() {
        //按拼音首字母排序
        Collections.sort(allAppList, object : Comparator<CustomizeQuickBean> {
            override fun compare(o1: CustomizeQuickBean, o2: CustomizeQuickBean): Int {
                return (o1.pingYin ?: "").compareTo(o2.pingYin ?: "")
            }
        })
        if (allAppList.size > 2) {
            for (i in 0 until allAppList.size - 1) {
                if (i == 0) {
                    allAppList[i].firstPingYin = true
                }
                if (allAppList[i].pingYin != allAppList[i + 1].pingYin) {
                    allAppList[i + 1].firstPingYin = true
                }
            }
        } else if (allAppList.size == 1) {
            allAppList[0].firstPingYin = true
        }
    }

    /**
     * appsLoaded is set only after sorting, so postFilter never shows a half-built list. The final
     * postFilter then publishes the result.
     */
    private fun loadAppsAsync() {
        Thread {
            allAppList.addAll(getAppList())
            sortAndMarkFirstPinyin()
            appsLoaded = true
            postFilter()
        }.start()
    }

    /**
     * The pattern is compiled on every call, and matches() requires the whole initial to fit it.
     */
    private fun isInvalidInitial(initial: String): Boolean {
        val pattern = Pattern.compile(CipherStrings.decodeText(""))
        return pattern.matcher(initial).matches()
    }

    /**
     * Matching is a case-sensitive substring test on appName: "Ma" matches "Maps" but "ma" does
     * not. Entries with a null name never match.
     */
    private fun postFilter() {
        activity.runOnUiThread {
            val editText = findViewById<EditText>(R.id.chooseAppEditText)
            val text = editText.text
            if (!appsLoaded) return@runOnUiThread
            if (allAppList.size <= 0) {
                return@runOnUiThread
            }
            if (TextUtils.isEmpty(text)) {
                refreshAdapterOnUi()
            } else {
                filteredList.clear()
                for (bean in allAppList) {
                    if (bean.appName?.contains(text) == true) {
                        filteredList.add(bean)
                    }
                }
                adapter.setNewInstance(filteredList)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupRecyclerView() {
        val occupationRecyclerView = findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
        val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        occupationRecyclerView.layoutManager = linearLayoutManager
        occupationRecyclerView.adapter = adapter
    }

    /**
     * Loading starts before the views are wired, which works because postFilter's UI work is
     * queued behind this onCreate call.
     */
    override fun onCreate() {
        super.onCreate()
        loadAppsAsync()
        initListeners()
        setupRecyclerView()
    }

    /**
     * The layout must contain the close button, search field, fast index and recycler view ids
     * looked up above.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_quick_choose_app
    }
}
