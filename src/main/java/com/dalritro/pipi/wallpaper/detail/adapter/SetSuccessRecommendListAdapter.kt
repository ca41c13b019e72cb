/*
 * Binds each recommended wallpaper or theme card on the set-success screen. The adapter-wide mode
 * string decides the preview height, the caption, the dimming and the badge icons. convert sizes
 * the preview first and then fills the views. Every bind resets the shared view state, so recycled
 * cards never carry over another mode's icons. Because mode is a public var, a new value applies
 * only to cards bound after it changes.
 */
package com.dalritro.pipi.wallpaper.detail.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import unnamed.CipherStrings
import com.bumptech.glide.Glide

/**
 * 设置成功页的推荐列表
 */
class SetSuccessRecommendListAdapter(var mode: String) : BaseQuickAdapter<BaseBean, BaseViewHolder>(
    R.layout.item_set_success_recommend_list, null
) {

    /**
     * Runs on every bind, including for recycled holders, so both steps must overwrite each view
     * property they touch.
     */
    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        //计算预览图的高度
        updatePreviewHeight(holder, item)
        //绑定Item数据
        bindItemViews(holder, item)
    }

    /**
     * 更新预览图视图的高度信息
     */
    private fun updatePreviewHeight(holder: BaseViewHolder, item: BaseBean) {
        // The existing layout params object is changed in place and is not reassigned.
        val params = holder.itemView.findViewById<ImageView>(R.id.imgPreView).layoutParams
        // One mode gets the taller preview and every other mode falls back to the shorter one.
        // getDimension returns pixels as a float that toInt truncates: 347dp at density 2.75 gives
        // 954.25, so the height is 954 px.
        if (mode == CipherStrings.decodeText("")) {
            params.height = context.resources.getDimension(R.dimen.pipi_dp_347).toInt()
        } else {
            params.height = context.resources.getDimension(R.dimen.pipi_dp_287).toInt()
        }
    }

    /**
     * 绑定Item的各个视图数据
     */
    private fun bindItemViews(holder: BaseViewHolder, item: BaseBean) {
        // VIP users never see the play badge, and the check is repeated on each bind.
        holder.itemView.findViewById<ImageView>(R.id.imgPlay).visibility =
            if (AppManager.instance.isVipUser()) View.GONE else View.VISIBLE
        val desc = holder.itemView.findViewById<TextView>(R.id.tvSet)
        // The first branch whose decoded key equals mode picks the caption, and a mode that
        // matches none gets the else text.
        desc.text = when (mode) {
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
        val img = holder.itemView.findViewById<ImageView>(R.id.imgPreView)
        // Wallpapers load their resized image and themes load their cover; any other BaseBean
        // starts no image request.
        if (item is WallPaperBean) {
            Glide.with(context).load(item.reSizeImg).into(img)
        } else if (item is ThemeBean) {
            Glide.with(context).load(item.coverImg).into(img)
        }
        //初始化预览图的透明度
        holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 1.0f
        //隐藏微信图标
        holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.GONE
        //隐藏加密图标
        holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.GONE
        //按模式显示对应的图标
        if (mode == CipherStrings.decodeText("")) {
            // This mode shows the WeChat icon and dims the preview to 60% opacity, while the
            // resets above give all other cards full opacity and hidden icons.
            holder.itemView.findViewById<ImageView>(R.id.imgWechat).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.imgPreView).alpha = 0.6f
        } else if (mode == CipherStrings.decodeText("")) {
            // This mode shows only the text-lock icon and keeps the preview fully opaque.
            holder.itemView.findViewById<ImageView>(R.id.imgTextLock).visibility = View.VISIBLE
        }
    }
}
