/*
 * Lists wallpaper items as cards. An item flagged isOccupy shows the add panel, and any other item
 * hides it and loads its resized cover through Glide. Each bind stores the holder and item in
 * holders by layout position, replacing any earlier entry for that position. It also wires the
 * close icon to the callback set through setOnCloseClickCallback.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.Callback3
import unnamed.CipherStrings
import unnamed.DetailItem
import com.bumptech.glide.Glide

class MulticlassAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_multiclass_adapter_list) {

    /**
     * This stays null until setOnCloseClickCallback is called, and close taps before then are only
     * logged.
     */
    private var clickCallback: Callback3<Int>? = null

    //保存下资源
    var holders : HashMap<Int, DetailItem> = hashMapOf()

    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        // Logs the position and wallpaper name on every bind.
        Tag.logAndToast("${CipherStrings.decodeText("")}${helper.layoutPosition}${CipherStrings.decodeText("")}${item.wallpaperName}")
        val clAdd = helper.itemView.findViewById<ConstraintLayout>(R.id.clAdd)
        // Both branches set the visibility because a recycled view may arrive in either state.
        if (item.isOccupy){
            clAdd.visibility = View.VISIBLE
        }else{
            clAdd.visibility = View.GONE
            Glide.with(context).load(item.reSizeImg).into(helper.itemView.findViewById<ImageView>(R.id.imgCover))
        }

        //添加数据到集合
        holders[helper.layoutPosition] = DetailItem(helper,item)
        // layoutPosition is read when the tap happens, not at bind time, so the callback gets the
        // item's current position.
        helper.itemView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            Tag.logAndToast("${CipherStrings.decodeText("")}${helper.layoutPosition}")
            clickCallback?.call(helper.layoutPosition)
        }

    }

    /**
     * Only one callback is kept, and a later call replaces the earlier one.
     */
    fun setOnCloseClickCallback(callback: Callback3<Int>) {
        clickCallback = callback
    }
}
