// Stands in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): an item of a
// BaseMultiItemQuickAdapter, whose itemType picks its layout.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
