/*
 * Shows a vertical list of photo groups, each row holding a horizontal strip of thumbnails led by
 * an add tile, and keeps a bound EditConfig.MultiPhotoSelect in step with what the user picks or
 * deletes. bindPhotoSelect stores the config and gives its groups to the outer adapter. Each row
 * builds a child PhotoSelectAdapter over a copy of the group's photos, so every add or delete
 * changes the child list first and is then mirrored into the config by addPhotos or removePhoto.
 * After that, selectedListener is told the group index. aspectRatios is read only when the picker
 * opens, so replaceAspectRatios takes effect on the next pick.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.ChatShareHelper
import unnamed.CipherStrings
import com.bumptech.glide.Glide

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val photoAdapter = MultiPhotoSelectAdapter()
    /**
     * Set by bindPhotoSelect; while it is null, addPhotos and removePhoto do nothing, so picks and
     * deletes reach only the on-screen lists.
     */
    private var photoSelect: EditConfig.MultiPhotoSelect? = null
    /**
     * Filled lazily by findViewCached and emptied only by clearViewCache.
     */
    val viewCache = mutableMapOf<Int, View>()
    var selectedListener: OnPhotoSelectedListener? = null
    /**
     * Indexed by group position; a group with no entry here is cropped 1:1.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()


    /**
     * parentIndex is the group's adapter position; childIndex counts photos only, with the add
     * tile excluded.
     */
    interface OnPhotoSelectedListener {
        fun onPhotoAdded(parentIndex: Int, childIndex: Int)
        fun onPhotoRemoved(parentIndex: Int)
    }


    init {
        View.inflate(context, R.layout.widget_detail_mutli_photo_select, this)
        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = photoAdapter
        }
    }

    fun bindPhotoSelect(photoSelect: EditConfig.MultiPhotoSelect) {
        this.photoSelect = photoSelect
        // The config's group list becomes the adapter's data, so group positions match indices
        // into photoSelect.photos.
        photoAdapter.setNewInstance(photoSelect.photos)
    }

    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {
        /**
         * Holds one right-side title per group, filled by setNewInstance.
         */
        private val titles = mutableListOf<String>()

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(com.sybenor.glbz.R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)

            // Rows beyond the prepared titles get an empty right title.
            val rightTitle = if (holder.bindingAdapterPosition < titles.size) titles[holder.bindingAdapterPosition] else ""
            tvTitle.text = CipherStrings.decodeText("")
            tvRightTitle.text = rightTitle
            val tvSubTitle = holder.getView<TextView>(com.sybenor.glbz.R.id.tvSubTitle)
            val rvItemList = holder.getView<RecyclerView>(R.id.rvItemList)

            rvItemList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A new child adapter is built on every bind, so the listeners below capture this
            // row's holder and item.
            val childAdapter = PhotoSelectAdapter()
            rvItemList.adapter = childAdapter
            childAdapter.setOnItemClickListener { adapter, view, childPosition ->
                handleChildClick(
                    childAdapter,
                    holder,
                    this,
                    tvSubTitle,
                    item,
                    this@MultiPhotoSelectView,
                    adapter,
                    view,
                    childPosition
                )
            }
            childAdapter.deleteListener = object : PhotoSelectAdapter.OnDeleteListener {
                override fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                    // The position is taken at click time and can be stale or -1, so out-of-range
                    // deletes are ignored.
                    if (position < 0 || position >= adapter.data.size) return

                    // 获取要删除的图片 Bean
                    val photoBean = adapter.getItem(position) as? MultiPhotoBean ?: return

                    // 从适配器中移除
                    adapter.removeAt(position)

                    // 更新计数显示
                    updateCountText(tvSubTitle, item, childAdapter)

                    // 关键：实时更新 EditConfig 数据
                    val currentIndex = holder.bindingAdapterPosition
                    // The group index is read again here because rows can move after binding;
                    // removePhoto drops an index of -1.
                    removePhoto(currentIndex, photoBean)

                    // 通知外部数据已变更
                    selectedListener?.onPhotoRemoved(currentIndex)
                }
            }
            // The add tile (type 1) sits at index 0 ahead of a copy of the group's photos, so
            // child edits never touch item.photos directly.
            val photos = mutableListOf(MultiPhotoBean(itemType = 1))
            photos.addAll(item.photos)
            childAdapter.setNewInstance(photos)
            updateCountText(tvSubTitle, item, childAdapter)
        }


        private fun updateCountText(
            tvSubTitle: TextView,
            item: MultiPhotoListBean,
            childAdapter: PhotoSelectAdapter
        ) {
            // The add tile is not counted: with 4 child items and maxNum 9 the text is 3/9, and an
            // empty list shows 0.
            val currentCount = if (childAdapter.data.size - 1 >= 0) childAdapter.data.size - 1 else 0
            val total = item.maxNum
            tvSubTitle.text = "${currentCount}/${total}"
        }

        // 按分组数量准备每行右侧标题
        override fun setNewInstance(list: MutableList<MultiPhotoListBean>?) {
            titles.clear()
            // Titles are prepared only for exactly 2 or 3 groups; any other count leaves every
            // right title empty.
            if (list != null && list.size == 3) {
                titles.add(CipherStrings.decodeText(""))
                titles.add(CipherStrings.decodeText(""))
                titles.add(CipherStrings.decodeText(""))
            } else if (list != null && list.size == 2) {
                titles.add(CipherStrings.decodeText(""))
                titles.add(CipherStrings.decodeText(""))
            }
            super.setNewInstance(list)
        }
        /**
         * 显示图片选择器
         */
        private fun showPhotoPicker(
            tvSubTitle: TextView,
            currentIndex: Int,
            item: MultiPhotoListBean,
            childAdapter: PhotoSelectAdapter
        ) {
            // Remaining slots exclude the add tile: with maxNum 9 and 4 child items, up to 6 more
            // images may be picked.
            val remainingCount = item.maxNum - (childAdapter.data.size - 1)
            if (remainingCount <= 0) return
            // Stops once the child list holds maxNum photos plus the add tile.
            if (childAdapter.data.size >= item.maxNum + 1) return
            var aspectX = 1f
            var aspectY = 1f
            // Uses this group's stored ratio when one exists, otherwise keeps the 1:1 default.
            if (aspectRatios.size > currentIndex) {
                aspectX = aspectRatios[currentIndex].width.toFloat()
                aspectY = aspectRatios[currentIndex].height.toFloat()
            }
            ChatShareHelper.instance.pickImage(context, remainingCount,aspectX,aspectY, object : ChatShareHelper.PathCallback {
                override fun onResult(list: List<String>) {
                    val newImages = list.map { path ->
                        MultiPhotoBean(fileUrl = path)
                    }
                    // New images are appended after existing photos, so the add tile stays at
                    // index 0.
                    childAdapter.addData(newImages)
                    updateCountText(tvSubTitle, item, childAdapter)
                    addPhotos(currentIndex, newImages)
                    // The listener is told which group changed; here the call is onPhotoRemoved,
                    // even though images were added.
                    selectedListener?.onPhotoRemoved(currentIndex)
                }

            })
        }

        private fun handleChildClick(
            childAdapter: PhotoSelectAdapter,
            holder: BaseViewHolder,
            multiPhotoSelectAdapter: MultiPhotoSelectAdapter,
            tvSubTitle: TextView,
            item: MultiPhotoListBean,
            multiPhotoSelectView: MultiPhotoSelectView,
            adapter1: BaseQuickAdapter<*, *>,
            view: View,
            childPosition: Int
        ) {
            // Clicks on positions that do not hold a MultiPhotoBean are ignored.
            val specificItem = childAdapter.getItem(childPosition) as? MultiPhotoBean ?: return

            val currentIndex = holder.bindingAdapterPosition
            // A type 1 item is the add tile and opens the picker; any other item is a photo.
            if (specificItem.itemType == 1) {
                multiPhotoSelectAdapter.showPhotoPicker(tvSubTitle, currentIndex, item, childAdapter)
            } else {
                // One is subtracted to skip the add tile: a tap at child position 2 reports photo
                // index 1.
                multiPhotoSelectView.selectedListener?.onPhotoAdded(currentIndex, childPosition - 1)
            }

        }
    }

    /**
     * 图片选择适配器
     */
    class PhotoSelectAdapter :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>(null) {
        interface OnDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) // 传递 adapter
        }

        /**
         * Set by each outer row so that deletes can update that row's count and the config.
         */
        var deleteListener: OnDeleteListener? = null

        companion object {
            private fun onDeleteClick(
                photoAdapter: PhotoSelectAdapter,
                holder: BaseViewHolder,
                view: View
            ) {
                // The position is read when the click happens, not when the row was bound, so
                // earlier removals are reflected.
                photoAdapter.deleteListener?.onDelete(photoAdapter, holder.bindingAdapterPosition)

            }
        }


        init {
            // Type 0 is a selected photo and type 1 is the add tile; MultiPhotoBean.itemType picks
            // the layout.
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }


        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            // Only photo items need binding; the add tile uses its layout as is.
            if (item.itemType == 0) {
                holder.getView<ImageView>(R.id.ivPhoto).let { view ->
                    Glide.with(context).load(item.fileUrl).into(view)
                }
                val photoAdapter = this
                holder.getView<ImageView>(R.id.ivDelete)
                    .setOnClickListener { view ->
                        PhotoSelectAdapter.onDeleteClick(photoAdapter, holder, view)
                    }
            }
        }

    }

    fun replaceAspectRatios(newAspectRatios: List<Size>) {
        aspectRatios.clear()
        // The list is cleared and refilled in place instead of being replaced, so the same list
        // object stays in use.
        aspectRatios.addAll(newAspectRatios)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findViewCached(resId: Int): View? {
        // If the view is not found, the non-local return yields null and nothing is cached, so a
        // later call searches again.
        return viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    }

    private fun removePhoto(
        currentIndex: Int,
        photoBean: MultiPhotoBean
    ) {
        val photoSelect = photoSelect ?: return
        // The range check drops -1 and any group index that the bound config does not hold.
        if (currentIndex in 0 until photoSelect.photos.size) {
            // remove drops the first element equal to photoBean, which is the same bean the child
            // list was copied from.
            photoSelect.photos[currentIndex].photos.remove(photoBean)
        }
    }

    private fun addPhotos(
        currentIndex: Int,
        newImages: List<MultiPhotoBean>
    ) {
        val photoSelect = photoSelect ?: return
        if (currentIndex in 0 until photoSelect.photos.size) {
            // The new beans are appended in picker order, matching their order in the child
            // adapter.
            photoSelect.photos[currentIndex].photos.addAll(newImages)
        }
    }
}
