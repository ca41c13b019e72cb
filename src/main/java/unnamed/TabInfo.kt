package unnamed

/** 天然 Tab 助手（GuluTabHelper）对主页 Tab（[TabItem]）的称呼 */
typealias TabInfo = TabItem
