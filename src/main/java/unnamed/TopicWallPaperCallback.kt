/*
 * Receives the chosen wallpaper topic bean, on top of BaseCallback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean

interface TopicWallPaperCallback : BaseCallback {
    fun onTopicSelected(topic: TopicWallPaperBean)
}
