/*
 * Bottom popup that offers VIP access for a theme. It shows the theme author's avatar and name
 * when they are present and closes on the close icon. The grant button opens the VIP screen
 * through VipNavigator and then dismisses the popup. The layout comes from getImplLayoutId, and
 * the views are wired in initViews after the base setup has run.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.Glide
import unnamed.VipNavigator

class OpenVip4ThemeDialog(var mContext: Context, var themeBean: ThemeBean) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_open_vip_for_theme
    }

    override fun initViews() {
        super.initViews()
        // A missing author, avatar URL or name leaves that view as the layout draws it.
        themeBean.author?.let {
            it.headUrl?.let {
                Glide.with(mContext)
                    .load(it)
                    .into(findViewById<CircleImageView>(R.id.imgAuthorPhoto))
            }
            it.name?.let {
                findViewById<TextView>(R.id.tvAuthorName).text = it
            }
        }
        // Alias for the popup, so the click lambdas can reach dismiss and mContext.
        val fragment = this
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            fragment.dismiss()
        }
        findViewById<TextView>(R.id.tvGrantVip).setOnClickListener {
            // Navigation starts first, with mContext as the launch context, and the dismiss
            // follows.
            VipNavigator.navigateToVip(fragment.mContext, EventHelper())
            fragment.dismiss()
        }
    }
}
