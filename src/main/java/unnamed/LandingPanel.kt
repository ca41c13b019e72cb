/*
 * Runs a home-screen section that lists landing items horizontally, loading them through
 * HomePresenter and reacting to its callbacks. init has to be called first: it wires the click
 * handlers, then registers this panel with the presenter and asks for the default list. The shared
 * LandingBeanList holds the loaded items and the chosen position, and it is handed to the preview
 * screen. A failed load shows a no-network layout; tapping it hides the layout and retries.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.interact.LandingHeadAdapter
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

class LandingPanel(val context: Context, val rootView: View) : ItemListener {

    private var presenter = HomePresenter()
    private var headAdapter = LandingHeadAdapter()
    private var landingList = LandingBeanList()

    private fun setListeners() {
        rootView.findViewById<TextView>(R.id.moreLandingHome).setOnClickListener {
            // Until a load succeeds, listData stays unset, so "more" does nothing.
            if (landingList.listData == null) {
                return@setOnClickListener
            }
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText("")
                )
            )

            // Resets the shared position to the first item before the list screen opens,
            // overriding any earlier preview choice.
            landingList.position = 0
            context.startActivity(Intent(context, LandingActivity::class.java))
        }
        rootView.findViewById<View>(R.id.noNetLayout).setOnClickListener {
            rootView.findViewById<View>(R.id.noNetLayout).visibility = View.GONE
            // Each retry registers this panel with the presenter again and then reloads.
            initPresenter()
        }
        headAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as LandingBean
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    null,
                    bean.id.toString()
                )
            )

            // The adapter index matches the index in listData because showLandingList gives both
            // the same list.
            landingList.position = position
            LandingPreviewActivity.show2(context, landingList)
        }
    }

    private fun initPresenter() {
        presenter.assignLandingListView(this)
        presenter.loadLandingDefault()
    }

    fun init() {
        setListeners()
        initPresenter()
    }

    /**
     * Runs on every successful load; the layout manager is replaced each time, but the same
     * adapter instance is reused.
     */
    override fun showLandingList(l: ArrayList<LandingBean>) {
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(R.id.magicLandingRecyclerView).adapter = headAdapter
        headAdapter.setList(l)
        landingList.listData = l
    }

    /**
     * The failure code is ignored, so every failure shows the same layout.
     */
    override fun onLoadFailed(code: Int) {
        rootView.findViewById<View>(R.id.noNetLayout).visibility = View.VISIBLE
    }
}
