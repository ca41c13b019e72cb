/*
 * Acts as an invisible trampoline between an outside launch and the app's screens. createIntent
 * packs a widget config id and a page number as extras and adds FLAG_ACTIVITY_NEW_TASK, which
 * Android needs when the caller is not an activity. onCreate and onNewIntent both pass the intent
 * to handleIntent, which defers work to the view's message queue. It then forwards to
 * WidgetDetailAct when MainActivity is running, or restarts through MyLauncherActivity otherwise.
 * In both cases it finishes itself without a transition animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import unnamed.CipherStrings
import unnamed.WidgetConfigEntity

/**
 * 中转 Activity：主页面在运行时跳转到 WidgetDetailAct，否则启动 MyLauncherActivity，
 * 跳转后立即结束自身。
 */
class WidgetTransitAct : Activity() {

    companion object Starter {
        fun createIntent(context: Context, pageNum: Int, config: WidgetConfigEntity): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(CipherStrings.decodeText(""), config.id)
                putExtra(CipherStrings.decodeText(""), pageNum)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    /**
     * Handles repeat launches that reach an existing instance instead of creating a new one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // A null intent is ignored, and this activity stays open.
        intent ?: return

        // Posted to the decor view so the switch runs once the window is attached.
        window.decorView.post {
            if (MainActivity.isRunning()) {
                // Both int extras read as -1 when they are missing.
                val categoryId = intent.getIntExtra(CipherStrings.decodeText(""), -1)
                val pageNum = intent.getIntExtra(CipherStrings.decodeText(""), -1)
                val detailIntent = Intent(this, WidgetDetailAct::class.java).apply {
                    putExtra(CipherStrings.decodeText(""), CipherStrings.decodeText(""))
                    putExtra(CipherStrings.decodeText(""), categoryId)
                    putExtra(CipherStrings.decodeText(""), pageNum)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Any open WidgetDetailAct is closed first, without animation, so only the new
                // instance carrying these extras remains.
                ActivityUtils.finishActivity(WidgetDetailAct::class.java, false)
                startActivity(detailIntent)
                overridePendingTransition(0, 0)
                finish()
            } else {
                val launchIntent = Intent(this, MyLauncherActivity::class.java).apply {
                    // CLEAR_TASK together with NEW_TASK removes the existing task, so the launcher
                    // starts on a fresh back stack.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(launchIntent)
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }
}
