/*
 * Backs the "mine" tab. It shows the user's name and avatar and two VIP text lines, and it binds a
 * set of entries that open other screens or external links. Most entries first send an analytics
 * event built from decoded strings. User data reaches the view by three routes: initData draws
 * whatever AppManager.userInfo already holds, LoginEvent draws or clears that data along with a
 * JSON copy in SPUtils, and DeviceVipInfo fills the VIP lines after onVisible asks AppManager for
 * it. EventBus registration is added in initData and removed in onDestroy, and each subscriber
 * runs on the main thread because it writes to views.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryListActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import unnamed.DeviceVipInfo
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import unnamed.LinkNavigator
import unnamed.LoginEvent
import unnamed.PageInfo
import unnamed.PageLifecycle
import unnamed.RefreshEvent2
import unnamed.VipNavigator

/**
 * Implements PageLifecycle for the host pager, but onPageSelected has an empty body, so a change
 * of selected page does nothing here.
 */
class MineFragment : BaseFragment(), PageLifecycle {
    override fun getLayoutId(): Int =
        R.layout.layout_fragment_mine

    override fun onPageSelected(position: Int) {}
    /**
     * After the base lazy load, asks AppManager to refresh its AB-test state each time this runs.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        AppManager.refreshAbTest()
    }

    override fun reportPageView() {
        super.reportPageView()
        // Sends one page-view event whose third field is null, unlike the click events below,
        // which fill all four fields.
        AnalyticsTracker.track2(
            CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                CipherStrings.decodeText(("")),
                CipherStrings.decodeText(("")),
                null,
                CipherStrings.decodeText((""))
            )
        )
    }

    override fun onVisible() {
        super.onVisible()
        val bean = AdManager.adConfig
        // The desk icon shows only when an ad config exists and its customerSwitch is 1. For
        // example, a missing config or a switch of 0 gives GONE, which also hides the DeskAct
        // entry bound at the end of bindListeners.
        requireView().findViewById<ImageView>(R.id.imgMineDesk).visibility = if (bean != null && bean.customerSwitch == 1) View.VISIBLE else View.GONE
        // 用户信息，应答以 DeviceVipInfo 到达（见 onMessageEvent）
        AppManager.addIntCallback()
    }

    override fun bindListeners() {
        super.bindListeners()
        // The group listener covers every view in gpMineLogin. A tap sends an event and opens
        // LoginDialog only when AppManager has no user info, so a tap while signed in does
        // nothing.
        requireView().findViewById<Group>(R.id.gpMineLogin).setGroupClickListener(View.OnClickListener {
            if (!AppManager.hasUserInfo()) {
                AnalyticsTracker.track2(
                    CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                        CipherStrings.decodeText(("")),
                        CipherStrings.decodeText(("")),
                        CipherStrings.decodeText(("")),
                        CipherStrings.decodeText((""))
                    )
                )
                // 显示登录
                XPopup.Builder(requireContext()).asCustom(
                    LoginDialog(
                        requireContext(),
                    )
                ).show()
            }
        })

        //收藏
        requireView().findViewById<TextView>(R.id.tvMineCollect).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText((""))
                )
            )
            // Type 1 selects the second title branch of createWallPaperIntent, and
            // WallPaperListActivity receives only that title as an extra.
            startActivity(createWallPaperIntent(1))
        })

        //下载
        requireView().findViewById<TextView>(R.id.tvMineDownload).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText((""))
                )
            )
            // Same list screen as the collect entry, opened with type 3, so the fourth title
            // branch supplies the title.
            startActivity(createWallPaperIntent(3))
        })

        // 我的关注: 跳转"我关注的专题"列表
        requireView().findViewById<TextView>(R.id.tvMineAttention).setOnClickListener(View.OnClickListener {
            // Uses the nullable context, so a tap while detached skips navigation instead of
            // throwing, as requireContext would in the other listeners.
            context?.let { ctx ->
                startActivity(Intent(ctx, MyAttentionSubjectAct::class.java))
            }
        })

        requireView().findViewById<ImageView>(R.id.imgMineSet).setOnClickListener(View.OnClickListener {
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        })

        requireView().findViewById<ImageView>(R.id.imgVip).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText((""))
                )
            )
            // The EventHelper carries the decoded fromPage value into VipNavigator, which opens
            // the VIP screen.
            val eventHelper = EventHelper()
            eventHelper.fromPage = CipherStrings.decodeText((""))
            VipNavigator.navigateToVip(requireContext(), eventHelper)
        })

        requireView().findViewById<ConstraintLayout>(R.id.clMineHistory).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText((""))
                )
            )
            startActivity(Intent(requireContext(), HasSetHistoryActivity::class.java))
        })


        requireView().findViewById<ConstraintLayout>(R.id.clSwitch).setOnClickListener(View.OnClickListener {
            startActivity(Intent(requireContext(), AppSwitchActivity::class.java))
        })

        requireView().findViewById<ConstraintLayout>(R.id.clMineMake).setOnClickListener(View.OnClickListener {
            startActivity(Intent(requireContext(), MakeHistoryListActivity::class.java))
        })

        requireView().findViewById<ConstraintLayout>(R.id.clMineQQ).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText((""))
                )
            )
            // LinkNavigator needs the hosting activity rather than a plain context. This entry and
            // the next each log an event before opening their link.
            LinkNavigator.openLink(requireActivity(), LinkType.QQ_GROUP)
        })

        requireView().findViewById<ConstraintLayout>(R.id.clMineDouYin).setOnClickListener(View.OnClickListener {
            AnalyticsTracker.track2(
                CipherStrings.decodeText(("")), AnalyticsTracker.buildJson(
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText(("")),
                    CipherStrings.decodeText((""))
                )
            )
            LinkNavigator.openLink(requireActivity(), LinkType.DOU_YIN)
        })

        requireView().findViewById<ConstraintLayout>(R.id.clMineKuaiShou).setOnClickListener(View.OnClickListener {
            // Unlike the QQ and DouYin entries, this one opens its link without sending an
            // analytics event.
            LinkNavigator.openLink(requireActivity(), LinkType.KUAI_SHOU)
        })

        requireView().findViewById<ImageView>(R.id.imgMineDesk).setOnClickListener(View.OnClickListener {
            DeskAct.start(requireContext())
        })
    }

    override fun initData() {
        super.initData()
        loadUserInfo()
        // Registration comes after the first draw from AppManager, so a later LoginEvent or
        // DeviceVipInfo replaces what loadUserInfo showed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here, rather than in the empty onDestroyView, keeps the subscribers active
        // for the whole fragment lifetime.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent2) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLogin) {
            val info = event.pageInfo
            showUserInfo(info)

            // The PageInfo is serialized with Gson once, and that JSON is both appended to the
            // logged and toasted message and cached under a decoded key.
            val userJson = GsonUtils.toJson(info)

            Tag.logAndToast(CipherStrings.decodeText(("")) + userJson)
            //缓存用户信息到本地
            SPUtils.getInstance().put(CipherStrings.decodeText(("")), userJson)

        } else {
            // Logout clears the in-memory user and the cached JSON first, then resets the header
            // to the default avatar and name and shows a short toast.
            AppManager.userInfo = null
            SPUtils.getInstance().remove(CipherStrings.decodeText(("")))
            showDefaultUser()
            ToastUtils.showShort(CipherStrings.decodeText(("")))
        }
    }

    private fun showUserInfo(userInfo: PageInfo?) {
        // The name comes from record.label and the avatar URL from record.tag. A null info or
        // record gives an empty name and leaves the avatar image unchanged.
        val userName = userInfo?.record?.label
        val userHeadUrl = userInfo?.record?.tag

        requireView().findViewById<TextView>(R.id.tvMineName).text = userName ?: ""

        if (userHeadUrl != null) {
            // The avatar is loaded only when a URL exists, so a user without one keeps whichever
            // image was shown before.
            Glide.with(requireContext()).load(userHeadUrl).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        }
    }

    private fun showDefaultUser() {
        // The default avatar is a local mipmap loaded through a Glide request tied to the
        // fragment's lifecycle, while showUserInfo ties its request to the context.
        Glide.with(this).load(R.mipmap.ic_mine_default_head_pic).into(requireView().findViewById<CircleImageView>(R.id.imgMineHead))
        requireView().findViewById<TextView>(R.id.tvMineName).text = CipherStrings.decodeText((""))
    }

    private fun loadUserInfo() {

        // With no cached user, nothing is drawn and the layout's own defaults stay until a
        // LoginEvent arrives.
        AppManager.userInfo?.let {
            showUserInfo(it)
        }
    }

    /**
     * Maps a list type to a title. Types 0 to 3 each have their own branch, and any other value
     * falls to else. For example, type 3 takes the fourth branch. Within this fragment only types
     * 1 and 3 are passed.
     */
    private fun createWallPaperIntent(type: Int): Intent {
        val intent = Intent(context, WallPaperListActivity::class.java)
        var title = ""
        when (type) {
            0 -> {
                title = CipherStrings.decodeText((""))
            }

            1 -> {
                title = CipherStrings.decodeText((""))
            }

            2 -> {
                title = CipherStrings.decodeText((""))
            }

            3 -> {
                title = CipherStrings.decodeText((""))
            }

            else -> {
                title = CipherStrings.decodeText((""))
            }
        }
        // The title is the only extra the intent carries, stored under a decoded key.
        intent.putExtra(CipherStrings.decodeText(("")), title)
        return intent
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DeviceVipInfo) {
        val info = event.userInfo
        info?.let {
            // A vip value of 0 shows fixed decoded texts. Any other value, such as 2, shows the
            // server's vipDoc beside a different guide text. A null userInfo leaves both lines as
            // they were.
            if (it.vip == 0) {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = CipherStrings.decodeText((""))
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = CipherStrings.decodeText((""))

            } else {
                requireView().findViewById<TextView>(R.id.tvVipInfo).text = it.vipDoc
                requireView().findViewById<TextView>(R.id.tvVipGuide).text = CipherStrings.decodeText((""))
            }
        }
    }

}
