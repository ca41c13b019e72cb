/*
 * Serializable keyword record with an integer id and the text wd.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class KeyWordsBean : Serializable {
    var id = 0
    var wd = ""
}
