/*
 * Sets the header's horizontal RecyclerView decoration to a 30 dp divider with horizontal
 * orientation.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Context
import com.drake.brv.DefaultDecoration
import com.drake.brv.annotaion.DividerOrientation
import unnamed.intDpToPx

/**
 * 头部布局横向RecyclerView的ItemDecoration设置
 */
class HeadListDecorationInit(val context: Context) : Function1<DefaultDecoration, Unit> {
    override fun invoke(decoration: DefaultDecoration) {
        // The pixel size comes from converting 30 dp with the given context.
        decoration.setDivider(intDpToPx(30, context))
        decoration.orientation = DividerOrientation.HORIZONTAL
    }
}
