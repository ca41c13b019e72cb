// Stands in for PictureSelector v3 (io.github.lucksiege, not served by any registry): one picked medium: its
// content URI (path), a readable copy in the app's cache (realPath), its name, type, size, length, and the path of
// its cropped image (cutPath) when it was cropped.
package com.luck.picture.lib.entity

class LocalMedia {
    var id: Long = 0
    var path: String = ""
    var realPath: String = ""
    var cutPath: String? = null
    var fileName: String = ""
    var mimeType: String = ""
    var size: Long = 0
    var duration: Long = 0
}
