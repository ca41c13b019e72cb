/*
 * Holds one view and routes each BeanRequest.list reply to it by casting the view to the interface
 * that handles that reply. A view of another type silently receives nothing, while failures reach
 * any view through onLoadFailed. All three setters replace the same field, so only the last
 * attached view gets results.
 */
package unnamed

import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/**
 * 主题和小组件的列表：主题页签、页签下的主题、某类小组件、某个小组件。
 * 结果交给 setView/attach/attachView 的页面，失败时回调 onLoadFailed(code)。页码从 1 开始。
 */
class WidgetPresenter {

    private var view: BaseCallback? = null

    fun setView(view: ThemeView) {
        this.view = view
    }

    /**
     * Returns this so a load can be chained, e.g. attach(v).loadData().
     */
    fun attach(view: BaseCallback): WidgetPresenter = apply { this.view = view }

    fun attachView(view: WidgetView) {
        this.view = view
    }

    /** 主题页签（主题类的分类） */
    fun loadData() {
        // Asks for page 1 with ALL (100) items, so only the first 100 theme categories can come
        // back.
        val params = BeanRequest.page(1, ALL).put("type", THEME_CATEGORY)
        BeanRequest.list("/categories/list", params, ThemeTabBean::class.java, ::failed) {
            (view as? ThemeView)?.setThemeTabs(it)
        }
    }

    /** 页签 code 下的一页主题 */
    fun load(page: Int, pageSize: Int, code: String) {
        val params = BeanRequest.page(page, pageSize).put("categoryId", code)
        BeanRequest.list("/themes/list", params, ThemeBean::class.java, ::failed) {
            (view as? ThemeListView)?.onDataLoaded(it)
        }
    }

    /** type 类、占 colNum 列的一页小组件 */
    fun loadWidgets(type: String, colNum: String, pageNum: String, pageSize: String) {
        // Page number and size arrive as strings and are parsed here. A non-numeric value throws
        // NumberFormatException before any request is sent.
        val params = BeanRequest.page(pageNum.toInt(), pageSize.toInt()).put("listType", type).put("colNum", colNum)
        BeanRequest.list(WIDGETS, params, WidgetBean::class.java, ::failed) {
            (view as? WidgetView)?.showWidgets(it)
        }
    }

    /** 编码为 code 的小组件 */
    fun loadWidget(code: String) {
        // Asks for a single item matching the code.
        BeanRequest.list(WIDGETS, BeanRequest.page(1, 1).put("widgetCode", code), WidgetInfoBean::class.java, ::failed) {
            val widget = it.firstOrNull()
            // An empty reply becomes a NOT_FOUND (404) failure, so a missing widget reaches the
            // view the same way as a failed request.
            if (widget == null) failed(NOT_FOUND) else (view as? SingleCallback)?.onWidgetLoaded(widget)
        }
    }

    /**
     * Before any view is attached, view is null and the failure is dropped.
     */
    private fun failed(code: Int) {
        view?.onLoadFailed(code)
    }

    private companion object {
        const val WIDGETS = "/widgets/list"
        const val THEME_CATEGORY = 1
        const val ALL = 100
        const val NOT_FOUND = 404
    }
}
