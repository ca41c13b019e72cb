/*
 * Shows the "mine" page, which holds the current user's avatar and name, a VIP entry and shortcuts
 * to settings, app switching and customer service. On initData it restores a user saved as JSON in
 * SPUtils preferences, then registers with EventBus. LoginEvent handlers later overwrite or clear
 * that stored copy and the shared AppManager user. The subscription stays until onDestroy. Each
 * time the page becomes visible it re-reads AppManager and AppConfig3 to decide whether the VIP
 * block shows and which case text appears.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.main.adapter.ViewPagerFragmentAdapter
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.WallPaperListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import kotlinx.android.synthetic.main.layout_fragment_mine_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.AppConfig3
import unnamed.CaseStrings
import unnamed.CipherStrings
import unnamed.DeviceVipInfo
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.PageInfo
import unnamed.PageLifecycle
import unnamed.VipNavigator

/**
 * 我的
 */
class NatureMineFragment : BaseFragment(), PageLifecycle {
    var viewPagerAdapter: ViewPagerFragmentAdapter? = null

    //--------------用户信息---------------------------------------------

    /**
     * 展示默认用户
     */
    private fun showDefaultUser() {
        // Used after logout to replace the avatar Glide loaded for the previous user with the
        // bundled default picture.
        Glide.with(this)
                .load(R.mipmap.ic_mine_default_head_pic)
                .into(imgMineHead)
        tvMineName.text = CipherStrings.decodeText("")
    }

    /**
     * 加载保存的用户信息
     */
    private fun loadSavedUser() {
        // Reads the JSON that onMessageEvent stores on login, so a null or empty value leaves
        // AppManager and the views unchanged.
        val userInfoStr = SPUtils.getInstance().getString(CipherStrings.decodeText(""))
        if (!TextUtils.isEmpty(userInfoStr)) {
            // The parsed user goes to AppManager first so other screens share it, then this page's
            // views are refreshed from the same object.
            val loginSuccessBean: PageInfo = GsonUtils.fromJson(userInfoStr, PageInfo::class.java)
            Tag.logAndToast(CipherStrings.decodeText("") + loginSuccessBean)
            AppManager.setUserInfo(loginSuccessBean)
            updateUserViews(loginSuccessBean)
        }
    }

    /**
     * 刷新页面用户信息
     */
    private fun updateUserViews(UserInfo: PageInfo?) {
        // Both values come through safe calls, so a null PageInfo or record gives a blank name.
        val userName = UserInfo?.record?.label
        val userHeadUrl = UserInfo?.record?.tag
        tvMineName.text = userName ?: ""
        // A null URL skips the Glide load, which keeps the image already in imgMineHead instead of
        // clearing it.
        if (userHeadUrl != null) {
            Glide.with(requireContext()).load(userHeadUrl).into(imgMineHead)
        }
    }

    /**
     * 列表页跳转
     */
    private fun buildWallPaperListIntent(flag: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        // Flags 0 to 3 each select their own list type and any other value takes the fallback, so
        // flag 7 is handled like the else case; the result goes to WallPaperListActivity as a
        // string extra.
        val type: String = when (flag) {
            0 -> CipherStrings.decodeText("")
            1 -> CipherStrings.decodeText("")
            2 -> CipherStrings.decodeText("")
            3 -> CipherStrings.decodeText("")
            else -> CipherStrings.decodeText("")
        }
        intent.putExtra(CipherStrings.decodeText(""), type)
        return intent
    }
    //--------------用户信息---------------------------------------------

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so LoginEvent and DeviceVipInfo keep arriving
        // until the fragment is destroyed, not just while it is visible.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        // On login the new user is shown and serialized to preferences so loadSavedUser can
        // restore it later. On logout AppManager, the stored copy and the views are all cleared
        // and a short toast is shown.
        if (event.loggedIn) {
            val userInfo = event.pageInfo
            updateUserViews(userInfo)
            val userInfoStr: String = GsonUtils.toJson(userInfo)
            Tag.logAndToast(CipherStrings.decodeText("") + userInfoStr)
            SPUtils.getInstance().put(CipherStrings.decodeText(""), userInfoStr)
        } else {
            AppManager.setUserInfo(null)
            SPUtils.getInstance().remove(CipherStrings.decodeText(""))
            showDefaultUser()
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    override fun initData() {
        super.initData()
        // The saved user is restored before registering, so it appears even when no LoginEvent is
        // ever posted.
        loadSavedUser()
        EventBus.getDefault().register(this)
    }

    override fun onInvisible() {
        super.onInvisible()

        // Clears any progress bar AppManager is showing when this page leaves view.
        AppManager.dismissProgressBar()
    }

    override fun onVisible() {
        super.onVisible()
        // Rechecked on every visibility change, so the VIP entry hides once AppManager reports a
        // keyed login and returns when it no longer does.
        if (AppManager.isLoggedInWithKey()) {
            clMineVip.visibility = View.GONE
        } else {
            clMineVip.visibility = View.VISIBLE
        }
        // Shows the all-cases text only when AppConfig3.caseType equals the constant; any other
        // value shows the count text.
        tvCaseView.text = if (AppConfig3.caseType == CipherStrings.decodeText("")) CaseStrings.allCases else CaseStrings.caseCount
    }

    override fun bindListeners() {
        super.bindListeners()
        // Each listener forwards to a companion function and passes this fragment explicitly,
        // since the companion functions cannot reach the fragment otherwise.
        gpMineLogin.setGroupClickListener { onLoginClick(this, it) }
        clSet.setOnClickListener { openSettings(this, it) }
        clMineVip.setOnClickListener { onVipClick(this, it) }
        clSwitch.setOnClickListener { openAppSwitch(this, it) }
        clMineQQ.setOnClickListener { onQqClick(this, it) }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceVipInfo) {
        val info = event.userInfo
        // Events with a null userInfo change nothing. With vip 0 both labels get fixed texts, and
        // any other vip value shows the event's vipDoc.
        if (null != info) {
            if (info.vip == 0) {
                tvVipInfo.text = CipherStrings.decodeText("")
                tvVipGuide.text = CipherStrings.decodeText("")
            } else {
                tvVipInfo.text = info.vipDoc
                tvVipGuide.text = CipherStrings.decodeText("")
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_mine_nature
    }

    override fun onPageSelected(interfaceTab: Int) {
    }

    companion object {
        /** 未登录时弹出登录框 */
        private fun onLoginClick(fragment: NatureMineFragment, view: View) {
            // The dialog opens only when AppManager holds no user, so a tap while logged in does
            // nothing, and the analytics event is sent just before it opens.
            if (!AppManager.hasUserInfo()) {
                AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
                XPopup.Builder(fragment.requireContext())
                        .asCustom(LoginDialog(fragment.requireContext()))
                        .show()
            }
        }

        private fun openSettings(fragment: NatureMineFragment, view: View) {
            fragment.startActivity(Intent(fragment.requireContext(), SettingsActivity::class.java))
        }

        private fun onVipClick(fragment: NatureMineFragment, view: View) {
            // Every tap records an analytics event, then opens the VIP page with an EventHelper
            // whose fromPage marks this screen.
            AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText(""), CipherStrings.decodeText("")))
            VipNavigator.navigateToVip(fragment.requireContext(), EventHelper().apply { fromPage = CipherStrings.decodeText("") })
        }

        private fun openAppSwitch(fragment: NatureMineFragment, view: View) {
            fragment.startActivity(Intent(fragment.requireContext(), AppSwitchActivity::class.java))
        }

        private fun onQqClick(fragment: NatureMineFragment, view: View) {
            LinkNavigator.openLink(fragment.requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
    }
}
