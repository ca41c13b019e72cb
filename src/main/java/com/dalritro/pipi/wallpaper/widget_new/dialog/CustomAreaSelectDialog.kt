/*
 * Presents a bottom sheet for picking an area, with a three-column grid of hot areas and a
 * searchable list, both parsed from JSON asset files into LocationSelectBean lists in onCreate.
 * Typing into the search box runs filterAreas, which hides the hot group, shows the search group
 * and fills the search adapter with matches from allAreas. Tapping an entry in either list
 * converts it to a LocationBean, hands it to LocationCallback and dismisses the sheet. A location
 * given through setCurrentLocation is shown above the hot grid, and dismissing resets the search
 * so the next show opens on the hot grid.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationSelectBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CustomEditText
import unnamed.AnalyticsTracker
import unnamed.CipherStrings

@SuppressLint("ViewConstructor")
class CustomAreaSelectDialog(context: Context, private val callback: LocationCallback) :
    BaseBottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_area_select
    }

    private var location: LocationBean? = null
    private var isViewCreated = false

    /**
     * Holds the full area list that filterAreas searches; it is filled by loadAllAreas and is
     * never bound to an adapter directly.
     */
    private val allAreas: MutableList<LocationSelectBean> = ArrayList()
    private val hotAreaAdapter: HotAreaAdapter = HotAreaAdapter()
    private val searchAreaAdapter: SearchAreaAdapter = SearchAreaAdapter()

    override fun onCreate() {
        super.onCreate()
        isViewCreated = true
        findViewById<RecyclerView>(R.id.rvHot).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rvHot).adapter = hotAreaAdapter
        findViewById<RecyclerView>(R.id.rvSearch).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rvSearch).adapter = searchAreaAdapter

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<CustomEditText>(R.id.etSearch).setOnTextChangeListener(object :
            CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                filterAreas(s)
            }
        })
        // Returning false leaves the touch unconsumed, so the edit text still handles focus and
        // typing as usual; the listener only reports the tap on ACTION_DOWN.
        findViewById<CustomEditText>(R.id.etSearch).setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                reportEvent(CipherStrings.decodeText(""))
            }
            false
        }

        hotAreaAdapter.setOnItemClickListener { adapter, view, i ->
            val item = hotAreaAdapter.data[i]
            // Hot picks are converted with method 2 and search picks with method 3; only the hot
            // path also reports an analytics event with the chosen district.
            saveLocation(item, 2)
            dismiss()
            reportEvent(CipherStrings.decodeText(""), response = item.districtCn)
        }
        searchAreaAdapter.setOnItemClickListener { adapter, view, i ->
            val item = searchAreaAdapter.data[i]
            saveLocation(item, 3)
            dismiss()
        }

        // Both asset files are read and parsed here, so the hot grid and allAreas are filled
        // before any keystroke reaches filterAreas.
        loadHotAreas()
        loadAllAreas()

        showSearchResults(false)
    }

    override fun onShow() {
        super.onShow()
        reportEvent(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
    }

    /**
     * 设置当前定位
     *
     * @param location 当前定位信息
     */
    fun setCurrentLocation(location: LocationBean) {
        this.location = location
        // Before onCreate the view lookups would fail, so the value is only stored; onCreate's own
        // showSearchResults(false) displays it later.
        if (isViewCreated) {
            showSearchResults(false)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Resetting explicitly, rather than relying on setText to fire the change listener, makes
        // the next show start on the hot grid with an empty search list.
        filterAreas("")
        findViewById<CustomEditText>(R.id.etSearch).setText("")
    }

    private fun showSearchResults(isSearch: Boolean) {
        if (isSearch) {
            findViewById<Group>(R.id.gpHot).visibility = View.GONE
            findViewById<Group>(R.id.gpSearch).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpHot).visibility = View.VISIBLE
            findViewById<Group>(R.id.gpSearch).visibility = View.GONE

            // The current-location row stays GONE until setCurrentLocation has supplied a
            // location.
            findViewById<ConstraintLayout>(R.id.cl1).visibility =
                if (location != null) View.VISIBLE else View.GONE
            location?.let {
                findViewById<TextView>(R.id.tvCurrent).text = "${CipherStrings.decodeText("")}${it.cityAndDistrict()}"
            }
        }
    }

    private fun filterAreas(query: String) {
        if (query.isEmpty()) {
            showSearchResults(false)
            searchAreaAdapter.setNewInstance(mutableListOf())
        } else {
            showSearchResults(true)
            // This is a case-sensitive substring match on searchCn, so the query "ab" matches
            // "xaby" but not "AB"; when nothing matches, the list is empty while the search group
            // stays visible.
            val filteredAreas = allAreas.filter { it.searchCn.contains(query) }
            searchAreaAdapter.setNewInstance(ArrayList<LocationSelectBean>().apply {
                addAll(filteredAreas)
            })
        }
    }

    private fun loadAllAreas() {
        val areasJson = ResourceUtils.readAssets2String(CipherStrings.decodeText(""))
        val areas: List<LocationSelectBean> =
            GsonUtils.fromJson(areasJson, object : TypeToken<List<LocationSelectBean>>() {}.type)
        // Clearing first keeps allAreas from holding duplicates if onCreate runs again.
        allAreas.clear()
        allAreas.addAll(areas)
    }

    private fun loadHotAreas() {
        val areasJson = ResourceUtils.readAssets2String(CipherStrings.decodeText(""))
        val areas: List<LocationSelectBean> =
            GsonUtils.fromJson(areasJson, object : TypeToken<List<LocationSelectBean>>() {}.type)
        hotAreaAdapter.setNewInstance(ArrayList<LocationSelectBean>().apply {
            addAll(areas)
        })
    }

    private fun saveLocation(location: LocationSelectBean, method: Int) {
        val locationBean = location.toLocationBean(method)
        callback.onLocationSelected(locationBean)
    }

    /**
     * Every event carries the current widget unlock context from WidgetDetailAct.unlockState. Each
     * field falls back to an empty string when that state is null or its weak activity reference
     * has been cleared.
     */
    private fun reportEvent(
        click: String,
        get: String = CipherStrings.decodeText(""),
        response: String = ""
    ) {
        AnalyticsTracker.track2(
            eventName = CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                click,
                get,
                response,
                mallInternalMainTitle = WidgetDetailAct.unlockState?.unlockWay ?: "",
                mallInternalMainSubTitle = WidgetDetailAct.unlockState?.weakAct?.get()
                    ?.resolveButtonText() ?: "",
                mallInternalSubTitle = WidgetDetailAct.unlockState?.currentWidgetCode ?: ""
            )
        )
    }


    interface LocationCallback {
        fun onLocationSelected(location: LocationBean)
    }

    class HotAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_hot) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            holder.itemView.let {
                // Row layouts are expected to have a bare TextView as their root; any other root
                // leaves the row unbound.
                if (it !is TextView) return
                it.text = item.districtCn
            }
        }
    }

    class SearchAreaAdapter :
        BaseQuickAdapter<LocationSelectBean, BaseViewHolder>(R.layout.item_widget_area_select_search) {
        override fun convert(holder: BaseViewHolder, item: LocationSelectBean) {
            holder.itemView.let {
                if (it !is TextView) return
                it.text = item.searchCn
            }
        }
    }
}
