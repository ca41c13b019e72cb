package com.dalritro.pipi.wallpaper.base.bean

/**
 * 页面来源标签：id 为推送/桌面组件跳转时携带的页面编号（1 首页、2 每日推荐、3 透明壁纸、4 专题），
 * des / info 为上报和页面比较用的来源标识
 */
enum class PageTag(val id: Int) {
    UNKNOWN(0),
    MAIN(1),
    DAY_RECOMMEND(2),
    TRANSPARENT(3),
    SUBJECT(4),
    SUBJECT_DETAIL_LIST(5),
    HOME_DYNAMIC_TAB(6),
    DYNAMIC_DETAIL(7),
    STATIC_DETAIL(8),
    SUPER_WIDGET(9),
    LAUNCH(10),
    AUTHOR_VIEW(11),
    KEYWORDS_VIEW(12),
    SEARCH(13),
    GUEST(14),
    MINE(15),
    MAKE_FOR_MINE(16),
    CHARGE_ANIM(17),
    VIDEO_COMMUNITY(18),
    TEXT_LOCK_LIST_VIEW(19),
    LOCK_SETTING_PARAMETER(20),
    TOUCH_WALLPAPER_LIST(21),
    TOUCH_WALLPAPER_TAB(22);

    /** 跳转时附带的场景参数（如视频投稿打开的充电动画为 1） */
    var ext: Int = 0

    val des: String get() = name
    val info: String get() = name
}
