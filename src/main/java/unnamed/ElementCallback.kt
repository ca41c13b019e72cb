/*
 * Both methods receive the same id, so one listener can tell several groups apart.
 */
package unnamed

/**
 * 一组素材（元素组、预览图、壁纸资源）准备好（onSuccess）或失败（onFailure）；id 为这组素材所属内容的 id
 */
interface ElementCallback {
    fun onSuccess(id: Int)
    fun onFailure(id: Int)
}
