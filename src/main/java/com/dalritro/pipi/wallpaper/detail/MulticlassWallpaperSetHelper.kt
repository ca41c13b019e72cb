/*
 * Keeps a stored list of wallpapers for VideoWallpaperService's multiclass mode, along with an
 * auto-set flag and an AutoMode, all in the default SPUtils instance. setMulticlassWallpaper
 * drives the main path. execDownload runs DownloadTask2, and on status 200 saveAndNotify checks
 * that each local file exists and stores the list as JSON. Only after that save does
 * startLiveWallpaper run. addWallpaper reads the stored list back through getMultiWallpaperBean,
 * appends one bean and sends the result through the same path.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.AutoMode
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import unnamed.CipherStrings
import unnamed.DownloadTask2
import unnamed.FullScreenAdLifecycle
import unnamed.WallPaperListHolder

object MulticlassWallpaperSetHelper {
    private val multiWallpaperKey = unnamed.CipherStrings.decodeText("")
    private val autoSetEnabledKey = unnamed.CipherStrings.decodeText("")
    private val autoModeKey = unnamed.CipherStrings.decodeText("")

    // Saves the list only when every wallpaper file has already been downloaded.
    private fun saveMultiWallpaper(ds: WallPaperListHolder): Boolean {
        // Starts true and turns false on any missing file, so one absent download blocks the whole
        // save and leaves the previously stored list in place.
        var ready = true;
        ds.wallPapers.forEach { t ->
            val localPathBean =
                LocalPathBean(
                    WallPaperModuleHelper.getWallpaperLocalPath(
                        MainApplication.currentApp,
                        t
                    )
                );
            if (File(localPathBean.path).exists()) {
                // Only beans whose file exists get a localPathBean, and the list is written only
                // when all of them have one.
                t.localPathBean = localPathBean;
            } else {
                ready = false;
            }
        }

        if (ready) {
            val json: String = GsonUtils.toJson(ds);
            val spUtils: SPUtils = SPUtils.getInstance();
            spUtils.put(multiWallpaperKey, json);
        }

        return ready;
    }

    private fun saveAndNotify(ds: WallPaperListHolder, function: () -> Unit) {
        if (saveMultiWallpaper(ds)) {
            Tag.logAndToast(CipherStrings.decodeText(""));
            function.invoke();
        }
    }

    fun getMultiWallpaperBean(): WallPaperListHolder? {
        // Returns null both when nothing is stored and when the JSON fails to parse, so callers
        // treat unreadable data the same as an empty slot.
        val json = SPUtils.getInstance().getString(multiWallpaperKey);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return try {
            GsonUtils.fromJson(json, WallPaperListHolder::class.java);
        } catch (e: Exception) {
            e.printStackTrace();
            null;
        }
    }

    fun setMulticlassWallpaper(activity: Activity, ds: WallPaperListHolder) {
        // An empty list returns before any download, save or launch happens.
        if (ds.wallPapers.size == 0) {
            return;
        }

        Tag.logAndToast(CipherStrings.decodeText(""));
        // The nested callbacks fix the order: download first, then save, then launch; if the save
        // fails, the service is not started.
        execDownload(activity, ds) {
            Tag.logAndToast(CipherStrings.decodeText(""));
            saveAndNotify(ds) {
                Tag.logAndToast(CipherStrings.decodeText(""));
                startLiveWallpaper(activity);
            }
        }

    }

    private fun startLiveWallpaper(activity: Activity) {
        // Multiclass mode is switched on before either launch branch, so the service is in that
        // mode whether it is already active or newly chosen.
        VideoWallpaperService.enableMulticlass();
        if (WallPaperModuleHelper.isVideoWallpaperActive(activity)) {
            VideoWallpaperService.launchFromActivity(activity);
        } else {
            val intent = Intent(unnamed.CipherStrings.decodeText(""));
            intent.putExtra(
                unnamed.CipherStrings.decodeText(""),
                ComponentName(activity, VideoWallpaperService::class.java)
            );
            try {
                FullScreenAdLifecycle.markAdReady();
                // Request code 50005 is how the activity recognises this result; if starting the
                // activity throws, the activity's result is set to RESULT_OK instead.
                activity.startActivityForResult(intent, 50005);
            } catch (e: Exception) {
                e.printStackTrace();
                activity.setResult(Activity.RESULT_OK);
            }
        }
    }

    private fun execDownload(activity: Activity, ds: WallPaperListHolder, function: () -> Unit) {
        val downloadTask =
            DownloadTask2(
                activity,
                ds.wallPapers
            ) { status: Int ->
                when (status) {
                    // Only 200 continues the chain and 500 shows a toast; any other status is
                    // silently ignored.
                    200 -> {
                        function.invoke();
                    }
                    500 -> {
                        ToastUtils.showShort(unnamed.CipherStrings.decodeText(""));
                    }
                }
            };
        downloadTask.start();
    }

    fun addWallpaper(activity: Activity, bean: WallPaperBean) {
        var list = getMultiWallpaperBean()?.wallPapers;
        if (list == null) {
            list = ArrayList()
        }
        // A list that already holds 10 or more opens MulticlassWallpaperAct with the bean instead
        // of adding it. With 9 stored, the bean is appended and the list of 10 is set.
        if (list.size >= 10) {
            MulticlassWallpaperAct.launchWithBean(activity, bean);
        } else {
            list.add(bean);
            val ds = WallPaperListHolder();
            // Points at the newly appended bean. For example, 3 stored plus 1 gives size 4, so the
            // position is 3.
            ds.position = list.size - 1
            ds.wallPapers = list;
            setMulticlassWallpaper(activity, ds);
        }
    }

    fun setAutoSetEnabled(enabled: Boolean) {
        val spUtils: SPUtils = SPUtils.getInstance();
        spUtils.put(autoSetEnabledKey, enabled);
    }

    fun setAutoMode(mode: AutoMode) {
        // Each mode is stored as a fixed integer; getAutoMode maps it back, and any unknown value
        // reads as DOUBLE_CLICK.
        val value: Int = when (mode) {
            AutoMode.DOUBLE_CLICK -> 0;
            AutoMode.ONE_HOUR -> 1;
            AutoMode.SIX_HOUR -> 2;
            AutoMode.TEN_HOUR ->
                3;
        };
        val spUtils: SPUtils = SPUtils.getInstance();
        spUtils.put(autoModeKey, value);
    }

    fun getAutoMode(): AutoMode {
        return when (SPUtils.getInstance().getInt(autoModeKey, 0)) {
            0 -> AutoMode.DOUBLE_CLICK;
            1 -> AutoMode.ONE_HOUR;
            2 -> AutoMode.SIX_HOUR;
            3 -> AutoMode.TEN_HOUR;
            else -> AutoMode.DOUBLE_CLICK;
        };
    }

    fun isAutoSetEnabled(): Boolean {
        // Auto-set counts as enabled until setAutoSetEnabled has stored false.
        return SPUtils.getInstance().getBoolean(autoSetEnabledKey, true);
    }
}
