/*
 * Binds one header feature item. It adapts screen density for the fragment's activity, then fills
 * in the name and a round icon from the holder's model. Finally it shows a new or hot tag image
 * chosen by tag type.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import com.drake.brv.BindingAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.databinding.LayoutItemHomeFeatureBinding
import com.dalritro.pipi.wallpaper.home.bean.HomeFeatureBean
import me.jessyan.autosize.AutoSize
import unnamed.ImageLoader2

/**
 * 头部
 */
class HeadFeatureBinder(val fragment: WallpaperListFragment) :
    Function1<BindingAdapter.BindingViewHolder, Unit> {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) {
        // Density conversion happens only while the fragment has an activity; otherwise binding
        // goes on without it.
        this.fragment.activity?.let { AutoSize.autoConvertDensity(it, 360f, true) }
        val binding = LayoutItemHomeFeatureBinding.bind(holder.itemView)
        val bean = holder.getModel<HomeFeatureBean>()
        binding.nameText.text = bean.name
        ImageLoader2.loadRoundImage(binding.icon, bean.imgUrl ?: "", 0)
        // Tag types other than 0, 1 and 2 leave the tag view's visibility and image as they were
        // before this bind.
        when (bean.tagType) {
            0 -> {
                // INVISIBLE hides the tag but keeps its space in the layout.
                binding.tagView.visibility = View.INVISIBLE
            }
            1 -> {
                binding.tagView.visibility = View.VISIBLE
                binding.tagView.setImageResource(R.mipmap.ic_home_feature_tag_new)
            }
            2 -> {
                binding.tagView.visibility = View.VISIBLE
                binding.tagView.setImageResource(R.mipmap.ic_home_feature_tag_hot)
            }
        }
    }
}
