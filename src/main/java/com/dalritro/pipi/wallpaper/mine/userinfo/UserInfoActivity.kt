/*
 * Shows and edits the user's profile screen: name, avatar, age and gender rows built from shared
 * include layouts. bindListeners wires each row to a popup and then fills the name and avatar from
 * AppManager's stored user info. initData subscribes to EventBus login events and attaches this
 * activity to a HomePresenter. loadData asks that presenter for profile data, and this activity
 * takes results in through onUserInfoUpdated and onLoadFailed, which fill the age and gender rows
 * and cache the age choices and gender code the dialogs need.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppManager
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.CipherStrings
import com.bumptech.glide.Glide
import unnamed.LoginEvent
import unnamed.OnAgeSelectedListener
import unnamed.OnGenderSelectedListener
import com.lxj.xpopup.XPopup
import unnamed.StringUtils2
import unnamed.UserInfoCallback2

class UserInfoActivity : BaseActivity(), UserInfoCallback2 {

    /**
     * Gender code passed to GenderDialog as its preselection. It is 0 until known, then 1 or 2,
     * set either from loaded profile data or from the user's pick in the dialog.
     */
    private var genderType = 0

    // 修改年龄的List
    private var ageDescList: ArrayList<String>? = null

    /**
     * Unattached until initData hands this activity to it as the callback.
     */
    private var presenter: HomePresenter = HomePresenter();

    /**
     * Sets the fixed row titles, hides the avatar row's rulerId icon, and fills name and avatar
     * depending on whether AppManager holds user info. With user info, the name row becomes
     * unclickable so the login dialog cannot reopen. Without it, placeholder text and the bundled
     * ic_head_w44 image are shown and the row stays tappable.
     */
    private fun initUserInfoViews() {
        findViewById<TextView>(R.id.tvTitle).text = CipherStrings.decodeText("")
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.rulerId).visibility = View.GONE
        findViewById<View>(R.id.userInfoAvatarInclude).findViewById<TextView>(R.id.title).text = CipherStrings.decodeText("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.title).text = CipherStrings.decodeText("")
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.title).text = CipherStrings.decodeText("")
        findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.title).text = CipherStrings.decodeText("")
        if (AppManager.instance.hasUserInfo()) {
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
            // If userInfo or its record is null, the safe-call chain yields null, and null text
            // leaves the row blank.
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = AppManager.instance.userInfo?.record?.label
            Glide.with(this).load(AppManager.instance.userInfo?.record?.tag).into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        } else {
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = CipherStrings.decodeText("")
            findViewById<View>(R.id.userInfoNameInclude).isClickable = true
            Glide.with(this).load(R.mipmap.ic_head_w44).into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_user_info_activity
    }

    override fun bindListeners() {
        super.bindListeners()
        findViewById<View>(R.id.userInfoGenderInclude).setOnClickListener {
            showGenderDialog()
        }

        findViewById<View>(R.id.userInfoAgeInclude).setOnClickListener {
            showAgeDialog()
        }

        findViewById<View>(R.id.userInfoNameInclude).setOnClickListener {
            showLoginDialog(it)
        }
        // Must run after the listeners are set. setOnClickListener makes a view clickable, so it
        // would undo the isClickable = false applied here for a logged-in user.
        initUserInfoViews()
    }

    // 展示名名ID的弹框
    private fun showLoginDialog(view: View) {
        XPopup.Builder(this)
                .asCustom(LoginDialog(this))
                .show()
    }

    // 展示年龄的弹框
    private fun showAgeDialog() {
        // Age choices come only from a successful profile load. Until then, a tap shows a notice,
        // starts another load and opens nothing, so the user has to tap again once data arrives.
        if (ageDescList == null) {
            Toast.makeText(applicationContext, CipherStrings.decodeText(""), Toast.LENGTH_SHORT).show()
            loadData()
            return
        }
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),CipherStrings.decodeText("")))
        XPopup.Builder(this)
                .asCustom(AgeDialog(this, ageDescList!!, object : OnAgeSelectedListener {
                    override fun onAgeSelected(age: String?) {
                        // A null selection leaves the row text as it was.
                        if (age == null) {
                            return
                        }
                        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = age
                    }
                }))
                .show()
    }

    // 展示用户性别Dialog
    private fun showGenderDialog() {
        AnalyticsTracker.track2(CipherStrings.decodeText(""), AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""),
                CipherStrings.decodeText(""),CipherStrings.decodeText("")))
        XPopup.Builder(this)
                .asCustom(GenderDialog(this, genderType, object : OnGenderSelectedListener {
                    override fun onGenderSelected(gender: String?) {
                        if (gender == null) {
                            return
                        }
                        // Maps the picked label back to a numeric code so the next GenderDialog
                        // opens on it. A label matching neither branch leaves genderType
                        // unchanged, but the row text is still updated.
                        when (gender) {
                            CipherStrings.decodeText("") -> {
                                genderType = 2
                            }
                            CipherStrings.decodeText("") -> {
                                genderType = 1
                            }
                        }
                        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = gender
                    }
                }))
                .show()
    }

    /**
     * MAIN thread mode makes EventBus deliver on the UI thread, which the view updates below
     * require. Events with isLoggedIn false are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginEvent) {
        if (event.isLoggedIn) { // login success
            findViewById<View>(R.id.userInfoNameInclude).findViewById<TextView>(R.id.info).text = AppManager.instance.userInfo?.record?.label
            Glide.with(this).load(AppManager.instance.userInfo?.record?.tag).into(findViewById<View>(R.id.userInfoAvatarInclude).findViewById<ImageView>(R.id.userInfoAvatar))
            // Matches the logged-in state from initUserInfoViews, so the name row no longer opens
            // the login dialog.
            findViewById<View>(R.id.userInfoNameInclude).isClickable = false
        }
    }

    override fun initData() {
        super.initData()
        // Registering here is what lets onMessageEvent receive LoginEvent posts.
        EventBus.getDefault().register(this)
        presenter.setUserInfoView(this)
        AnalyticsTracker.track2(CipherStrings.decodeText(""),
                AnalyticsTracker.buildJson(CipherStrings.decodeText(""),CipherStrings.decodeText(""), null,CipherStrings.decodeText("")))
    }

    override fun onUserInfoUpdated(bean: UserInfoBean) {
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = bean.sexDesc
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = bean.ageDesc
        // Caching this list is what unlocks showAgeDialog.
        ageDescList = bean.ageDescList
        // A sexDesc that does not match the compared text yields 1, and a match yields 2. These
        // are the same two codes the gender dialog's callback sets.
        genderType = if (!StringUtils2.isSameText(bean.sexDesc, CipherStrings.decodeText(""))) 1 else 2
    }

    override fun onLoadFailed(errorCode: Int) {
        // ageDescList is left as it was, so if no load has succeeded yet, tapping the age row
        // still shows the notice and triggers another load.
        findViewById<View>(R.id.userInfoGenderInclude).findViewById<TextView>(R.id.info).text = CipherStrings.decodeText("")
        findViewById<View>(R.id.userInfoAgeInclude).findViewById<TextView>(R.id.info).text = CipherStrings.decodeText("")
    }

    override fun loadData() {
        // Nothing is returned here. Profile data reaches this activity only through its
        // onUserInfoUpdated and onLoadFailed overrides.
        presenter.loadUserInfo()
    }
}
