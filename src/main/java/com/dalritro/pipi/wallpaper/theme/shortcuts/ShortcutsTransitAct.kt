/*
 * Opens the component named by the launch intent's package and class extras, which the O-and-later
 * pinned shortcuts supply, and then finishes itself. onCreate and onNewIntent both go through
 * handleIntent, which posts the launch to the decor view's queue.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CipherStrings

class ShortcutsTransitAct : Activity() {

    companion object {
        private fun launchTargetActivity(intent: Intent?, act: ShortcutsTransitAct) {
            Tag.logAndToast(CipherStrings.decodeText(""))
            val packageName = intent?.getStringExtra(CipherStrings.decodeText(""))
            val className = intent?.getStringExtra(CipherStrings.decodeText(""))
            // If either extra is missing, nothing is launched and the activity stays open.
            if (packageName != null && className != null) {
                val activityIntent = Intent(CipherStrings.decodeText(""))
                activityIntent.addCategory(CipherStrings.decodeText(""))
                activityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val mComponent = ComponentName(packageName, className)
                activityIntent.component = mComponent

                Tag.logAndToast(CipherStrings.decodeText(""))
                act.startActivity(activityIntent)
                // Zero animation resources suppress the transition, so the hop is not visible.
                act.overridePendingTransition(0, 0)

                Tag.logAndToast(CipherStrings.decodeText(""))
                // Finishes only after the target has been started, so nothing of it lingers on the
                // back stack.
                act.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_null_icon)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        this.window.decorView.post {
            launchTargetActivity(intent, this@ShortcutsTransitAct)
        }
    }
}
