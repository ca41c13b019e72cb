/*
 * Shows a two-column grid of wallpapers loaded in one request for guest-mode users. loadData shows
 * a progress bar and sends a PageActionSender request. On success it parses the wallpaper list
 * from one field of the JSON response into the adapter and appends a footer whose button opens the
 * agreement dialog. On failure it shows the no-network panel, and tapping that panel calls
 * loadData again. Tapping an item opens the detail screen with the current list and the tapped
 * position, tagged as guest, and back opens an exit dialog.
 */
package com.dalritro.pipi.wallpaper.guest

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.DetailListSource
import com.lxj.xpopup.XPopup
import unnamed.PageActionSender
import unnamed.CipherStrings

/**
 * 游客模式 页面
 */
class GuestModeWallpaperListAct : BaseActivity() {

    /**
     * Created on first access with an empty list; initView attaches this instance to the grid and
     * loadData later replaces its data, so both work on the same adapter.
     */
    val adapter: WallPaperListAdapter by lazy {
        WallPaperListAdapter(this, java.util.ArrayList(), false)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guest_mode_wallpaper_list
    }

    override fun loadData() {
        super.loadData()
        AppManager.showProgressBar(context = this)

        // Both callbacks dismiss the progress bar shown just above, so it is hidden whether the
        // request succeeds or fails.
        PageActionSender().sendWithoutDataB(object : AbCallback.JsonCallback {
            override fun onFailure(response: JSONObject?) {
                AppManager.dismissProgressBar(this@GuestModeWallpaperListAct)

                // Once visible, this panel is the retry target bound in bindListeners.
                findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
            }

            override fun onSuccess(response: JSONObject?) {
                findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
                AppManager.dismissProgressBar(this@GuestModeWallpaperListAct)
                // A null response gives a null list, which is handed to setNewData unchanged.
                val list: java.util.ArrayList<WallPaperBean>? = if (response == null) {
                    null
                } else {
                    val beans: java.util.ArrayList<WallPaperBean> = GsonUtils.fromJson(
                        response.optString(CipherStrings.decodeText("")),
                        GsonUtils.getListType(WallPaperBean::class.java)
                    )
                    beans
                }
                adapter.setNewData(list)
                // The footer is added only after data has been set, so it appears below the loaded
                // wallpapers.
                adapter.addFooterView(getFootView())
            }
        })
    }

    override fun initView() {
        super.initView()
        findViewById<LinearLayout>(R.id.llBackTitle).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val newList = java.util.ArrayList<WallPaperBean>(this@GuestModeWallpaperListAct.adapter.data.toMutableList())
            DetailPresenter.start(
                this@GuestModeWallpaperListAct,
                DetailListSource(newList, position),
                pageTag = PageTag.GUEST
            )
        }

        findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    /**
     * 列表底部的“获取更多”视图
     */
    @SuppressLint("InflateParams")
    private fun getFootView(): View {
        // Inflated without a parent view, which is why the InflateParams lint warning is
        // suppressed.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_guest_mode_foot_view, null)
        view.findViewById<TextView>(R.id.tvGetMore).setOnClickListener {
            AppManager.showAgreementDialog(this)
        }
        return view
    }

    override fun onBackPressed() {
        // super is not called, so back never closes this screen directly; the ExitDialog handles
        // what happens next.
        XPopup.Builder(this).asCustom(ExitDialog(this, false)).show()
    }
}
