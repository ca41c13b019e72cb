/*
 * Main-page callback, extending BaseCallback, that receives the new number of bottom tabs.
 */
package unnamed

/** 主页：底部页签数量变化 */
interface MainView : BaseCallback {
    fun onTabCountChanged(count: Int)
}
