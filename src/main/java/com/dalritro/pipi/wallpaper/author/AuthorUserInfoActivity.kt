/*
 * Shows an author's profile screen: name and circular avatar from an AuthorBean passed in the
 * launching Intent, above a two-page pager of that author's video and picture fragments linked to
 * a tab strip. initData reads the extra and builds the fragments and adapter. initView wires the
 * pager, the header and the TabLayoutMediator. bindListeners restyles tabs as they are selected.
 * loadData fetches the author's counts and writes them into the tab labels. The tab custom views
 * built in setupTabView are shared with the selection listener and updateTabCounts through the
 * tvTabItem and tvSelectView ids.
 */
package com.dalritro.pipi.wallpaper.author

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import kotlinx.android.synthetic.main.activity_author_user_info.*
import org.json.JSONObject
import unnamed.AbCallback
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.PageActionSender

class AuthorUserInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_author_user_info
    }

    override fun initView() {

        super.initView()
        // viewPagerAdapter is lateinit and assigned only in initData, so initData must run before
        // this line or it throws.
        vpMine.adapter = viewPagerAdapter
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        vpMine.offscreenPageLimit = 2
        authorName.text = author?.name
        Glide.with(this)
            .load(author?.headUrl ?: "")
            .apply(RequestOptions().circleCrop())
            .into(authorAvatar)

        // The mediator calls setupTabView once per adapter page, so positions 0 and 1 index
        // tabTitles. Tabs are only created after attach().
        tabLayoutMediator = TabLayoutMediator(tbMine, vpMine) { tab, position ->
            setupTabView(tab, position)
        }
        tabLayoutMediator.attach()
    }

    override fun loadData() {
        // The request is sent only when both the author and its name are non-null. The name goes
        // under a decoded key, and the reply field read below is parsed as AuthorWallpaperBean
        // JSON.
        author?.name?.let { name ->
            val jsonObject = JSONObject()
            jsonObject.put(CipherStrings.decodeText(""), name)
            PageActionSender().sendNamed(jsonObject, object : AbCallback.JsonCallback {
                override fun onDataLoaded(responseData: JSONObject?) {
                    // When responseData is null, the bean is null and no label changes.
                    val authorWallpaperBean = responseData?.let {
                        GsonUtils.fromJson(
                            it.optString(CipherStrings.decodeText("")),
                            AuthorWallpaperBean::class.java
                        )
                    }
                    authorWallpaperBean?.let { bean ->
                        runOnUiThread {
                            updateTabCounts(bean)
                        }
                    }
                }

                // Failures are ignored, and the tabs keep their plain titles.
                override fun onLoadFailed(errorResponse: JSONObject?) {

                }
            })
        }
    }

    override fun bindListeners() {
        authorClose.setOnClickListener {
            finish()
        }
        tbMine.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs whose custom view has not been set yet are skipped.
                if (tab.customView == null) return
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.VISIBLE
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // valid color string.
                val selectColor = Color.parseColor(CipherStrings.decodeText(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectColor)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.customView == null) return
                // INVISIBLE rather than GONE keeps the marker's space, so the tab layout does not
                // shift when selection changes.
                tab.customView?.findViewById<TextView>(R.id.tvSelectView)?.visibility =
                    View.INVISIBLE
                val selectColor = Color.parseColor(CipherStrings.decodeText(""))
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)?.setTextColor(selectColor)
                tab.customView?.findViewById<TextView>(R.id.tvTabItem)
                    ?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun initData() {
        super.initData()
        author = intent.getSerializableExtra(AUTHOR_EXTRA_KEY) as AuthorBean

        if (author == null) {
            ToastUtils.showShort(CipherStrings.decodeText(""))
            return
        }
        // Insertion order fixes the page order: 0 is video and 1 is picture, matching tabTitles
        // and the indices used in updateTabCounts.
        fragments.add(AuthorVideoFragment(author?.name ?: ""))
        fragments.add(AuthorPictureFragment(author?.name ?: ""))
        viewPagerAdapter = ViewPagerFragmentAdapter(this).setFragments(fragments)
    }

    private fun setupTabView(tab: TabLayout.Tab, position: Int) {
        // Inflating with a null parent means the root's layout_* attributes are not applied.
        val view = LayoutInflater.from(this).inflate(R.layout.layout_mine_tab_item, null)
        view.findViewById<TextView>(R.id.tvTabItem).text = tabTitles[position]
        view.tag = position
        // The pager starts on page 0, so that tab is built already in the selected style that the
        // listener applies.
        if (position == 0) {
            view.findViewById<TextView>(R.id.tvSelectView).visibility = View.VISIBLE
            val selectColor = Color.parseColor(CipherStrings.decodeText(""))
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(selectColor)
            view.findViewById<TextView>(R.id.tvTabItem)
                ?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
        } else {
            val unSelectColor = Color.parseColor(CipherStrings.decodeText(""))
            view.findViewById<TextView>(R.id.tvTabItem).setTextColor(unSelectColor)
        }
        tab.customView = view
    }

    private fun updateTabCounts(bean: AuthorWallpaperBean) {
        // getTabAt returns null before the mediator has attached, so the update is then skipped.
        // If dynamicCount is 12, the label becomes the decoded prefix followed by "12".
        val videoText = tbMine.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tvTabItem)
        videoText?.text = CipherStrings.decodeText("") + bean.dynamicCount
        val pictureText = tbMine.getTabAt(1)?.customView?.findViewById<TextView>(R.id.tvTabItem)
        pictureText?.text = CipherStrings.decodeText("") + bean.staticCount
    }

    companion object {
        @JvmField
        val AUTHOR_EXTRA_KEY = CipherStrings.decodeText("")

        /**
         * The bean goes in as an extra and is read back with getSerializableExtra in initData.
         */
        fun start(context: Context, bean: AuthorBean) {
            val intent = Intent(context, AuthorUserInfoActivity::class.java)
            intent.putExtra(CipherStrings.decodeText(""), bean)
            context.startActivity(intent)
        }
    }

    private var author: AuthorBean? = null
    /**
     * Assigned in initView. Reading it before then throws.
     */
    lateinit var tabLayoutMediator: TabLayoutMediator
    lateinit var viewPagerAdapter: ViewPagerFragmentAdapter
    /**
     * Filled in initData and handed to the adapter. The order matches the tab positions.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    /**
     * One title per tab. The index equals the tab position.
     */
    private val tabTitles = arrayOf(CipherStrings.decodeText(""), CipherStrings.decodeText(""))

}
