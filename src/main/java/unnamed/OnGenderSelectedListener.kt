/*
 * Single-method callback through which the gender dialog returns its outcome.
 */
package unnamed

/**
 * 性别弹窗的结果：选中的性别，关闭时为 null
 */
interface OnGenderSelectedListener {
    fun onGenderSelected(gender: String?)
}
