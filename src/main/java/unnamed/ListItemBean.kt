package unnamed

/**
 * 列表小组件中的一项
 */
class ListItemBean(val text: String)
