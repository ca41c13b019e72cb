/*
 * View callback for a loaded page of followed topic groups; the list may be null.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

/** 关注的专题：收到一页 */
interface SubjectView : BaseCallback {
    fun onDataLoaded(list: ArrayList<TagGroupBean>?)
}
