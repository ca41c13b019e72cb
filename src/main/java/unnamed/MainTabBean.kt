package unnamed

/** MainActivity 对主页 Tab（[TabItem]）的称呼 */
typealias MainTabBean = TabItem
