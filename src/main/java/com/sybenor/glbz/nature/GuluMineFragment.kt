/*
 * Renders the user profile screen. On view setup it registers with EventBus, fills the name and
 * avatar from AppManager's stored record or falls back to defaults, wires the entry clicks and
 * sets the login-state label. Login events then redraw the profile and either save the record as
 * JSON through SPUtils or clear it. Device VIP events toggle the VIP entry and the name color. A
 * map caches views by id and is emptied when the view is destroyed.
 */
package com.sybenor.glbz.nature

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.sybenor.glbz.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseVBFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.databinding.GuluFragmentMineBinding
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ApkChannelUtils
import unnamed.AppInfoReporter
import unnamed.CipherStrings
import unnamed.DeviceVipInfo
import unnamed.ImageLoader2
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.PageInfo
import com.lxj.xpopup.XPopup
import unnamed.VipNavigator
import unnamed.intDpToPx

/**
 * 功能说明：个人中心
 * 主要功能：展示用户信息、会员状态、功能入口等
 */
class GuluMineFragment : BaseVBFragment<GuluFragmentMineBinding, ViewModel>() {

    /**
     * The popup appears only when AppManager holds no user info, so tapping the avatar or name
     * while signed in does nothing.
     */
    private fun showLoginDialog() {
        // 未登录时才显示
        if (AppManager.hasUserInfo()) {
            return
        }
        XPopup.Builder(requireContext()).asCustom(LoginDialog(requireContext())).show()
    }

    /**
     * A null record leaves the current name and avatar as they are. The avatar is loaded rounded
     * at 100dp converted to pixels. The name takes the decoded color only for a VIP user and is
     * black otherwise.
     */
    private fun showUserInfo(recordBean: PageInfo.PageRecord?) {
        if (recordBean == null) {
            return
        }
        binding.tvUserName.visibility = View.VISIBLE
        ImageLoader2.loadRoundImage(binding.ivAvatar, recordBean.tag, 100.intDpToPx(requireContext()))
        binding.tvUserName.text = recordBean.label
        binding.tvUserName.setTextColor(
            if (AppManager.isVipUser()) Color.parseColor(CipherStrings.decodeText(""))
            else Color.BLACK
        )
    }

    /**
     * Resets the name, color and avatar. This runs at setup when no record exists and again on
     * logout.
     */
    private fun showDefaultUserInfo() {
        binding.tvUserName.text = CipherStrings.decodeText("")
        binding.tvUserName.setTextColor(Color.BLACK)
        binding.ivAvatar.setImageResource(R.mipmap.tt3h)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): GuluFragmentMineBinding {
        return GuluFragmentMineBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Registration happens before any display work, so events posted from here on reach the
        // subscriber methods.
        EventBus.getDefault().register(this)
        // Exactly one of the two display paths runs, depending on whether the stored record is
        // null.
        AppManager.let { appManager ->
            appManager.userInfo?.record?.let { showUserInfo(it) }
            if (appManager.userInfo?.record == null) {
                showDefaultUserInfo()
            }
        }
        // 开通会员
        binding.vipEntry.setOnClickListener {
            VipNavigator.navigateToVip(requireContext(), EventHelper().apply { fromPage = CipherStrings.decodeText("") })
        }
        // 头像
        binding.ivAvatar.setOnClickListener {
            showLoginDialog()
        }
        // 登录
        binding.tvUserName.setOnClickListener {
            showLoginDialog()
        }
        // 上报用户信息
        binding.reportEntry.setOnClickListener {
            AppInfoReporter.reportBaseInfo(requireContext())
        }
        // APP切换控制
        binding.appSwitchEntry.setOnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        }
        // QQ客服
        binding.customerServiceEntry.setOnClickListener {
            LinkNavigator.navigate(requireActivity(), LinkType.QQ_CUSTOMER_SERVICES)
        }
        // 登录状态
        binding.tvLoginState.text = if (AppManager.isLoggedInWithKey()) {
            ApkChannelUtils.loggedInText()
        } else {
            ApkChannelUtils.loggedOutText()
        }
    }

    /**
     * On login, the record is shown and the whole pageInfo is serialized with Gson, logged and
     * saved under a key; a null pageInfo leaves the display unchanged. On logout, the in-memory
     * user and the saved entry are cleared before the defaults and a toast are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(loginEvent: LoginEvent) {
        if (loginEvent.isLogin) {
            val pageInfo = loginEvent.pageInfo
            showUserInfo(pageInfo?.record)
            val pageInfoJson = GsonUtils.toJson(pageInfo)
            Tag.logAndToast(CipherStrings.decodeText("") + pageInfoJson)
            SPUtils.getInstance().put(CipherStrings.decodeText(""), pageInfoJson)
        } else {
            AppManager.userInfo = null
            SPUtils.getInstance().remove(CipherStrings.decodeText(""))
            showDefaultUserInfo()
            ToastUtils.showShort(CipherStrings.decodeText(""))
        }
    }

    /**
     * Events without userInfo are ignored. A vip value of 0 counts as non-VIP, so the entry is
     * shown and the name is black. Any other value, such as 1, hides the entry and applies the
     * decoded color.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(deviceEvent: DeviceVipInfo) {
        deviceEvent.userInfo?.let { user ->
            if (user.vip == 0) {
                binding.vipEntry.visibility = View.VISIBLE
                binding.tvUserName.setTextColor(Color.BLACK)
            } else {
                binding.vipEntry.visibility = View.GONE
                binding.tvUserName.setTextColor(Color.parseColor(CipherStrings.decodeText("")))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops cached views, so none outlive the destroyed layout.
        clearViewCache()
    }
    // ==================== 缓存 View 方法 ====================
    val cachedViews = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * On a miss, the lambda searches the fragment's root view. If the root or the view is absent,
     * the non-local return yields null without storing anything, so a later call retries the
     * lookup. Hits return the stored View directly.
     */
    override fun findCachedView(id: Int): View? {
        return cachedViews.getOrPut(id) {
            view?.findViewById(id) ?: return null
        }
    }
}
