/*
 * Single-method callback through which the age dialog returns its outcome.
 */
package unnamed

/**
 * 年龄弹窗的结果：选中并提交成功的年龄，关闭或失败时为 null
 */
interface OnAgeSelectedListener {
    fun onAgeSelected(age: String?)
}
