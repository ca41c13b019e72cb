/*
 * Keeps two notification-sound slots, qq and wechat, each with a local audio file path, a source
 * URL and an on/off flag stored through MmkvHelper, plus one global switch over both. setQqSound
 * and setWechatSound fetch a file through downloadSound before recording it, while setQqSoundPath
 * and setWechatSoundPath record a file that already exists. playSound checks the global switch,
 * looks up the slot's stored path and passes it to playSoundFile, which replaces that slot's
 * MediaPlayer with a fresh one. The two player fields are the shared in-memory state: every stop,
 * clear and release path stops a slot's player before touching its file or keys. Separate helpers
 * report whether this app holds notification-listener access and open the matching settings
 * screen.
 */
package com.dalritro.pipi.wallpaper.sound

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CipherStrings
import unnamed.MmkvHelper
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * 微信和QQ通知音
 */
object NotificationSoundMgr {
    /**
     * Log tag and storage keys, each decoded once when the object is first used; the per-slot
     * getters, setters and clear functions read and write through these keys.
     */
    private val TAG = CipherStrings.decodeText("")
    private val qqSoundUriKey = CipherStrings.decodeText("")
    private val qqPathKey = CipherStrings.decodeText("")
    private val qqEnabledKey = CipherStrings.decodeText("")
    private val wechatSoundUriKey = CipherStrings.decodeText("")
    private val wechatPathKey = CipherStrings.decodeText("")
    private val wechatEnabledKey = CipherStrings.decodeText("")
    private val notificationSoundEnabledKey = CipherStrings.decodeText("")
    private val soundCacheDir = CipherStrings.decodeText("")
    
    
    // 音频播放器
    private var qqPlayer: MediaPlayer? = null
    /**
     * At most one live player per slot; playSoundFile replaces it and stopQqPlayer or
     * stopWechatPlayer releases it and sets it back to null.
     */
    private var wechatPlayer: MediaPlayer? = null
    
