// Stands in for SmartRefreshLayout 1.x (not served by any registry): the v1 name of the classic refresh header,
// handing on to SmartRefreshLayout 2's (served).
package com.scwang.smartrefresh.layout.header

import android.content.Context
import android.util.AttributeSet

open class ClassicsHeader @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.header.ClassicsHeader(context, attrs)
