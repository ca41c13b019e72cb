package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.widget.ImageView
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.dalritro.pipi.wallpaper.R
import unnamed.p4
import unnamed.z4

class CourseVideoDialog(
    var mContext: Context,
    var type: CourseType
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_course_video
    }

    private val videoPlayer: p4 by lazy {
        p4.玩畅畅想畅转畅畅想转(mContext).想想想想畅转转玩玩转().apply {
            setRepeatMode(1)
            转玩转转畅玩想畅(true)
            玩畅畅畅玩畅转畅畅(z4.想畅畅畅转(type.url))
            畅转转想转畅想玩想畅(1f)
            prepare()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<StyledPlayerView>(R.id.playerView).apply {
            useController = true
            resizeMode = 0
            player = videoPlayer
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        videoPlayer.pause()
        videoPlayer.release()
    }
}
