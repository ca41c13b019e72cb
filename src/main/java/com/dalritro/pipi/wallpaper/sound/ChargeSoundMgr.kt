/*
 * Downloads a charge-connect sound and a charge-disconnect sound from URLs into app-private
 * storage, records each URL and saved file path through MmkvHelper, and plays the recorded file
 * when the power state changes. setChargingSound and setChargeDisconnectSound both call
 * downloadSound and store their keys only after a file has been written, so a failed download
 * leaves the previous record in place. playSoundOn and playSoundOff read those stored paths back,
 * and one shared player field keeps a single MediaPlayer reference, releasing the old player
 * before each new one is made. clearAllSounds stops playback, deletes both recorded files and
 * removes all four keys.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MmkvHelper
import unnamed.CipherStrings

/**
 * 充电提示音管理器
 * 负责充电提示音的设置、下载和管理
 */
object ChargeSoundMgr {

    /**
     * 清理充电提示音缓存文件，保留当前使用的文件
     *
     * @param context 应用上下文
     */
    private suspend fun clearSoundCache(context: Context) {
        // The listing and deletes run on the IO dispatcher, and any exception is logged and
        // swallowed, so the caller never sees a failure.
        withContext(Dispatchers.IO) {
            try {
                val soundDir = getSoundDir(context)
                val chargeSoundPath = chargeSoundPath()
                val uchargeSoundPath = unchargeSoundPath()

                // 列出所有充电提示音文件
                soundDir.listFiles()?.forEach { file ->
                    // 如果不是当前使用的文件，则删除
                    if (file.absolutePath != chargeSoundPath && file.absolutePath != uchargeSoundPath) {
                        file.delete()
                    }
                }

                Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            } catch (e: Exception) {
                Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.message, e)
            }
        }
    }

    /**
     * 下载充电提示音文件到应用内部目录
     *
     * @param context 应用上下文
     * @param url 音频文件URL
     * @param fileName 文件名前缀
     * @return 下载成功返回文件路径，失败返回null
     */
    private suspend fun downloadSound(context: Context, url: String, fileName: String): String? {
        return withContext(Dispatchers.IO) {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = CipherStrings.decodeText("")
                // Connecting and reading each time out after 15000 ms, or 15 seconds; a timeout
                // throws into the catch below, which returns null.
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.connect()
                // Only status 200 counts as success; any other status is logged and yields null.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    // The extension is the text after the last dot of the URL's last path segment,
                    // so a URL with the path /a/ding.mp3 and a query gives "mp3". If there is no
                    // dot, the fallback argument is used instead.
                    val fileExtension = Uri.parse(url).lastPathSegment.orEmpty().substringAfterLast('.', CipherStrings.decodeText(""))
                    val timestamp = System.currentTimeMillis()
                    // With prefix "on", timestamp 123456 and extension "mp3", the name is
                    // "on_123456.mp3". The timestamp makes each download a new file, so it does
                    // not overwrite the sound currently in use.
                    val fileNameWithTimestamp = "${fileName}_$timestamp.$fileExtension"
                    val soundDir = File(context.filesDir, CipherStrings.decodeText(""))
                    if (!soundDir.exists()) {
                        // The mkdirs result is not checked; if the directory can't be created,
                        // opening the output stream throws and the catch returns null.
                        soundDir.mkdirs()
                    }
                    val outputFile = File(soundDir, fileNameWithTimestamp)
                    // use closes both streams even if copyTo throws, and that exception then makes
                    // the function return null.
                    FileOutputStream(outputFile).use { outputStream ->
                        connection.inputStream.use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + outputFile.absolutePath)
                    // The absolute path is the value of the if branch and so becomes the
                    // function's result.
                    outputFile.absolutePath
                } else {
                    Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + connection.responseCode)
                    null
                }
            } catch (e: Exception) {
                Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.message, e)
                null
            }
        }
    }

    /**
     * 设置充电提示音
     *
     * @param context 应用上下文
     * @param soundUrl 音频文件URL
     * @return 设置是否成功
     */
    suspend fun setChargingSound(context: Context, soundUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 下载文件
                val chargeFilePath = downloadSound(context, soundUrl, CipherStrings.decodeText(""))
                // The URL and file path are stored only after a successful download; on failure
                // the previously recorded sound stays active.
                if (chargeFilePath != null) {
                    MmkvHelper.putString(CipherStrings.decodeText(""), soundUrl)
                    MmkvHelper.putString(CipherStrings.decodeText(""), chargeFilePath)
                    Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + chargeFilePath)
                    true
                } else {
                    Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    false
                }
            } catch (e: Exception) {
                Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.message, e)
                false
            }
        }
    }

    /**
     * 设置未充电提示音
     *
     * @param context 应用上下文
     * @param soundUrl 音频文件URL
     * @return 设置是否成功
     */
    suspend fun setChargeDisconnectSound(context: Context, soundUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 下载文件
                val unchargeFilePath = downloadSound(context, soundUrl, CipherStrings.decodeText(""))
                // Mirrors setChargingSound, but writes the disconnect-sound keys.
                if (unchargeFilePath != null) {
                    MmkvHelper.putString(CipherStrings.decodeText(""), soundUrl)
                    MmkvHelper.putString(CipherStrings.decodeText(""), unchargeFilePath)
                    Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + unchargeFilePath)
                    true
                } else {
                    Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    false
                }
            } catch (e: Exception) {
                Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.message, e)
                false
            }
        }
    }

    /**
     * The four keys are decoded once when the object is first used, and the getters and
     * clearAllSounds share them.
     */
    private val chargePathKey = CipherStrings.decodeText("")
    private val unchargePathKey = CipherStrings.decodeText("")
    private val chargeUrlKey = CipherStrings.decodeText("")
    private val unchargeUrlKey = CipherStrings.decodeText("")
    /**
     * Holds the most recently started player so that the next play call or clearAllSounds can
     * release it.
     */
    private var player: MediaPlayer? = null

    /** 提示音保存目录（与下载目录相同） */
    fun getSoundDir(context: Context): File = File(context.filesDir, CipherStrings.decodeText(""))

    /** 当前充电提示音文件 */
    fun chargeSoundPath(): String = MmkvHelper.getString(chargePathKey)

    /** 当前断开充电提示音文件 */
    fun unchargeSoundPath(): String = MmkvHelper.getString(unchargePathKey)

    /** 提示音音量：通知音量占最大音量的比例 */
    fun getVolume(context: Context): Float {
        // If the audio service is unavailable, the cast gives null and the volume falls back to
        // full, 1f.
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return 1f
        val max = am.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
        // For example, notification volume 3 with a maximum of 7 gives about 0.43. A maximum of 0
        // would divide by zero, so it returns 1f instead.
        return if (max <= 0) 1f else am.getStreamVolume(AudioManager.STREAM_NOTIFICATION).toFloat() / max
    }

    /** 接通电源时播放充电提示音 */
    fun playSoundOn(context: Context) = play(context, chargeSoundPath())

    /** 断开电源时播放断开提示音 */
    fun playSoundOff(context: Context) = play(context, unchargeSoundPath())

    private fun play(context: Context, path: String) {
        // If no path is recorded or the file is gone, nothing plays and nothing is logged.
        if (path.isEmpty() || !File(path).exists()) return
        try {
            // Releasing the previous player first cuts off any sound still playing and frees its
            // resources before the new player is made.
            player?.release()
            player = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                )
                setDataSource(path)
                val vol = getVolume(context)
                setVolume(vol, vol)
                // The finished player releases itself and clears the field only if it is still the
                // current one, so a newer player started in the meantime is kept.
                setOnCompletionListener { it.release(); if (player === it) player = null }
                // prepare is synchronous and blocks the calling thread until the file is ready;
                // its errors fall into the catch below.
                prepare()
                start()
            }
        } catch (e: Exception) {
            Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText("") + e.message, e)
        }
    }

    /** 清除充电与断开提示音（文件和记录） */
    fun clearAllSounds() {
        // Playback is stopped before the files it might be reading are deleted.
        player?.release()
        player = null
        // Only non-empty recorded paths are deleted; the keys are then removed so the stored
        // records are gone.
        listOf(chargeSoundPath(), unchargeSoundPath()).filter { it.isNotEmpty() }.forEach { File(it).delete() }
        listOf(chargePathKey, unchargePathKey, chargeUrlKey, unchargeUrlKey).forEach { MmkvHelper.remove(it) }
    }
}
