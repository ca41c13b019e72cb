/*
 * Settings screen that shows the cache directory's size and offers about, cache clearing, logout,
 * a policy row and a checkbox guarded by a confirmation dialog. cacheDir is set in initData and
 * then read both by the size display and by the clearing task. For that reason, both paths expect
 * initData to have run first. File work runs through runAsync, and its results are posted back
 * with runOnUiThread before touching views. The logout row is shown only when user info exists.
 * Logging out hides the row and broadcasts LoginEvent(isLogin = false) on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.runAsync
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper

import org.greenrobot.eventbus.EventBus

import unnamed.AppInfoReporter
import unnamed.CipherStrings
import unnamed.LoginEvent
import com.lxj.xpopup.XPopup

class SettingsActivity : BaseActivity(){
    /**
     * Empty until initData fills it; both setCacheFileSize and the clear action read it.
     */
    var cacheDir: String = ""

    override fun getLayoutId(): Int {
        return R.layout.layout_settings_activity
    }

    override fun initData() {
        super.initData()
        cacheDir = WallPaperModuleHelper.getCacheRootPath(this)
        // The size label is filled later, once the background measurement finishes.
        setCacheFileSize()
        if (AppManager.hasUserInfo())
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.VISIBLE
        else
            findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE


    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
    }

    override fun bindListeners() {
        super.bindListeners()
        //关于
        findViewById<RelativeLayout>(R.id.rlSettingAbout).setOnClickListener {
            startActivity(Intent(this, AboutAct::class.java))
        }
        //清除缓存
        findViewById<RelativeLayout>(R.id.rlSettingClean).setOnClickListener {
            val dialog = XPopup.Builder(this)
                .asCustom(
                    GeneralDialog(this)
                        .setTitle(CipherStrings.decodeText(""))
                        .setMessage(CipherStrings.decodeText(""))
                        .setListener(object : GeneralDialog.Callback {
                            override fun rightClick() {
                                // Deletion runs off the main thread because it walks the whole
                                // directory.
                                runAsync {
                                    // Only this result picks the toast; the outcome of
                                    // clearDownloads does not affect it.
                                    val result = FileUtils.deleteAllInDir(cacheDir)
                                    DownloadHelper.clearDownloads()
                                    runOnUiThread {
                                        if (result) {
                                            ToastUtils.showShort(CipherStrings.decodeText(""))
                                            // The label is re-measured only after a successful
                                            // delete, so a failed delete leaves the old size
                                            // shown.
                                            setCacheFileSize()
                                        } else {
                                            ToastUtils.showShort(CipherStrings.decodeText(""))
                                        }
                                    }
                                }
                            }

                            override fun onCancel() {
                            }
                        })
                )
            dialog.show()

        }
        //用户退出
        findViewById<TextView>(R.id.tvSettingQuit).setOnClickListener {
            XPopup.Builder(this)
                .asCustom(
                    GeneralDialog(this)
                        .setTitle(CipherStrings.decodeText(""))
                        .setMessage(CipherStrings.decodeText(""))
                        .setListener(object : GeneralDialog.Callback {
                            override fun rightClick() {
                                // The row is hidden at once; other screens learn of the logout
                                // only through the posted event.
                                findViewById<TextView>(R.id.tvSettingQuit).visibility = View.GONE
                                EventBus.getDefault().post(LoginEvent(isLogin = false))
                            }

                            override fun onCancel() {
                            }
                        })
                )
                .show()
        }
        findViewById<RelativeLayout>(R.id.rlSettingPolicy).setOnClickListener {
            //策略和规则
            AppInfoReporter.reportBaseInfo(this)
        }
        findViewById<CheckBox>(R.id.cbSettingSpecial).setOnClickListener {
            // The click has already toggled the box, so unchecked here means the user tried to
            // turn it off. Checking it on shows no dialog.
            if (!findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked) {
                // Forced back on until the user answers: confirming keeps it on, cancelling turns
                // it off.
                findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked = true
                XPopup.Builder(this)
                    .asCustom(
                        GeneralDialog(this)
                            .setMode(GeneralDialog.Mode.LEFT.name)
                            .setTitle(CipherStrings.decodeText(""))
                            .setMessage(CipherStrings.decodeText(""))
                            .setListener(object : GeneralDialog.Callback {
                                override fun rightClick() {
                                    findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked =
                                        true
                                }

                                override fun onCancel() {
                                    findViewById<CheckBox>(R.id.cbSettingSpecial).isChecked =
                                        false
                                }
                            })
                    )
                    .show()
            }
        }
    }

    private fun setCacheFileSize() {
        runAsync {
            // Measured in the background, and the resulting string is written to the label on the
            // UI thread.
            val size = FileUtils.getSize(cacheDir)
            runOnUiThread {
                findViewById<TextView>(R.id.tvCleanAbleSize).text = size
            }
        }
    }
}
