/*
 * One search history entry; its name is what the list shows.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

@Keep
open class SearchHistoryBean {
    var name: String = ""
}
