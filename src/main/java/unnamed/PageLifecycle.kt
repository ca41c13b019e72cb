/*
 * Tab-page hook with an empty default, so implementers override it only if they react to tab
 * switches.
 */
package unnamed

/** 主页的页签页：切换到第 position 个页签 */
interface PageLifecycle {
    fun onPageSelected(position: Int) {}
}