    // 协程作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    /**
     * 清理声音缓存（保留当前QQ和微信通知音文件）
     */
    fun clearSoundCache(context: Context) {
        // Runs on the IO scope and returns at once, so callers cannot wait for the deletion to
        // finish.
        scope.launch {
            try {
                val dir = getSoundDir(context)
                val qqFile = getQqSoundPath()
                // Files are kept only when their absolutePath equals a stored path exactly; a slot
                // with no stored path protects nothing, so with neither path set every entry is
                // deleted.
                val wechatFile = getWechatSoundPath()

                // listFiles returns null when the directory cannot be listed, and then nothing is
                // deleted.
                dir.listFiles()?.forEach { file ->
                    if (file.absolutePath != qqFile && file.absolutePath != wechatFile) {
                        file.delete()
                    }
                }

                Log.d(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
            } catch (e: Exception) {
                Log.e(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}${e.message}", e)
            }
        }
    }
    
    /**
     * 停止所有播放器
     */
    fun stopAllPlayers() {
        stopQqPlayer()
        stopWechatPlayer()
    }
    
    /**
     * 检查通知使用权是否开启
     */
    fun isNotificationListenerEnabled(context: Context): Boolean {
        val packageName = context.packageName
        // The secure setting holds the enabled listener components flattened into one string; an
        // empty or missing value means none are enabled and the method returns false.
        val flat = Settings.Secure.getString(context.contentResolver, CipherStrings.decodeText(""))
        if (!TextUtils.isEmpty(flat)) {
            val names = flat.split(CipherStrings.decodeText(""))
            for (name in names) {
                // Entries that do not parse as a component are skipped rather than failing the
                // check.
                val cn = ComponentName.unflattenFromString(name)
                if (cn != null) {
                    // Only the package is compared, so any listener service of this app counts;
                    // with two entries where the second belongs to this package, the loop returns
                    // true on the second.
                    if (TextUtils.equals(packageName, cn.packageName)) {
                        return true
                    }
                }
            }
        }
        return false
    }
    
    /**
     * 打开通知设置页面
     */
    fun openNotificationSettings(context: Context) {
        try {
            val intent = Intent(CipherStrings.decodeText(""))
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context; without it startActivity throws there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            Log.d(TAG, CipherStrings.decodeText(""))
        } catch (e: Exception) {
            // A missing settings activity or any other launch failure is only logged; the caller
            // gets no signal.
            Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
        }
    }
    
    /**
     * 获取通知音保存目录
     */
    fun getSoundDir(context: Context): File {
        val dir = File(context.filesDir, soundCacheDir)
        if (!dir.exists()) {
            // The mkdirs result is ignored, so the returned File may point at a directory that
            // could not be created.
            dir.mkdirs()
        }
        return dir
    }
    
    /**
     * 通过URL设置QQ通知音
     */
    suspend fun setQqSound(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        // Returns true only after the download succeeded and both values were written; any
        // exception, including one from storage, gives false.
        try {
            // A null path means the download failed, and then nothing is stored.
            val filePath = downloadSound(context, url, CipherStrings.decodeText(""))
            if (filePath != null) {
                val storage = MmkvHelper
                storage.putString(CipherStrings.decodeText(""), url)
                storage.putString(CipherStrings.decodeText(""), filePath)
                Log.d(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}$filePath")
                true
            } else {
                Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                false
            }
        } catch (e: Exception) {
            Log.e(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}${e.message}", e)
            false
        }
    }
    
    /**
     * 通过URL设置微信通知音
     */
    suspend fun setWechatSound(context: Context, url: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // Same flow as setQqSound, with its own file-name prefix and keys.
            val filePath = downloadSound(context, url, CipherStrings.decodeText(""))
            if (filePath != null) {
                val storage = MmkvHelper
                storage.putString(CipherStrings.decodeText(""), url)
                storage.putString(CipherStrings.decodeText(""), filePath)
                Log.d(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}$filePath")
                true
            } else {
                Log.e(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                false
            }
        } catch (e: Exception) {
            Log.e(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}${e.message}", e)
            false
        }
    }
    
    /**
     * 下载音频文件到本地（通用方法）
     */
    private suspend fun downloadSound(context: Context, url: String, prefix: String): String? = withContext(Dispatchers.IO) {
        // Every failure path returns null: a bad URL, a connection error, any status other than
        // 200, or an exception while copying.
        try {
            val url2 = URL(url)
            val connection = url2.openConnection() as HttpURLConnection
            connection.requestMethod = CipherStrings.decodeText("")
            // Connect and read each get 15000 ms, so a stalled server fails this call after about
            // 15 seconds for each phase instead of hanging.
            connection.connectTimeout = 15000
            connection.readTimeout = 15000
            connection.connect()

            // Only HTTP 200 is accepted; any other status code is logged and gives null.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                // 获取文件扩展名
                val extension = Uri.parse(url).lastPathSegment.orEmpty().substringAfterLast('.', CipherStrings.decodeText(""))
                // The millisecond stamp makes each download a new file, for example
                // prefix_123456.mp3, so nothing here overwrites or deletes earlier downloads.
                val fileName = "${prefix}_${System.currentTimeMillis()}.$extension"

                // 确保目录存在
                val dir = File(context.filesDir, CipherStrings.decodeText(""))
                if (!dir.exists()) {
                    dir.mkdirs()
                }

                // 保存文件
                val file = File(dir, fileName)
                // use closes the input stream, then the output; if copying throws, the partly
                // written file stays on disk and null is returned.
                FileOutputStream(file).use { output ->
                    connection.inputStream.use { input ->
                        input.copyTo(output)
                    }
                }

                Log.d(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}${file.absolutePath}")
                file.absolutePath
            } else {
                Log.e(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}${connection.responseCode}")
                null
            }
        } catch (e: Exception) {
            Log.e(CipherStrings.decodeText(""), "${CipherStrings.decodeText("")}${e.message}", e)
            null
        }
    }
    
