/*
 * Lets the user tick installed apps in a four-column grid and passes the ticked ones to listener
 * on confirm. On creation the grid and load-more view are set up and a progress overlay is shown.
 * The app list is then queried on a background thread and pre-ticked from TextLockManager's stored
 * packages. It is delivered on the main thread, which hides the overlay and fills the adapter,
 * whose beans then hold the selection state.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.runAsync
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import unnamed.AdLoadParams
import com.chad.library.adapter.base.module.LoadMoreModule
import unnamed.CipherStrings

class TextLockSelectAppDialog(
    var mContext: Context, val pageTag: PageTag, val listener: (ArrayList<AppInfoBean>) -> Unit
) : BaseBottomPopupView(mContext) {


    private val adapter = SelectAppAdapter()

    inner class SelectAppAdapter : BaseQuickAdapter<AppInfoBean, BaseViewHolder>(
        R.layout.dialog_text_lock_select_app_item
    ), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, bean: AppInfoBean) {
            holder.itemView.findViewById<ImageView>(R.id.appIconImage).setImageDrawable(bean.icon)
            holder.itemView.findViewById<TextView>(R.id.appName).text = bean.label

            val selectedCheckBox = holder.itemView.findViewById<CheckBox>(R.id.selectedCheckBox)
            // Set on every bind so a recycled holder never keeps another row's checked state.
            selectedCheckBox.isChecked = bean.select
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_select_app
    }

    override fun onCreate() {
        initRecyclerView()
        initLoadMore()
        bindClickListeners()
        // Runs last, after the grid is wired, so the list loaded in the background lands in an
        // adapter already attached to the RecyclerView.
        postData()
    }

    private fun postData() {
        val clProgress = findViewById<ConstraintLayout>(R.id.clProgress)
        clProgress.visibility = View.VISIBLE
        getAppData { apps ->
            clProgress.visibility = View.GONE
            adapter.setList(apps)
        }
    }

    private fun initRecyclerView() {
        val appListRecyclerView = findViewById<RecyclerView>(R.id.appListRecyclerView)
        val layoutManager = GridLayoutManager(mContext.applicationContext, 4)
        appListRecyclerView.layoutManager = layoutManager
        appListRecyclerView.adapter = adapter
    }

    private fun initLoadMore() {
        adapter.loadMoreModule.loadMoreView = (
            AdLoadParams(mContext.applicationContext, getNoLoadMoreHint())
        )
        // LoadMoreModule starts its load-more check once the user scrolls within 20 items of the
        // end of the list.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun getNoLoadMoreHint(): String {
        return CipherStrings.decodeText("")
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.confirm).setOnClickListener {
            val selectApps = ArrayList<AppInfoBean>()
            // Only beans with select true are collected, in adapter order; if none are ticked, an
            // empty list is still passed to listener.
            adapter.data.forEach { app -> if (app.select) selectApps.add(app) }
            listener(selectApps)
            dismiss()
        }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].select = !adapter.data[position].select
            adapter.notifyItemChanged(position)
        }
    }

    fun getAppData(callBack: (List<AppInfoBean>) -> Unit) {
        // Query the installed apps off the main thread, then hand the result back on the main thread
        runAsync {
            val systemAppList =
                ShortcutsManager.queryInstalledApps(mContext.applicationContext)
            markSelected(systemAppList)
            runOnMain { callBack.invoke(systemAppList) }
        }
    }

    // Pre-checks the apps whose packages are already stored for this page
    private fun markSelected(list: List<AppInfoBean>) {
        val packages = ArrayList<String>()
        // The lock-setting page reads bare package names; any other page reads locked app entries,
        // which may be null, and takes their packageName.
        if (PageTag.LOCK_SETTING_PARAMETER == pageTag) {
            TextLockManager.getLockedPackages().forEach {
                packages.add(it)
            }
        } else {
            TextLockManager.getLockedApps()?.forEach {
                packages.add(it.packageName)
            }
        }

        // With nothing stored there is nothing to pre-tick, so the scan of the app list is
        // skipped.
        if (packages.size <= 0) return

        list.forEach { app ->
             if (packages.contains(app.packageName)) {
                app.select = true
            }
        }
    }
}
