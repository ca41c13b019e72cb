package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/**
 * 下载进度：状态（0 暂停/取消，1 开始，2 连接，3 下载中，4 出错，5 完成）、已下载与总字节数
 */
class Progress {
    private var status = 0
    private var soFar = 0L
    private var total = 0L

    fun getStatus(): Int = status
    fun getSoFar(): Long = soFar
    fun getTotal(): Long = total

    fun setStatus(status: Int) {
        this.status = status
    }

    fun setSoFar(soFar: Long) {
        this.soFar = soFar
    }

    fun setTotal(total: Long) {
        this.total = total
    }
}