    /**
     * 设置QQ通知音文件路径
     */
    fun setQqSoundPath(path: String) {
        // A path whose file is missing is only logged, and the stored values stay as they were.
        if (File(path).exists()) {
            val storage = MmkvHelper
            storage.putString(qqPathKey, path)
            // The URL key is set to an empty string rather than removed, so it reads back as empty
            // after a local file is chosen.
            storage.putString(qqSoundUriKey, "")
            Log.d(TAG, "${CipherStrings.decodeText("")}$path")
        } else {
            Log.e(TAG, "${CipherStrings.decodeText("")}$path")
        }
    }
    
    /**
     * 设置微信通知音文件路径
     */
    fun setWechatSoundPath(path: String) {
        if (File(path).exists()) {
            val storage = MmkvHelper
            storage.putString(wechatPathKey, path)
            storage.putString(wechatSoundUriKey, "")
            Log.d(TAG, "${CipherStrings.decodeText("")}$path")
        } else {
            Log.e(TAG, "${CipherStrings.decodeText("")}$path")
        }
    }
    
    /**
     * 获取QQ通知音
     */
    fun getQqSoundUri(): String? {
        return MmkvHelper.getString(qqSoundUriKey)
    }
    
    /**
     * 获取微信通知音
     */
    fun getWechatSoundUri(): String? {
        return MmkvHelper.getString(wechatSoundUriKey)
    }
    
    /**
     * 获取QQ通知音文件路径
     */
    fun getQqSoundPath(): String? {
        return MmkvHelper.getString(qqPathKey)
    }
    
    /**
     * 获取微信通知音文件路径
     */
    fun getWechatSoundPath(): String? {
        return MmkvHelper.getString(wechatPathKey)
    }
    
    /**
     * 启用QQ通知音
     */
    fun enableQqSound() {
        MmkvHelper.putBoolean(qqEnabledKey, true)
        Log.d(TAG, CipherStrings.decodeText(""))
    }
    
    /**
     * 禁用QQ通知音
     */
    fun disableQqSound() {
        MmkvHelper.putBoolean(qqEnabledKey, false)
        Log.d(TAG, CipherStrings.decodeText(""))
    }
    
    /**
     * 启用微信通知音
     */
    fun enableWechatSound() {
        MmkvHelper.putBoolean(wechatEnabledKey, true)
        Log.d(TAG, CipherStrings.decodeText(""))
    }
    
    /**
     * 禁用微信通知音
     */
    fun disableWechatSound() {
        MmkvHelper.putBoolean(wechatEnabledKey, false)
        Log.d(TAG, CipherStrings.decodeText(""))
    }
    
    /**
     * 检查QQ通知音是否启用
     */
    fun isQqSoundEnabled(): Boolean {
        // Defaults to true, so a slot counts as enabled until disableQqSound has been called.
        return MmkvHelper.getBoolean(qqEnabledKey, true)
    }
    
    /**
     * 检查微信通知音是否启用
     */
    fun isWechatSoundEnabled(): Boolean {
        return MmkvHelper.getBoolean(wechatEnabledKey, true)
    }
    
    /**
     * 播放通知音（根据类型选择）
     */
    fun playSound(context: Context, type: String) {
        // Only the global switch is checked here; the per-slot flags are not, so callers that
        // respect them must check isSoundTypeEnabled first.
        if (!isNotificationSoundEnabled()) {
            Log.d(TAG, CipherStrings.decodeText(""))
            return
        }
        
        // type is matched by string equality against qqType, then wechatType; any other value
        // yields null and ends the call at the empty-path check.
        val filePath = when (type) {
            qqType -> getQqSoundPath()
            wechatType -> getWechatSoundPath()
            else -> null
        }
        
        if (filePath.isNullOrEmpty()) {
            Log.d(TAG, "${CipherStrings.decodeText("")}$type")
            return
        }
        
        playSoundFile(context, filePath, type)
    }
    
