/*
 * Decides whether to show the once-a-day integral entrance popup, shows it, and wires the entrance
 * icon. Callers check isShowable before showEntrance, and both methods share one DailyPopStore
 * counter under POP_KEY.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.dalritro.pipi.wallpaper.mission.integral.MoveIntegralDialog
import com.lxj.xpopup.XPopup
import com.yao.guang.pack.activity.YGSdkWebActivity

/**
 * 积分中心入口：详情页的入口图标、每天最多一次的积分中心浮层（MoveIntegralDialog），以及打开积分中心页（SDK 的网页）。
 */
object IntegralEntranceHelper {

    private const val POP_KEY = "integral_entrance"

    /** 今天还没有弹过积分中心浮层 */
    fun isShowable(): Boolean = DailyPopStore.getPopCount(POP_KEY) == 0

    /** 弹出积分中心浮层，并记下今天已弹过 */
    fun showEntrance(activity: Activity) {
        if (activity.isFinishing) return
        // Recorded before show, so the day counts even if the popup then fails to appear.
        DailyPopStore.recordPop(POP_KEY)
        XPopup.Builder(activity).asCustom(MoveIntegralDialog(activity)).show()
    }

    /** 入口图标：显示，点击打开积分中心 */
    fun attach(entrance: View?) {
        entrance ?: return
        entrance.visibility = View.VISIBLE
        entrance.setOnClickListener { startEntrance(it.context) }
    }

    /** 打开积分中心页 */
    fun startEntrance(context: Context) {
        // NEW_TASK lets this start from a non-Activity context, such as the view context that
        // attach passes.
        context.startActivity(Intent(context, YGSdkWebActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
