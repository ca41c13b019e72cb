package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 画廊式横向列表的布局：一行排开，配合 PagerSnapHelper 停在居中的一项，首尾的留白由 HorizontalDecoration 给出
 */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout)
