/*
 * Forwards a header item click to the fragment with the holder's feature model; the position
 * argument is not used.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import com.drake.brv.BindingAdapter
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean

/**
 * 头部
 */
class HeadFeatureClickListener(val fragment: WallpaperListFragment) :
    Function2<BindingAdapter.BindingViewHolder, Int, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, position: Int) {
        fragment.onFeatureClick(holder.getModel<HomeFeatureBean>())
    }
}
