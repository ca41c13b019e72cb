// Stands in for SmartRefreshLayout 1.x (not served by any registry): the v1 name of the pull-to-refresh layout,
// handing on to SmartRefreshLayout 2 (served), which has every member the code calls.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet

open class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.layout.SmartRefreshLayout(context, attrs)
