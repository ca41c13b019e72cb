/*
 * Single callback that reports the selected position as an int.
 */
package unnamed

/** 分类浮层：选中了第 position 个分类 */
interface CategorySelectListener {
    fun onCategorySelected(position: Int)
}
