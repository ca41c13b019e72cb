package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.TabItem

/**
 * 天然版主页 Tab 的提供者（ARouter 服务，实现为 GuluTabHelper），由 RouteServices 取得
 */
interface INatureTabHelper : IProvider {
    fun getTabs(): ArrayList<TabItem>
}
