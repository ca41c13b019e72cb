/*
 * Binds OpenVipBannerItemBean entries to banner pages: onCreateHolder inflates
 * item_open_vip_banner into a VipBannerHolder, and onBindView shows the user name and loads the
 * avatar into it with Glide.
 */
package com.dalritro.pipi.wallpaper.vip

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.youth.banner.adapter.BannerAdapter
import com.dalritro.pipi.wallpaper.R
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * des: vip页的banner适配器
 */
class VipBannerAdapter(
    var context: Context,
    var data: ArrayList<OpenVipBannerItemBean>?
) :
    BannerAdapter<OpenVipBannerItemBean, VipBannerHolder>(data) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): VipBannerHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_open_vip_banner, parent, false)
        val holder = VipBannerHolder(view)
        return holder
    }

    override fun onBindView(
        holder: VipBannerHolder?,
        data: OpenVipBannerItemBean?,
        position: Int,
        size: Int
    ) {
        holder?.authorName?.text = data?.userName
        // The app icon is shown as a placeholder while Glide loads the avatar.
        holder?.authorPhoto?.let {
            Glide.with(context)
                .load(data?.userHeadUrl)
                .placeholder(R.mipmap.icon)
                .into(it)
        }
    }

    /**
     * Appends to the same list passed to the constructor, does nothing if that list is null, and
     * calls no notify method itself.
     */
    fun addBanners(list: ArrayList<OpenVipBannerItemBean>) {
        data?.addAll(list)
    }
}
