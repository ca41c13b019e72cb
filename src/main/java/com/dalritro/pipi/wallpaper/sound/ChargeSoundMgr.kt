package com.dalritro.pipi.wallpaper.sound

import android.content.Context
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
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.connect()
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val fileExtension = url.substringAfterLast('.', CipherStrings.decodeText(""))
                    val timestamp = System.currentTimeMillis()
                    val fileNameWithTimestamp = "${fileName}_$timestamp.$fileExtension"
                    val soundDir = File(context.filesDir, CipherStrings.decodeText(""))
                    if (!soundDir.exists()) {
                        soundDir.mkdirs()
                    }
                    val outputFile = File(soundDir, fileNameWithTimestamp)
                    FileOutputStream(outputFile).use { outputStream ->
                        connection.inputStream.use { inputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    }
                    Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText("") + outputFile.absolutePath)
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
    private suspend fun setChargeSound(context: Context, soundUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 下载文件
                val chargeFilePath = downloadSound(context, soundUrl, CipherStrings.decodeText(""))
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
    private suspend fun setUnchargeSound(context: Context, soundUrl: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 下载文件
                val unchargeFilePath = downloadSound(context, soundUrl, CipherStrings.decodeText(""))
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
}
