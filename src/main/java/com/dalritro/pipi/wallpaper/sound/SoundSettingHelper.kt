/*
 * Downloads an audio file from a URL and registers it with MediaStore so it can become the system
 * ringtone or alarm. It also reads the current defaults, sets defaults from existing URIs and
 * opens system settings pages. setSoundByType is the entry point: it launches on a shared IO scope
 * and checks write-settings permission. Ringtone and alarm types then go through downloadFile,
 * insertToMediaStore and RingtoneManager, while other types are passed to separate managers.
 * Failures along the way are caught, printed and turned into false, and the final result reaches
 * the callback on the main thread.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.widget.Toast
import com.dalritro.pipi.wallpaper.sound.enums.SoundType
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CipherStrings
import unnamed.ResultCallback5

object SoundSettingHelper {

    /**
     * SupervisorJob keeps one failing download from cancelling the other jobs in this scope; the
     * IO dispatcher fits because each job does network and file work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 取消所有协程
    fun cancelAll() {
        // Cancelling this job is permanent: coroutines launched by setSoundByType afterward are
        // cancelled before they run, so their callbacks never fire.
        scope.cancel()
    }
    /**
     * 下载音频并设置为闹钟铃声
     */
    private suspend fun downloadAndSetAlarmRingtone(context: Context, url: String, fileName: String? = null): Boolean = withContext(Dispatchers.IO){
        // Steps run in a fixed order: permission check, download, MediaStore insert, then setting
        // the default. Each failure returns false after a toast posted on Main, because a Toast
        // must be created on a thread with a Looper. Any exception also yields false.
        try {
            if (!canWriteSettings(context)) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
                return@withContext false
            }

            val file = downloadFile(context, url, fileName)
            if (file == null) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
                return@withContext false
            }

            val uri = insertToMediaStore(context, file, RingtoneManager.TYPE_ALARM)
            if (uri != null) {
                // The default alarm changes only after MediaStore has returned a uri for the
                // copied file.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri)
                return@withContext true
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
            }
            return@withContext false
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * 下载音频并设置为系统铃声
     */
    private suspend fun downloadAndSetSystemRingtone(context: Context, url: String, fileName: String? = null): Boolean = withContext(Dispatchers.IO){
        // Follows the same sequence as the alarm path, but the MediaStore entry is flagged as a
        // ringtone and TYPE_RINGTONE is the default that changes.
        try {
            if (!canWriteSettings(context)) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
                return@withContext false
            }

            val file = downloadFile(context, url, fileName)
            if (file == null) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
                return@withContext false
            }

            val uri = insertToMediaStore(context, file, RingtoneManager.TYPE_RINGTONE)
            if (uri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
                return@withContext true
            } else {
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                }
            }
            return@withContext false
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * Returns the saved file only for an HTTP 200 response; any other status code or any exception
     * gives null. Both the connect and the read step time out after 15 seconds.
     */
    private fun downloadFile(context: Context, url: String, name: String?): File? {
        return try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.requestMethod = CipherStrings.decodeText("")
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.connect()

            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                return null
            }

            // 获取文件扩展名
            val fileExtension = Uri.parse(url).lastPathSegment.orEmpty().substringAfterLast('.', CipherStrings.decodeText(""))
            // The millisecond timestamp keeps repeated downloads from overwriting each other; the
            // name bell at time 12345 with extension mp3 gives bell_12345.mp3.
            val fileName = name?.let { "${it}_${System.currentTimeMillis()}.$fileExtension" }
                ?: "${CipherStrings.decodeText("")}${System.currentTimeMillis()}.$fileExtension"

            // Downloads are stored in a subdirectory of app-private storage, which is created on
            // first use.
            val dir = File(context.filesDir, CipherStrings.decodeText(""))
            if (!dir.exists()) dir.mkdirs()

            val file = File(dir, fileName)
            // Both streams are closed by use, even when the copy throws.
            file.outputStream().use { output ->
                connection.inputStream.use { input ->
                    input.copyTo(output)
                }
            }
            file
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // 根据文件扩展名识别MIME类型
    private fun getMimeTypeByExtension(fileName: String): String {
        // The extension is lowercased, so SONG.MP3 and song.mp3 map to the same type; a name
        // without a dot yields an empty key.
        return when (fileName.substringAfterLast('.', "").lowercase()) {
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            CipherStrings.decodeText("") -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
    }

    /**
     * Returns the new MediaStore uri, or null on exception. Three flags are set, each true only
     * when type equals the matching RingtoneManager constant, so TYPE_ALARM sets just the alarm
     * flag.
     */
    private fun insertToMediaStore(context: Context, file: File, type: Int): Uri? {
        return try {
            val values = ContentValues().apply {
                put(CipherStrings.decodeText(""), file.name)
                put(CipherStrings.decodeText(""), getMimeTypeByExtension(file.name))
                put(CipherStrings.decodeText(""), file.length())

                // From Android Q onward, the row is placed by a relative path under Ringtones, and
                // its bytes are written through the resolver after the insert.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(CipherStrings.decodeText(""), Environment.DIRECTORY_RINGTONES + CipherStrings.decodeText(""))
                    put(CipherStrings.decodeText(""), type == RingtoneManager.TYPE_RINGTONE)
                    put(CipherStrings.decodeText(""), type == RingtoneManager.TYPE_ALARM)
                    put(CipherStrings.decodeText(""), type == RingtoneManager.TYPE_NOTIFICATION)
                } else {
                    @Suppress("DEPRECATION")
                    val ringtonesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)
                    if (!ringtonesDir.exists()) ringtonesDir.mkdirs()
                    val newFile = File(ringtonesDir, file.name)
                    file.copyTo(newFile, overwrite = true)
                    put(CipherStrings.decodeText(""), newFile.absolutePath)
                    put(CipherStrings.decodeText(""), type == RingtoneManager.TYPE_RINGTONE)
                    put(CipherStrings.decodeText(""), type == RingtoneManager.TYPE_ALARM)
                    put(CipherStrings.decodeText(""), type == RingtoneManager.TYPE_NOTIFICATION)
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The insert creates an empty entry; the downloaded bytes are then streamed into
                // it through openOutputStream.
                val uri = context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                uri?.let {
                    context.contentResolver.openOutputStream(it)?.use { output ->
                        file.inputStream().use { input -> input.copyTo(output) }
                    }
                }
                uri
            } else {
                // No byte copy happens here, because the row refers to the file already placed in
                // the public directory.
                context.contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // ---------------- 基础功能 ----------------

    fun canWriteSettings(context: Context): Boolean {
        // Below Android M there is no runtime check for writing system settings, so true is
        // returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else true
    }

    /**
     * Reads the current notification default; a thrown exception becomes null.
     */
    fun getNotificationUri(context: Context): Uri? {
        return try {
            RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the current alarm default, with the same null-on-exception rule as getNotificationUri.
     */
    fun getAlarmUri(context: Context): Uri? {
        return try {
            RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Reads the current ringtone default, with the same null-on-exception rule.
     */
    fun getRingtoneUri(context: Context): Uri? {
        return try {
            RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Sets an existing uri as the default ringtone synchronously. Toasts are shown on the calling
     * thread, which therefore needs a Looper. Returns false when permission is missing or the call
     * throws.
     */
    fun setRingtone(context: Context, uri: Uri): Boolean {
        return try {
            if (!canWriteSettings(context)) {
                Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                return false
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri)
            Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "${CipherStrings.decodeText("")}${e.message}", Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Alarm counterpart of setRingtone, with the same permission check, toasts and return values.
     */
    fun setAlarmRingtone(context: Context, uri: Uri): Boolean {
        return try {
            if (!canWriteSettings(context)) {
                Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
                return false
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, uri)
            Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "${CipherStrings.decodeText("")}${e.message}", Toast.LENGTH_SHORT).show()
            false
        }
    }

    // ---------------- 系统设置页面 ----------------

    fun openSoundSettings(context: Context) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the page. If no activity
        // handles the intent, the exception is caught and a toast is shown.
        try {
            val intent = Intent(CipherStrings.decodeText("")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
        }
    }

    fun openWriteSettings(context: Context) {
        // The per-app write-settings page exists only from Android M onward; on earlier versions
        // this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent(CipherStrings.decodeText("")).apply {
                    // The data uri carries this app's package name, so the page opens for this
                    // app.
                    data = Uri.parse("${CipherStrings.decodeText("")}${context.packageName}")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Uses the same launch flag and the same toast fallback as openSoundSettings.
     */
    fun openSystemSettings(context: Context) {
        try {
            val intent = Intent(CipherStrings.decodeText("")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
        }
    }

    // ---------------- 统一入口 ----------------
    fun setSoundByType(
        context: Context,
        type: SoundType,
        url: String,
        fileName: String? = null,
        callback: ResultCallback5
    ) {
        // Work runs on the shared IO scope, so the caller returns immediately and the result
        // arrives only through callback.
        scope.launch {
            val ok = when (type) {
                SoundType.ringtone -> {
                    // Without permission, the settings page is opened and the coroutine ends
                    // without calling callback; the alarm branch behaves the same way.
                    if (!canWriteSettings(context)) {
                        openWriteSettings(context)
                        return@launch
                    }
                    downloadAndSetSystemRingtone(context, url, fileName)
                }

                SoundType.alarm -> {
                    if (!canWriteSettings(context)) {
                        openWriteSettings(context)
                        return@launch
                    }
                    downloadAndSetAlarmRingtone(context, url, fileName)
                }

                // This branch and the next three pass the url to the charge and notification
                // managers, and whatever each returns becomes ok.
                SoundType.charging -> {
                    ChargeSoundMgr.setChargingSound(context, url)
                }

                SoundType.chargeDisconnect -> {
                    ChargeSoundMgr.setChargeDisconnectSound(context, url)
                }

                SoundType.wechat -> {
                    NotificationSoundMgr.setWechatSound(context, url)
                }

                SoundType.qq -> {
                    NotificationSoundMgr.setQqSound(context, url)
                }
                else -> {
                    withContext(Dispatchers.Main) {
                        callback.onResult(false, "${CipherStrings.decodeText("")}${type.typeName}")
                    }
                    return@launch
                }
            }

            // The callback runs on Main, and its message is chosen by whether ok is true or false.
            withContext(Dispatchers.Main) {
                callback.onResult(ok, CipherStrings.decodeText(when (ok) {
                    true -> ""
                    false -> ""
                }))
            }
        }
    }
}
