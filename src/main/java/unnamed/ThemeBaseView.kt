/*
 * Template for a paged block: execute runs populate, then the ViewPager setup, then the tab
 * listener, in that fixed order.
 */
package unnamed

/**
 * 主题详情页里一块带分页的视图：execute 先填充页面，再挂上 ViewPager 和标签监听
 */
abstract class ThemeBaseView {

    fun execute() {
        populate()
        setupViewPager()
        setupTabListener()
    }

    abstract fun populate()

    abstract fun setupViewPager()

    abstract fun setupTabListener()

    abstract fun onDetach()
}
