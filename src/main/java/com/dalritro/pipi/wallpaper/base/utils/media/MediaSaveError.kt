package com.dalritro.pipi.wallpaper.base.utils.media

/**
 * 保存图片或视频到相册失败
 */
class MediaSaveError