    /**
     * 播放音频文件
     */
    private fun playSoundFile(context: Context, filePath: String, type: String) {
        try {
            var player: MediaPlayer? = null
            
            // The slot's previous player is stopped and released first, so a slot never plays
            // twice at once, while the two slots can play together.
            when (type) {
                qqType -> {
                    stopQqPlayer()
                    qqPlayer = MediaPlayer()
                    player = qqPlayer
                }
                wechatType -> {
                    stopWechatPlayer()
                    wechatPlayer = MediaPlayer()
                    player = wechatPlayer
                }
                else -> {
                    Log.e(TAG, "${CipherStrings.decodeText("")}$type")
                    return
                }
            }
            
            // 设置音频属性
            val aa = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
            // Attributes must be set before prepare to take effect; these mark the audio as
            // notification sonification.
            player?.setAudioAttributes(aa)
            
            // 设置数据源
            if (File(filePath).exists()) {
                player?.setDataSource(filePath)
                
                // 设置音量
                val vol = ChargeSoundMgr.getVolume(context)
                // MediaPlayer expects 0.0 to 1.0 per channel; the value comes from ChargeSoundMgr,
                // so both managers play at the same volume.
                player?.setVolume(vol, vol)
                
                // 设置监听器
                player?.setOnCompletionListener { mp ->
                    onSoundCompleted(mp)
                }
                player?.setOnErrorListener { mp, what, extra ->
                    onSoundError(mp, what, extra)
                }
                
                // 准备并播放
                player?.prepare()
                player?.start()
                
                Log.d(TAG, "${CipherStrings.decodeText("")}$type")
            } else {
                Log.e(TAG, "${CipherStrings.decodeText("")}$filePath")
            }
        } catch (e: Exception) {
            Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
        }
    }
    
    /**
     * 音频播放完成回调
     */
    private fun onSoundCompleted(mp: MediaPlayer) {
        // The player is released as soon as playback ends, so nothing holds it between sounds.
        releasePlayer(mp)
    }
    
