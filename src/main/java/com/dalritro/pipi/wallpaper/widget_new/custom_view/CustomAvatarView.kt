/*
 * Shows a titled horizontal strip of avatar choices and reports the user's pick. bindAvatar must
 * run first: it stores the EditConfig.CustomAvatar being edited, loads the list and highlights the
 * entry matching that avatar's current bean. A tap goes through applyAvatarChoice, which updates
 * the stored avatar's bean according to the tapped item's type, moves the highlight in
 * AvatarAdapter and hands that same avatar object to listener. Picture entries first go through
 * ChatShareHelper.pickImage, sized by previewSize.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import unnamed.ChatShareHelper
import com.bumptech.glide.Glide

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    private val avatarAdapter: AvatarAdapter = AvatarAdapter()
    /**
     * Set only by bindAvatar; while it is null, taps still move the highlight, but no bean is
     * updated and the listener is never called.
     */
    private var selectedAvatar: EditConfig.CustomAvatar? = null
    /**
     * Passed as width and height to the image picker; it stays 1x1 until setPreviewSize is called.
     */
    private var previewSize = Size(1, 1)
    var listener: OnAvatarSelectedListener? = null

    /**
     * Item types map to layouts: -1 is the disabled entry, 0 the pick-a-picture entry and 1 a
     * resource avatar. Only type 1 rows get data bound in convert; the others show their layout as
     * is.
     */
    class AvatarAdapter :
        BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>(null) {

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Row currently highlighted, or -1 for none.
         */
        private var selectedPosition = -1

        /**
         * Refreshes both the previous and the new row so convert redraws their selection markers;
         * negative positions skip the refresh, and choosing the same row again just redraws it
         * twice.
         */
        fun setSelectedPosition(position: Int) {
            val lastIndex = selectedPosition
            selectedPosition = position
            if (lastIndex >= 0) {
                notifyItemChanged(lastIndex)
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
        }

        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    // 资源头像
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    // A local file path takes priority over a resource; with neither, the image is
                    // cleared so a recycled row does not keep an old picture.
                    if (!item.filePath.isNullOrEmpty()) {
                        Glide.with(context).load(item.filePath).into(ivAvatar)
                    } else if (!item.resName.isNullOrEmpty()) {
                        Glide.with(context).load(item.resId).into(ivAvatar)
                    } else {
                        ivAvatar.setImageDrawable(null)
                    }
                    // Selection is compared against the holder's layout position, so the markers
                    // follow setSelectedPosition once the rows are rebound.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = VISIBLE
                        holder.itemView.findViewById<View>(R.id.ivSelected).visibility = VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = GONE
                        holder.itemView.findViewById<View>(R.id.ivSelected).visibility = GONE
                    }
                }
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvAvatar.adapter = avatarAdapter
        // The tapped bean is looked up by adapter position and passed on with the click arguments.
        avatarAdapter.setOnItemClickListener { adapter, view, position ->
            val avatar = avatarAdapter.data[position]
            applyAvatarChoice(adapter, view, position, avatar)
        }
    }

    interface OnAvatarSelectedListener {
        fun onAvatarSelected(avatar: EditConfig.CustomAvatar)
    }

    private fun applyAvatarChoice(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
        avatar: CustomAvatarBean
    ) {
        when (avatar.itemType) {
            0 -> {
                // 图片，选择本地图片
                ChatShareHelper.pickImage(context, 1, previewSize.width, previewSize.height, object : ChatShareHelper.PathCallback {
                    override fun onResult(paths: List<String>) {
                        // An empty result leaves the bean, the highlight and the listener
                        // untouched; only a returned path commits the choice, and only its first
                        // path is used.
                        if (paths.isNotEmpty()) {
                            selectedAvatar?.customAvatarBean?.picture(paths[0])
                            avatarAdapter.setSelectedPosition(position)
                            notifySelectedAvatar()
                        }
                    }
                })
            }
            -1 -> {
                // 清除头像
                selectedAvatar?.customAvatarBean?.disable()
                avatarAdapter.setSelectedPosition(position)
                notifySelectedAvatar()
            }
            // Stores the tapped item's resName on the edited bean, then highlights the row and
            // notifies.
            1 -> {
                // 资源头像
                selectedAvatar?.customAvatarBean?.otherResource(avatar.resName)
                avatarAdapter.setSelectedPosition(position)
                notifySelectedAvatar()
            }
        }
    }

    /**
     * Only item type is compared for -1 and 0, so any picture entry matches a type 0 bean whatever
     * its path; type 1 also needs an equal resName. A null b never matches.
     */
    private fun isSameAvatar(a: CustomAvatarBean, b: CustomAvatarBean?): Boolean {
        if (a.itemType == -1 && b?.itemType == -1) {
            return true
        } else if (a.itemType == 0 && b?.itemType == 0) {
            return true
        } else if (a.itemType == 1 && b?.itemType == 1 && a.resName == b.resName) {
            return true
        }
        return false
    }

    /**
     * Returns silently when bindAvatar has not yet set an avatar.
     */
    private fun notifySelectedAvatar() {
        val avatar = selectedAvatar ?: return
        listener?.onAvatarSelected(avatar)
    }

    fun setPreviewSize(size: Size) {
        previewSize = size
    }

    fun bindAvatar(avatar: EditConfig.CustomAvatar, avatars: ArrayList<CustomAvatarBean>) {
        selectedAvatar = avatar
        avatarAdapter.setNewData(avatars)
        // Example: with items of types [-1, 0, 1 'a', 1 'b'] and a current bean of type 1 named
        // 'b', the index is 3; with no match, including a null bean, row 0 is highlighted instead.
        val selectedIndex = avatarAdapter.data.indexOfFirst { isSameAvatar(it, avatar.customAvatarBean) }
        avatarAdapter.setSelectedPosition(if (selectedIndex < 0) 0 else selectedIndex)
        tvTitle.text = avatar.title
    }
}
