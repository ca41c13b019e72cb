/*
 * Shows recommended items in a two-column grid on the set-success page. Before the view is
 * created, the host assigns selectedBean, scene, sourceTag and clickListener. loadData sends the
 * bean's execId and sourceTag to WallpaperApi, along with a page value chosen by scene. A non-null
 * result replaces the adapter's data and hides the loading view. Item taps go back to
 * clickListener together with sourceTag.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.CipherStrings
import unnamed.RecommendClickListener
import unnamed.WallpaperApi

/**
 * 设置成功页推荐内容
 */

class SetSuccessRecommendItemFragment: BaseFragment(){
    /**
     * If this is null, loadData skips the fetch and the loading view stays visible.
     */
    var selectedBean: BaseBean? = null
    /**
     * While this is null, item taps do nothing.
     */
    var clickListener: RecommendClickListener? = null
    private val repository = WallpaperApi()
    /**
     * The lazy adapter reads this once, in initView, so later changes reach fetches and clicks but
     * not the adapter.
     */
    var sourceTag: String = ""
    var scene=SetSuccessScene.DYNAMIC_WALLPAPER


    /**
     * This is built on first access, so it captures whatever sourceTag holds at that moment.
     */
    private val recommendAdapter by lazy {
        SetSuccessRecommendListAdapter(
            sourceTag
        )
    }
     override fun getLayoutId() = R.layout.fragment_set_success_recommend_item
    override fun initView() {
        super.initView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = recommendAdapter
    }
     override fun loadData() {
        super.loadData()
        selectedBean?.let { bean ->
            val packageName = when (scene) {
                // Each listed scene decodes its own value; any other scene takes the else branch
                // and sends an empty string.
                SetSuccessScene.DYNAMIC_WALLPAPER -> CipherStrings.decodeText("")
                SetSuccessScene.TEXT_LOCK -> CipherStrings.decodeText("")
                SetSuccessScene.DECORATE_WALLPAPER -> CipherStrings.decodeText("")
                SetSuccessScene.DESKTOP_THEME -> CipherStrings.decodeText("")
                else -> ""
            }

            // A null callback result changes nothing, so the grid stays empty and the loading view
            // stays shown.
            repository.fetchWallpapers(bean.execId,sourceTag,page=packageName){ wallpapers ->
                if (wallpapers!=null)
                showList(wallpapers)
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
  private  fun showList(list: List<BaseBean>) {
        loading.visibility = View.GONE
        // This replaces the adapter's whole list rather than appending to it.
        recommendAdapter.setNewData(list)
    }
    override fun bindListeners() {
        super.bindListeners()
        recommendAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = recommendAdapter.data[position]
            clickListener?.onRecommendClick(bean, sourceTag)
        }
    }
}