    /**
     * 音频播放错误回调
     */
    private fun onSoundError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        Log.e(TAG, "${CipherStrings.decodeText("")}$what${CipherStrings.decodeText("")}$extra")
        releasePlayer(mp)
        // Returning true marks the error as handled, which stops MediaPlayer from also calling the
        // completion listener.
        return true
    }
    
    /**
     * 停止QQ播放器
     */
    fun stopQqPlayer() {
        try {
            qqPlayer?.let { player ->
                if (player.isPlaying) {
                    // stop is only valid while playing, so a finished or never-started player goes
                    // straight to release.
                    player.stop()
                }
                releasePlayer(player)
                // Only reached when stop and release did not throw; an exception skips the reset
                // and leaves the field set.
                qqPlayer = null
            }
        } catch (e: Exception) {
            Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
        }
    }
    
    /**
     * 停止微信播放器
     */
    fun stopWechatPlayer() {
        try {
            wechatPlayer?.let { player ->
                if (player.isPlaying) {
                    player.stop()
                }
                releasePlayer(player)
                wechatPlayer = null
            }
        } catch (e: Exception) {
            Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
        }
    }
    
    /**
     * 释放播放器资源
     */
    private fun releasePlayer(mediaPlayer: MediaPlayer?) {
        try {
            // Exceptions from release are logged and dropped so callers can keep cleaning up.
            mediaPlayer?.release()
        } catch (e: Exception) {
            Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
        }
    }
    
    /**
     * 清理QQ通知音
     */
    fun clearQqSound() {
        // The player is stopped first so the file is no longer in use when it is deleted.
        stopQqPlayer()
        val path = getQqSoundPath()
        if (!path.isNullOrEmpty()) {
            try {
                File(path).delete()
            } catch (e: Exception) {
                Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
            }
        }
        // Both keys are removed, unlike setQqSoundPath, which blanks the URL key; the delete
        // result is not checked, so the keys go even if the file stays.
        MmkvHelper.run {
            remove(qqSoundUriKey)
            remove(qqPathKey)
        }
        Log.d(TAG, CipherStrings.decodeText(""))
    }
    
    /**
     * 清理微信通知音
     */
    fun clearWechatSound() {
        stopWechatPlayer()
        val path = getWechatSoundPath()
        if (!path.isNullOrEmpty()) {
            try {
                File(path).delete()
            } catch (e: Exception) {
                Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
            }
        }
        MmkvHelper.run {
            remove(wechatSoundUriKey)
            remove(wechatPathKey)
        }
        Log.d(TAG, CipherStrings.decodeText(""))
    }
    
    /**
     * 清理所有通知音
     */
    fun clearAllSounds() {
        clearQqSound()
        clearWechatSound()
    }
    
    /**
     * 检查QQ通知音是否存在
     */
    fun hasQqSoundFile(): Boolean {
        val path = getQqSoundPath()
        // True only when a path is stored and the file is still on disk.
        return !path.isNullOrEmpty() && File(path).exists()
    }
    
    /**
     * 检查微信通知音是否存在
     */
    fun hasWechatSoundFile(): Boolean {
        val path = getWechatSoundPath()
        return !path.isNullOrEmpty() && File(path).exists()
    }
    
    /**
     * 获取通知音缓存大小（包含QQ和微信）
     */
    fun getSoundCacheSize(context: Context): Long {
        return try {
            val dir = getSoundDir(context)
            // Adds the length of each direct entry, so files of 1200 and 800 bytes give 2000; an
            // unlistable directory or any exception gives 0. Calling getSoundDir also creates the
            // directory if it is missing.
            dir.listFiles()?.fold(0L) { acc, file ->
                acc + file.length()
            } ?: 0L
        } catch (e: Exception) {
            Log.e(TAG, "${CipherStrings.decodeText("")}${e.message}", e)
            0L
        }
    }
    
    /**
     * 检查是否启用指定类型的通知音
     */
    fun isSoundTypeEnabled(type: String): Boolean {
        // Unknown types count as disabled.
        return when (type) {
            qqType -> isQqSoundEnabled()
            wechatType -> isWechatSoundEnabled()
            else -> false
        }
    }

    /**
     * Slot identifiers that callers pass as type; they are declared last but still initialise with
     * the object, before any method here can run.
     */
    private val qqType = CipherStrings.decodeText("")
    private val wechatType = CipherStrings.decodeText("")

    /**
     * 释放所有播放器
     */
    fun releaseAllPlayers() {
        stopAllPlayers()
        // Clearing the fields again covers a stop that threw before it could reset them.
        qqPlayer = null
        wechatPlayer = null
        Log.d(TAG, CipherStrings.decodeText(""))
    }

    /**
     * 启用通知音
     */
    fun enableNotificationSound() {
        MmkvHelper.putBoolean(notificationSoundEnabledKey, true)
        Log.d(TAG, CipherStrings.decodeText(""))
    }

    /**
     * 禁用通知音
     */
    fun resetWechatSound() {
        // Turns off the global switch for both slots, not just wechat, and stops both players;
        // playSound then returns early until enableNotificationSound is called.
        MmkvHelper.putBoolean(notificationSoundEnabledKey, false)
        // 停止所有播放器
        stopAllPlayers()
        Log.d(TAG, CipherStrings.decodeText(""))
    }

    /**
     * 检查通知音是否启用
     */
    fun isNotificationSoundEnabled(): Boolean {
        // With nothing stored the global switch reads as on.
        return MmkvHelper.getBoolean(notificationSoundEnabledKey, true) // 默认启用
    }
}
