/*
 * Binds a vertical feed of community videos, where each row shows a cover thumbnail over a player
 * surface plus one of three card layouts for the source configs linked to that video. convert
 * binds in a fixed order: base binding, then the cover and player view, then the card layout, then
 * click listeners. The "current" row is always the first completely visible one, and
 * getCurrentBean, clearAll and reset all key off it. clearAll and reset adjust cover visibility in
 * the base class's handlers map and record analytics. Tapping a card logs an event and navigates
 * through VideoCommunityPresenter.jumpByConfig.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.play_list.BasePlayListAdapter
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.VideoCard

/**
 * mContext is used for Glide loading of the row cover and for the video cache path, while card
 * thumbnails and navigation use the adapter's own context.
 */
class VideoCommunityDetailListAdapter(var mContext: Context) : BasePlayListAdapter<VideoCommunityBean>(R.layout.item_video_community_detail_list) {

    fun onBindExtras(holder: BaseViewHolder, item: VideoCommunityBean) {}

    var selectedBean: VideoCommunityBean? = null
    /**
     * Listeners are reassigned on every bind so a recycled holder's lambdas capture the item it
     * now shows rather than a previous one.
     */
    override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
        super.convert(holder, item)
        onBindExtras(holder, item)
        bindPlayerItem(holder, item)
        bindClickListeners(holder, item)
    }

    fun bindClickListeners(holder: BaseViewHolder, item: VideoCommunityBean) {

        // The analytics event uses getCurrentBean, the first completely visible row, not the
        // tapped row's item. The tap then toggles the single shared exoPlayer between playing and
        // paused.
        holder.itemView.findViewById<View>(R.id.vCover).setOnClickListener {
            getCurrentBean()?.let {
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    it.videoId ?: "",
                    configId = joinConfigIds(it),
                    typeStr = joinSourceTypes(it)))
            }
            if (exoPlayer.isPlaying) {
                pausePlayback()
            } else {
                startPlayback()
            }
        }
        // Each tap target passes a fixed index into sourceVideoConfigList: style 1 uses 0, style 2
        // uses 0 and 1, and style 3 uses 0, 1 and 2. These listeners are set even on layouts that
        // bindItemStyles hides.
        holder.itemView.findViewById<View>(R.id.includeStyle1).setOnClickListener {
            playItem(item, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle21).setOnClickListener {
            playItem(item, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle2).findViewById<ConstraintLayout>(R.id.clStyle22).setOnClickListener {
            playItem(item, 1)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle31).setOnClickListener {
            playItem(item, 0)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle32).setOnClickListener {
            playItem(item, 1)
        }
        holder.itemView.findViewById<View>(R.id.includeStyle3).findViewById<ConstraintLayout>(R.id.clStyle33).setOnClickListener {
            playItem(item, 2)
        }
    }

    /**
     * Hides the cover image of the holder at the first completely visible position so the player
     * surface underneath shows. It then stamps the current bean's startTime with the current clock
     * and keeps it in selectedBean. Nothing happens if no handler is stored for that position.
     */
    override fun clearAll() {
        val pos = firstVisiblePosition()
        if (handlers.containsKey(pos)) {
            val handler = handlers.get(pos)
            if (handler != null) {
                handler.viewHolder.itemView.findViewById<ImageView>(R.id.imgCover)?.visibility = View.GONE
                getCurrentBean()?.let {
                    val nowTime = System.currentTimeMillis()
                    it.startTime = nowTime
                    selectedBean = it
                    Tag.logAndToast(CipherStrings.decodeText("") + it.videoId + CipherStrings.decodeText("") + TimeUtils.millis2String(nowTime))
                }
            }
        }
    }

    /**
     * 将 sourceVideoConfigList 中的所有类型拼接成字符串
     */
    fun joinSourceTypes(item: VideoCommunityBean): String {
        // A null config list yields "". The separator is added after every label except the last,
        // so configs A, B, C give label(A)+sep+label(B)+sep+label(C). An empty list joins to "".
        val list = item.sourceVideoConfigList ?: return ""
        return list.mapIndexed { index, config ->
            if (index == list.size - 1) {
                getSourceTypeLabel(config.sourceType)
            } else {
                getSourceTypeLabel(config.sourceType) + CipherStrings.decodeText("")
            }
        }.joinToString("")
    }

    /**
     * Builds the configId counterpart of joinSourceTypes with the same separator rule, so both
     * strings list configs in the same order for the analytics payload.
     */
    fun joinConfigIds(item: VideoCommunityBean): String {
        val list = item.sourceVideoConfigList ?: return ""
        return list.mapIndexed { index, config ->
            if (index == list.size - 1) {
                config.configId
            } else {
                config.configId + CipherStrings.decodeText("")
            }
        }.joinToString("")
    }

    /**
     * Maps a config's sourceType to the label sent in analytics, and returns "" for any type not
     * listed.
     */
    fun getSourceTypeLabel(sourceType: String) = when(sourceType) {
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        CipherStrings.decodeText("") -> CipherStrings.decodeText("")
        else -> ""
    }

    /**
     * A null list or an index at or beyond the list size does nothing, so a tap on a card with no
     * matching config is ignored. Otherwise the click is tracked before navigation so the event is
     * recorded even if the jump leaves the screen.
     */
    private fun playItem(item: VideoCommunityBean, position: Int) {
        item.sourceVideoConfigList?.let {
            if (position < it.size) {
                val config = it[position]
                // 统计点击事件
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    sourceId = config.id,
                    sourceType = getSourceTypeLabel(config.sourceType),
                    videoId = item.videoId ?: ""
                ))
                VideoCommunityPresenter.jumpByConfig(context, config)
            }
        }
    }

    // Position of the first completely visible item
    override fun firstVisiblePosition(): Int {
        // The fallback is 0 when the layout manager is not a LinearLayoutManager.
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when no row
        // is fully visible, which getCurrentBean treats as no current bean.
        var position = 0
        if (recyclerView.getLayoutManager() is LinearLayoutManager) {
            position = (recyclerView.getLayoutManager() as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        }
        return position
    }

    /**
     * All three layouts are hidden first because holders are recycled, so a row with two configs
     * must not keep a previous row's style 1 or style 3 visible.
     */
    private fun bindItemStyles(holder: BaseViewHolder, item: VideoCommunityBean) {

        holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.GONE
        holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.GONE
        item.sourceVideoConfigList?.let {
            // The size picks the layout: 0 shows none, 1 shows style 1, 2 shows style 2, and 3 or
            // more shows style 3. With five configs, only the first three are displayed.
            when(it.size) {
                0 -> {
                }
                1 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle1).visibility = View.VISIBLE
                    val config = it[0]
                    Glide.with(context).load(config.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle11))
                    holder.itemView.findViewById<TextView>(R.id.tvTitle).text = config.title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNum).text = config.setNumStr ?: ""
                    // getTagIconRes returns -1 for an unknown type. In that case
                    // setBackgroundResource is skipped, and the tag view keeps whatever background
                    // it already had.
                    getTagIconRes(config.sourceType).takeIf { c -> c != -1 }?.let {
                        holder.itemView.findViewById<TextView>(R.id.tv11).setBackgroundResource(it)
                    }
                }
                2 -> {
                    holder.itemView.findViewById<View>(R.id.includeStyle2).visibility = View.VISIBLE
                    val config = it[0]
                    Glide.with(context).load(config.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle21))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle21).text = config.title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle21).text = config.setNumStr ?: ""
                    getTagIconRes(config.sourceType).takeIf { c -> c != -1 }?.let {
                        holder.itemView.findViewById<TextView>(R.id.tv21).setBackgroundResource(it)
                    }

                    val config2 = it[1]
                    Glide.with(context).load(config2.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle22))
                    holder.itemView.findViewById<TextView>(R.id.tvTitleStyle22).text = config2.title
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle22).text = config2.setNumStr ?: ""
                    getTagIconRes(config2.sourceType).takeIf { c -> c != -1 }?.let {
                        holder.itemView.findViewById<TextView>(R.id.tv22).setBackgroundResource(it)
                    }
                }
                else -> {
                    // Style 3 sets thumbnails, set numbers and tags but no titles.
                    holder.itemView.findViewById<View>(R.id.includeStyle3).visibility = View.VISIBLE
                    val config = it[0]
                    Glide.with(context).load(config.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle31))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle31).text = config.setNumStr ?: ""
                    getTagIconRes(config.sourceType).takeIf { c -> c != -1 }?.let {
                        holder.itemView.findViewById<TextView>(R.id.tv31).setBackgroundResource(it)
                    }

                    val config2 = it[1]
                    Glide.with(context).load(config2.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle32))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle32).text = config2.setNumStr ?: ""
                    getTagIconRes(config2.sourceType).takeIf { c -> c != -1 }?.let {
                        holder.itemView.findViewById<TextView>(R.id.tv32).setBackgroundResource(it)
                    }

                    val config3 = it[2]
                    Glide.with(context).load(config3.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCoverStyle33))
                    holder.itemView.findViewById<TextView>(R.id.tvSetNumStyle33).text = config3.setNumStr ?: ""
                    getTagIconRes(config3.sourceType).takeIf { c -> c != -1 }?.let {
                        holder.itemView.findViewById<TextView>(R.id.tv33).setBackgroundResource(it)
                    }
                }
            }
        }

    }

    /**
     * Shows the cover again on the rows directly above and below the current one, so neighbours
     * display their thumbnail instead of a player surface. For example, when row 5 is current,
     * rows 4 and 6 are restored. Positions without a stored handler are skipped. An event for the
     * current bean is then tracked with its joined types and config ids.
     */
    override fun reset() {
        val currentPos = firstVisiblePosition()
        val pos = currentPos - 1
        if (handlers.containsKey(pos)) {
            val handler = handlers.get(pos)
            if (handler != null) {
                handler.viewHolder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
            }
        }
        val pos2 = currentPos + 1
        if (handlers.containsKey(pos2)) {
            val handler2 = handlers.get(pos2)
            if (handler2 != null) {
                handler2.viewHolder?.itemView?.findViewById<ImageView>(R.id.imgCover)?.visibility = View.VISIBLE
            }
        }
        getCurrentBean()?.let {
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                action = CipherStrings.decodeText(""),
                videoId = it.videoId ?: "",
                typeStr = joinSourceTypes(it),
                configId = joinConfigIds(it)))
        }
    }

    fun bindPlayerItem(holder: BaseViewHolder, item: VideoCommunityBean) {
        // The grey colour is set before Glide starts, so a recycled holder does not show the
        // previous video's cover while the new one loads.
        holder.itemView.findViewById<ImageView>(R.id.imgCover).setImageResource(R.color.color_888888)
        Glide.with(mContext).load(item.thumbUrl).into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
        // Zoom mode fills the view and crops the video to fit. The built-in controller is turned
        // off, so taps reach the vCover listener instead.
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        holder.itemView.findViewById<StyledPlayerView>(R.id.surfaceView).useController = false

        bindItemStyles(holder, item)
    }

    /**
     * Gives the base class a playback holder built from this row's holder, its video URL (or ""
     * when null) and the local cache path derived from the bean.
     */
    override fun createItemHolder(holder: BaseViewHolder, item: VideoCommunityBean): VideoCard {
        return VideoCard(
            holder, item.videoUrl ?: "", WallPaperModuleHelper.getVideoCachePath(mContext, item)
        )
    }

    /**
     * Returns a tag icon drawable for a sourceType, or -1 as a sentinel that callers filter out
     * before setting a background.
     */
    fun getTagIconRes(type: String): Int {
        return when(type) {
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_dynamic
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_static
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_3d
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_magic
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_grivaty
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_pet
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_tra
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_theme
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_widget
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_charge
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_decorate
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_text_lock
            CipherStrings.decodeText("") -> R.mipmap.icon_video_community_tag_mul
            else -> -1
        }
    }

    /**
     * The range check covers -1 from firstVisiblePosition and positions that fall outside data
     * after the list shrinks, returning null in both cases.
     */
    fun getCurrentBean(): VideoCommunityBean? {
        val position = firstVisiblePosition()
        return if ((position >= 0) && (position < data.size)) {
            data[position]
        } else {
            null
        }
    }

}
