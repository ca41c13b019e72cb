/*
 * Shows a centered popup that asks the user to support the author. It displays the author avatar,
 * a hint and button text chosen by eventHelper.actionType, a VIP entry, and an optional
 * red-envelope line fetched over the network. onCreate wires all views, and every click first
 * reports an analytics event built from the same scene, object state, category name and order id.
 * The dialog registers a weak reference to itself through WallPaperModuleHelper on create and
 * clears it in onDismiss. The pulse animator is kept in anim so that both dismiss and a restart
 * can cancel it.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.main.bean.HomeRedPackageBean

import de.hdodenhof.circleimageview.CircleImageView

import java.lang.ref.WeakReference

import org.json.JSONObject

import unnamed.AbCallback
import unnamed.ActivityHelper
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.PageActionSender
import unnamed.RewardAdCallback
import unnamed.VipNavigator

/**
 * callback is invoked only from the play-ad button. eventHelper is required and supplies
 * actionType, fromPage and bean for every text choice and report.
 */
class SupportAuthorDialog(
    activity: Activity,
    // 激励广告回调
    var callback: RewardAdCallback? = null,
    
    // 事件上下文助手
    var eventHelper: EventHelper
) : BaseCenterPopupView(activity) {
    /**
     * Kept typed as Activity because ActivityHelper.forActivity and VipNavigator.navigateToVip
     * both receive it.
     */
    var mContext: Activity = activity
    /**
     * Stays null unless startPulseAnimation has run, which happens only when the channel check in
     * onCreate passes.
     */
    var anim: ValueAnimator? = null

    /**
     * The layout must contain every id looked up in onCreate, or findViewById fails there.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.layout_support_author_dialog
    }

    /**
     * 对View执行缩放动画
     * @param view 需要缩放的目标View
     * @param animation 属性动画对象，提供当前的动画进度值
     */
    private fun scaleView(view: View, animation: ValueAnimator?) {
        // 获取当前动画值，并除以100转换为缩放比例（如100表示100%，即1.0）
        val scale = animation?.animatedValue as Float / 100f
        // 设置View在X轴方向的缩放比例
        view.scaleX = scale
        // 设置View在Y轴方向的缩放比例
        view.scaleY = scale
    }

    override fun dismiss() {
        super.dismiss()
        // An infinitely repeating animator keeps running until cancelled, so it is stopped here to
        // halt further scaleView calls after the dialog closes.
        anim?.cancel()
    }

    private fun startPulseAnimation(target: View) {
        // Cancels any earlier animator so two animators never write the scale of the same view.
        anim?.cancel()
        // 创建属性动画值，从100过渡到105，再回到100，实现呼吸效果
        anim = ValueAnimator.ofFloat(100f, 105f, 100f)
        // 添加更新监听器，每次值变化时更新View的缩放比例
        anim?.addUpdateListener { animation -> scaleView(target, animation) }
        // 设置动画持续时间为1500毫秒（1.5秒）
        anim?.duration = 1500L
        // 设置动画无限重复
        anim?.repeatCount = ValueAnimator.INFINITE
        // 启动动画
        anim?.start()
    }

    override fun onCreate() {
        super.onCreate()

        // 满足条件时隐藏VIP入口
        val llVip = findViewById<ConstraintLayout>(R.id.llVip)
        // When needsLoginOrVip returns true, the VIP entry is removed from layout entirely, not
        // just hidden.
        llVip.visibility = if (AppManager.needsLoginOrVip()) View.GONE else View.VISIBLE

        // 在对话框创建时传递
        WallPaperModuleHelper.setShowGuideFlag(WeakReference(this))

        // 上报弹窗显示事件
        AnalyticsTracker.track2(
            CipherStrings.decodeText(""),
            AnalyticsTracker.buildJson(
                CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),
                actionName = CipherStrings.decodeText(""),
                scene = getSceneByActionType(),
                objectState = getObjectState(),
                pageTag = DetailPresenter.category?.name ?: "",
                fromInfo = ActivityHelper.forActivity(mContext).info,
                orderId = getOrderId()
            )
        )

        // If bean, execAuthorPhoto or headUrl is null, Glide receives a null model and the
        // placeholder image is shown instead.
        val user = eventHelper.bean?.execAuthorPhoto

        // 加载图片
        Glide.with(context)
            .load(user?.headUrl)
            .placeholder(R.mipmap.img_dialog_author)
            .into(findViewById<CircleImageView>(R.id.imgAuthor))

        // Closing reports the event and dismisses without calling callback, so no reward follows a
        // close.
        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener { v ->
                // 点击取消按钮
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(""),
                    AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        CipherStrings.decodeText(""),
                        getSceneByActionType(),
                        getObjectState(),
                        pageTag = DetailPresenter.category?.name ?: "",
                        fromInfo = ActivityHelper.forActivity(mContext).info,
                        orderId = getOrderId()
                    )
                )
                dismiss()
            }


        // The hint comes from PayManager.getFromPageTag only when that value is non-empty and the
        // user is not logged in; otherwise actionType decides.
        val tvVipHint = findViewById<TextView>(R.id.tvVipHint)
        var text: String

        // 优先使用支付配置中的提示文案
        if (!TextUtils.isEmpty(PayManager.getFromPageTag()) && !AppManager.isLoggedIn()) {
            text = PayManager.getFromPageTag()
        } else {
            // 根据actionType显示描述文字
            when (eventHelper.actionType) {
                // Values 6, 7, 8 and anything above 12 fall to the else branch, so actionType 7
                // gets the default hint.
                0, 1 -> text =
                    CipherStrings.decodeText("")

                2 -> text =
                    CipherStrings.decodeText("")

                3 -> text = CipherStrings.decodeText("")
                4 -> text = CipherStrings.decodeText("")
                5 -> text = CipherStrings.decodeText("")

                9,
                10,
                11,
                12 -> {
                    text = CipherStrings.decodeText("")
                }
                // 默认
                else -> text = CipherStrings.decodeText("")
            }
        }

        tvVipHint.text = text


        // 根据actionType显示不同按钮文字
        var tvBtnStr = findViewById<TextView>(R.id.tvBtnStr)
        // Grouping differs from the hint: here 1 stands alone while 0 joins 2 through 5.
        val str: String = when (eventHelper.actionType) {
            1 ->
                CipherStrings.decodeText("")

            0, 2, 3, 4, 5 -> CipherStrings.decodeText("")
            9, 10, 11, 12 -> CipherStrings.decodeText("")

            else -> CipherStrings.decodeText("")
        }
        tvBtnStr.text = str

        // The play-ad button is the only path that triggers the reward callback.
        findViewById<LinearLayout>(R.id.llPlayAd).setOnClickListener { v ->
            // 点击领取按钮
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    getSceneByActionType(),
                    getObjectState(),
                    pageTag = DetailPresenter.category?.name ?: "",
                    fromInfo = ActivityHelper.forActivity(mContext).info,
                    orderId = getOrderId()
                )
            )
            // Dismissing first cancels the pulse animation before onRewarded hands control to the
            // caller.
            dismiss()
            callback?.onRewarded()
        }

        // Unlike the other two buttons, a VIP tap does not dismiss the dialog.
        findViewById<ConstraintLayout>(R.id.llVip).setOnClickListener { v ->
            // 点击VIP按钮
            AnalyticsTracker.track2(
                CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    CipherStrings.decodeText(""),
                    getSceneByActionType(),
                    getObjectState(),
                    pageTag = DetailPresenter.category?.name ?: "",
                    fromInfo = ActivityHelper.forActivity(mContext).info,
                    orderId = getOrderId()
                )
            )
            VipNavigator.navigateToVip(mContext, eventHelper)
        }

        // 当渠道ID为227时启动按钮动画
        if (AppManager.isChannelMatch(227)) {
            // The pulse targets the same play-ad button, scaling it between 1.0 and 1.05 every 1.5
            // seconds.
            startPulseAnimation(findViewById<LinearLayout>(R.id.llPlayAd))
        }

        // 加载红包信息
        loadRedPackage()
    }

    /**
     * Clearing to null pairs with the WeakReference registered in onCreate, so the helper no
     * longer points at this dialog.
     */
    override fun onDismiss() {
        super.onDismiss()
        // 在对话框消失的时候清除弱引用
        WallPaperModuleHelper.setShowGuideFlag(null)
    }
    
    /**
     * The result arrives asynchronously through the callback. onFailure does nothing, so the
     * red-envelope line simply never appears on error.
     */
    private fun loadRedPackage() {
        PageActionSender().sendNamedKK(object : AbCallback.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                var beanStr = response?.optString(CipherStrings.decodeText(""))
                // beanStr is null only when the whole response is null, which skips parsing.
                val bean = if (beanStr == null) null else GsonUtils.fromJson(beanStr, HomeRedPackageBean::class.java)
                // Returns when there is no bean or nonReceive is false; tvRedInfo is then left
                // untouched.
                if (null == bean || !bean.nonReceive) { // 已经领取过了
                    return
                }
                var redEnvelopeBean = bean.redEnvelope
                // nonReceive alone is not enough, because a missing redEnvelope also leaves the
                // line unshown.
                if (null != redEnvelopeBean) { // 有红包才显示
                    val tvRedInfo = findViewById<TextView>(R.id.tvRedInfo)
                    tvRedInfo.visibility = View.VISIBLE
                    // setForegroundColor applies to the span appended just before it, so only the
                    // amount and its suffix are colored, not the surrounding text.
                    SpanUtils.with(tvRedInfo)
                        .append(CipherStrings.decodeText(""))
                        .append("${redEnvelopeBean.amount}${CipherStrings.decodeText("")}")
                        .setForegroundColor(Color.parseColor(CipherStrings.decodeText("")))
                        .append(CipherStrings.decodeText(""))
                        .create()
                }
            }

            override fun onFailure(code: JSONObject?) {

            }
        })
    }

    /**
     * Returns an empty string when bean or execId is null, so every report gets a non-null
     * orderId.
     */
    private fun getOrderId(): String {
        val execId = eventHelper.bean?.execId ?: ""
        return execId
    }

    /**
     * 根据 actionType 获取上报用的场景字符串
     * @return 返回对应的场景字符串，如果无法匹配则返回空字符串
     */
    private fun getSceneByActionType(): String {
        // Covers actionType 0 through 15, a wider range than the hint and button mappings, so
        // reports can name scenes those texts treat as default.
        return when (eventHelper.actionType) {
            0 -> CipherStrings.decodeText("")
            1 -> CipherStrings.decodeText("")
            2 -> CipherStrings.decodeText("")
            3 -> CipherStrings.decodeText("")
            4 -> CipherStrings.decodeText("")
            5 -> CipherStrings.decodeText("")
            6 -> CipherStrings.decodeText("")
            7 -> CipherStrings.decodeText("")
            8 -> CipherStrings.decodeText("")
            9 -> CipherStrings.decodeText("")
            10 -> CipherStrings.decodeText("")
            11 -> CipherStrings.decodeText("")
            12 -> CipherStrings.decodeText("")
            13 -> CipherStrings.decodeText("")
            14 -> CipherStrings.decodeText("")
            15 -> CipherStrings.decodeText("")
            else -> ""                   // 无法匹配时返回空字符串
        }
    }

    /**
     * 根据来源页面获取上报用的对象状态
     * @return 返回对应的字符串，如果无法匹配则返回空字符串
     */
    private fun getObjectState(): String {
        // fromPage is matched against the des string of three PageTag values. Any other page
        // reports an empty state.
        return when (eventHelper.fromPage) {
            PageTag.DYNAMIC_DETAIL.des -> CipherStrings.decodeText("")
            PageTag.STATIC_DETAIL.des -> CipherStrings.decodeText("")
            PageTag.SUPER_WIDGET.des -> CipherStrings.decodeText("")
            else -> ""
        }
    }
}
