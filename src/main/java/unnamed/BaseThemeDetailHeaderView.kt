/*
 * execute() fixes the setup order: views first, then listeners, then carousel content. onDetach is
 * never called from execute.
 */
package unnamed

/**
 * 主题详情页头部（轮播预览图 + 壁纸预览）：execute 依次初始化视图、绑定监听、填充轮播图
 */
abstract class BaseThemeDetailHeaderView {

    fun execute() {
        initViews()
        bindListeners()
        populateCarousels()
    }

    abstract fun initViews()

    abstract fun bindListeners()

    abstract fun populateCarousels()

    abstract fun onDetach()
}
